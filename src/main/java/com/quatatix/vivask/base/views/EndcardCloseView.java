package com.quatatix.vivask.base.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyronor.libs.util.StringLogger;
import com.quatatix.vivacn.common.utils.Dips;
import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivask.base.common.ImageManagerHolder;
import com.quatatix.vivask.base.models.BaseAdUnit;

import java.io.File;

public class EndcardCloseView extends RelativeLayout {
    /**
     * Side of the button in pixels, from Dips for 22 dips; it sets the corner radius and, in the
     * old style, the icon size.
     */
    private final int closeSize;
    private ImageView closeImage;

    private void setupCloseImage(int iconSize) {
        closeImage = new ImageView(getContext());
        LayoutParams params = StringLogger.layoutParams(iconSize, iconSize, CENTER_IN_PARENT);

        closeImage.setImageBitmap(BuiltinImage.CLOSE_NEW.getBitmap());
        closeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An alpha of 204 out of 255 leaves the icon about 80% opaque.
        closeImage.setImageAlpha(204);

        addView(closeImage, params);
    }

    public void setCloseImageResource(int resId) {
        closeImage.setImageResource(resId);
    }
    public void setCloseBitmap(Bitmap bitmap) {
        closeImage.setImageBitmap(bitmap);
    }

    public EndcardCloseView(Context context) {
        super(context);
        closeSize = Dips.dipsToIntPixels(22, context);
        int iconSize = Dips.dipsToIntPixels(15, context);
        // Half the button size, so a view of closeSize square gets a fully round background.
        int radius = closeSize / 2;

        setupCloseImage(iconSize);

        RelativeLayout.LayoutParams params = new LayoutParams(-1, -1);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.BLACK);
        drawable.setStroke(1, Color.WHITE);
        drawable.setCornerRadius(radius);
        // An alpha of 102 out of 255 makes the black fill about 40% opaque.
        drawable.setAlpha(102);
        setBackground(drawable);
        setLayoutParams(params);
    }

    public void applyAdUnit(final BaseAdUnit adUnit) {
        // A null ad unit, or any flag other than 1, selects the old style: a transparent
        // background and an icon enlarged from 15 dips to the full button size. With flag 1 only
        // the bitmap changes, so the constructor's background and icon size stay.
        if(adUnit == null || adUnit.getEndcardCloseImage() != 1) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            setBackground(drawable);

            final LayoutParams params = StringLogger.layoutParams(closeSize, closeSize, CENTER_IN_PARENT);
            closeImage.setLayoutParams(params);

            closeImage.setImageBitmap(BuiltinImage.CLOSE_OLD.getBitmap());
        }
        else {
            closeImage.setImageBitmap(BuiltinImage.CLOSE_NEW.getBitmap());
        }
    }

    private void loadBitmap(String url) {
        ImageManagerHolder.get().getBitmap(url, new ImageManager.BitmapLoadedListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap is only logged and a failed load is ignored, so the current icon
                // stays in both cases.
                if (bitmap == null) {
                    SigmobLog.d(url + " returned null bitmap");
                } else {
                    getCloseImage(EndcardCloseView.this).setImageBitmap(bitmap);
                }
            }
            @Override
            public void onBitmapLoadFailed() {
            }
        });
    }

    public static ImageView getCloseImage(EndcardCloseView closeView) {
        return closeView.closeImage;
    }

    public void setImageSource(String value) {
        String lower = value.toLowerCase();

        if(!lower.startsWith("http://") && !lower.startsWith("https://")) {
            if(lower.startsWith("file://")) {
                try {
                    String path = value.substring("file://".length());
                    closeImage.setImageURI(Uri.fromFile(new File(path)));
                } catch (Throwable e) {
                    // Failures from the file URI are logged and not rethrown.
                    SigmobLog.e(e.getMessage());
                }
            }
        }
        else {
            loadBitmap(value);
        }
    }
}
