package com.quatatix.vivatb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivacn.common.utils.ResourceUtil;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows a native ad as a banner: the tobid_layout_banner_model template (icon, title, description,
 * button, close), w x h pixels (0: match the width / wrap the height).
 */
public class BannerViewManager extends AdViewManager {
    private final Context context;
    private final int width;
    private final int height;

    /**
     * Width and height are in px. A value of 0 or less means match the parent's width or wrap the
     * content's height (see setLayoutParams below).
     */
    public BannerViewManager(Context context, int width, int height, WMNativeAdData nativeAdData, Map<String, Object> map,
                             BannerViewInteractionListener listener) {
        super(nativeAdData, map, listener);
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void render() {
        // The cast happens outside the try, so a listener of another type throws out of render
        // instead of being reported.
        BannerViewInteractionListener renderListener = (BannerViewInteractionListener) listener;
        try {
            WMNativeAdData ad = getNativeAdData();
            View view = View.inflate(context, ResourceUtil.getLayoutId(context, "tobid_layout_banner_model"), null);
            final ImageView icon = view.findViewById(ResourceUtil.getId(context, "tobid_banner_icon_image"));
            TextView title = view.findViewById(ResourceUtil.getId(context, "tobid_banner_tittle_tv"));
            TextView desc = view.findViewById(ResourceUtil.getId(context, "tobid_banner_desc_tv"));
            TextView cta = view.findViewById(ResourceUtil.getId(context, "tobid_banner_cta_bt"));
            title.setText(ad.getTitle());
            desc.setText(ad.getDesc());
            // Fallback button text when the network gives none.
            cta.setText(!TextUtils.isEmpty(ad.getCTAText()) ? ad.getCTAText() : "查看详情");
            // The icon falls back to the first image of the ad. When both are missing, no icon is
            // loaded.
            String iconUrl = !TextUtils.isEmpty(ad.getIconUrl()) ? ad.getIconUrl()
                    : ad.getImageUrlList() != null && !ad.getImageUrlList().isEmpty() ? ad.getImageUrlList().get(0) : null;
            if (!TextUtils.isEmpty(iconUrl)) {
                // The bitmap arrives later through the listener. A failed load leaves the icon as
                // the layout has it.
                ImageManager.with(context).getBitmap(iconUrl, new ImageManager.BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        icon.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapLoadFailed() {
                    }
                });
            }
            view.findViewById(ResourceUtil.getId(context, "tobid_banner_close_image")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        // The app is told first; destroy then clears the listener, so no later
                        // event reaches it.
                        getListener().onAdClose();
                    }
                    destroy();
                }
            });
            // Network events are passed on only while a listener is set, so they are dropped after
            // destroy.
            ad.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADExposed(AdInfo adInfo) {
                    if (getListener() != null) {
                        getListener().onAdShow();
                    }
                }

                @Override
                public void onADClicked(AdInfo adInfo) {
                    if (getListener() != null) {
                        getListener().onAdClick();
                    }
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError error) {
                    if (getListener() != null) {
                        getListener().onAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
                    }
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                }
            });
            // A network container, when given, wraps the banner; without one the inflated view is
            // the root.
            ViewGroup root = ad.getNativeAdContainer(context);
            if (root != null) {
                root.addView(view, new ViewGroup.LayoutParams(-1, -1));
            } else {
                root = (ViewGroup) view;
            }
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            root.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : -1, height > 0 ? height : -2));
            List<View> clickViews = new ArrayList<>();
            // The whole banner and the button take clicks; only the button is a creative view.
            clickViews.add(view);
            clickViews.add(cta);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(cta);
            ad.bindViewForInteraction(context, root, clickViews, creativeViews, null);
            // The app gets the root: the network container when there is one, else the inflated
            // view.
            renderListener.onAdRenderSuccess(root);
        } catch (Exception e) {
            // Any failure while inflating, finding views or binding is reported as a render error
            // with the ERROR_AD_ADAPTER_LOAD code.
            renderListener.onAdRenderError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "banner render " + e.getMessage()));
        }
    }
}
