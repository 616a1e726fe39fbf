package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps a GDT self-render ad: its material, and the views the host binds, whose exposure and
 * clicks go to the listener and the adapter.
 */
public final class FeedAdHolder extends WMNativeAdData {
    /**
     * Weak, so a held ad does not keep a finished activity alive; replaced on each connect or
     * bind.
     */
    WeakReference<Activity> activityRef;
    NativeUnifiedADData nativeAdData;
    private final WMCustomNativeAdapter adapter;
    private final Map<String, Object> localParams;
    private final boolean bidFlag;
    private NativeAdInteractionListener interactionListener;

    public FeedAdHolder(NativeUnifiedADData nativeAdData, WMCustomNativeAdapter adapter, Map<String, Object> localParams, boolean bidFlag) {
        this.nativeAdData = nativeAdData;
        this.adapter = adapter;
        this.localParams = localParams;
        this.bidFlag = bidFlag;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        activityRef = new WeakReference<>(activity);
        // With no render nothing is built; only the activity is recorded.
        if (render != null) {
            View adView = render.createView(activity, getAdPatternType());
            render.renderAdView(adView, this);
            // Without a container the view is rendered but never attached.
            if (container != null) {
                // Cleared first so a reused container shows only this ad.
                container.removeAllViews();
                container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        // Without GDT data nothing is bound, so no exposure or click will ever fire.
        if (nativeAdData == null) return;
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        // With bidding the winning price (eCpm) goes to GDT before the ad is shown.
        if (bidFlag && localParams != null && localParams.get("eCpm") != null) {
            // A bad eCpm is only printed; binding goes on without a price.
            try {
                nativeAdData.setBidECPM(WMBidUtil.parseInt(localParams.get("eCpm")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Exposure and click go to the host listener, then to the adapter; the adapter is told
        // even when no listener is set.
        nativeAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onADExposed(adapter.getAdInFo(FeedAdHolder.this));
                }
                adapter.callNativeAdShow(FeedAdHolder.this);
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onADClicked(adapter.getAdInFo(FeedAdHolder.this));
                }
                adapter.callNativeAdClick(FeedAdHolder.this);
            }
        });
        // GDT gets one list of click and creative views; null lists are skipped and dislikeView is
        // never bound.
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        nativeAdData.bindAdToView(views);
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int placeHolderResId) {
        if (nativeAdData == null) return;
        List<String> urls = nativeAdData.getImgList();
        // Loads as many images as both lists allow: 3 urls and 2 views load 2. The third argument
        // serves as placeholder and error drawable.
        for (int i = 0; i < Math.min(imageViews.size(), urls.size()); i++) {
            ImageManager.with(context).load(urls.get(i)).placeholder(placeHolderResId).error(placeHolderResId).into(imageViews.get(i));
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
    }

    @Override
    public void setVideoMute(boolean mute) {
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        // Listener cleared first so no event reaches the host after destroy.
        interactionListener = null;
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    @Override
    public String getTitle() {
        // Empty strings, not null, when there is no GDT data.
        return nativeAdData != null ? nativeAdData.getTitle() : "";
    }

    @Override
    public String getDesc() {
        return nativeAdData != null ? nativeAdData.getDesc() : "";
    }

    @Override
    public String getCTAText() {
        return nativeAdData != null ? nativeAdData.getButtonText() : "";
    }

    @Override
    public String getIconUrl() {
        return nativeAdData != null ? nativeAdData.getIconUrl() : "";
    }

    @Override
    public int getAdPatternType() {
        // 0 without GDT data; connectAdToView hands this to the render to build its view.
        return nativeAdData != null ? nativeAdData.getAdPatternType() : 0;
    }

    /**
     * App ads give 1 (download), the others 2 (open a page).
     */
    @Override
    public int getInteractionType() {
        if (nativeAdData == null) return 0;
        return nativeAdData.isAppAd() ? 1 : 2;
    }

    @Override
    public List<String> getImageUrlList() {
        // Null without GDT data.
        return nativeAdData != null ? nativeAdData.getImgList() : null;
    }

    @Override
    public List<WMImage> getImageList() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public int getNetworkId() {
        return adapter.getChannelId();
    }

    @Override
    public Object getOriginNativeAdData() {
        // GDTNativeAdAdapter sends the bid result on this object when it is a LADI.
        return nativeAdData;
    }
}
