package com.quatatix.vivatb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivacn.common.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial template "4102001": full-screen picture or video over its blurred copy, app info
 * panel at the bottom, close button at the top right.
 */
public class InterstitialView_4102001 extends InterstitialBaseView {

    @Override
    public View createContentView(Context context) {
        return View.inflate(context, ResourceUtil.getLayoutId(context, "tobid_layout_interstitial_model_4102001"), null);
    }

    @Override
    public void setupAd(String tips) {
        // super sets up the views and the adControl used below, so it must run before renderAd.
        super.setupAd(tips);
        renderAd();
    }

    @Override
    public void renderAd() {
        // Fallback texts for when the network gives no title, description or button text.
        titleText.setText(!TextUtils.isEmpty(nativeAdData.getTitle()) ? nativeAdData.getTitle() : "\u70b9\u5f00\u6709\u60ca\u559c");
        descText.setText(!TextUtils.isEmpty(nativeAdData.getDesc()) ? nativeAdData.getDesc() : "\u542c\u8bf4\u70b9\u5f00\u5b83\u7684\u4eba\u90fd\u4ea4\u4e86\u597d\u8fd0!");
        ctaButton.setText(!TextUtils.isEmpty(nativeAdData.getCTAText()) ? nativeAdData.getCTAText() : "\u83b7\u53d6\u8be6\u60c5");
        // Without an icon URL the icon view keeps what the layout gives it.
        if (!TextUtils.isEmpty(nativeAdData.getIconUrl())) {
            ImageManager.with(this).getBitmap(nativeAdData.getIconUrl(), new ImageManager.BitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    iconImage.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapLoadFailed() {
                }
            });
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(ctaButton);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(ctaButton);
        if (adControl.getMistake_click_rate() >= randomValue) {
            creativeViews.add(skipShade);
        }
        List<ImageView> imageViews = new ArrayList<>();
        int patternType = nativeAdData.getAdPatternType();
        // Types 1, 2 and 3 show the picture and make it clickable. Every other type shows the
        // media view.
        if (patternType == 1 || patternType == 2 || patternType == 3) {
            postImage.setVisibility(View.VISIBLE);
            postMedia.setVisibility(View.GONE);
            clickViews.add(postImage);
            imageViews.add(postImage);
        } else {
            postImage.setVisibility(View.GONE);
            postMedia.setVisibility(View.VISIBLE);
        }
        bindInteraction(adView, clickViews, creativeViews);
        if (!imageViews.isEmpty()) {
            nativeAdData.bindImageViews(this, imageViews, 0);
        } else if (patternType == 4) {
            nativeAdData.bindMediaView(this, postMedia);
        }
        // Decoration is set up after the creative is bound.
        loadBlurImage();
        layoutCloseButton();
        findShakeViews();
        startShakeAnimation();
    }
}
