package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.LADI;

import java.util.List;

/**
 * Wraps a GDT express (template) view. ExpressNativeAdapter reports its render, click, exposure
 * and close through the listeners kept here, so the material getters and binds are empty.
 */
public final class ExpressAdData extends WMNativeAdData {
    private final NativeExpressADView expressView;
    private final WMCustomNativeAdapter adapter;
    /**
     * The express view again, under its LADI type.
     */
    LADI ladi;
    /**
     * Package-private so ExpressNativeAdapter can fire these; destroy clears both.
     */
    NativeAdInteractionListener interactionListener;
    DislikeInteractionCallback dislikeCallback;

    public ExpressAdData(NativeExpressADView expressView, WMCustomNativeAdapter adapter) {
        this.expressView = expressView;
        this.adapter = adapter;
        this.ladi = expressView;
    }

    @Override
    public boolean isExpressAd() {
        // Tells the host to add getExpressAdView instead of binding material.
        return true;
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public void render() {
        // The render result arrives through the adapter's listener, not as a return value.
        if (expressView != null) {
            expressView.render();
        }
    }

    @Override
    public void destroy() {
        // Listeners go first so no late callback reaches the host during or after the view's
        // destroy.
        interactionListener = null;
        dislikeCallback = null;
        if (expressView != null) {
            expressView.destroy();
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }

    @Override
    public void setVideoMute(boolean mute) {
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth) {
    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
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
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public int getNetworkId() {
        // 0 when there is no adapter to give a channel id.
        return adapter != null ? adapter.getChannelId() : 0;
    }

    @Override
    public Object getOriginNativeAdData() {
        // GDTNativeAdAdapter takes the first ad's origin and uses it for bid notices when it is a
        // LADI.
        return expressView;
    }
}
