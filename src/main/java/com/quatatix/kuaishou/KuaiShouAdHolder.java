package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsNativeAd;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps a self-render Kuaishou native ad. The splash and interstitial templates (NS, NI adapters)
 * draw it through their interaction listener; built for a native adapter, it also reports its show
 * and click to that adapter.
 */
public final class KuaiShouAdHolder extends WMNativeAdData {

    public KsNativeAd baseAd;
    private WMCustomNativeAdapter adapter;
    private int channelId;
    private boolean videoSoundEnable;
    private NativeAdInteractionListener interactionListener;

    public KuaiShouAdHolder(Context context, KsNativeAd ad, int channelId, Map<String, Object> extra) {
        this.baseAd = ad;
        this.channelId = channelId;
        // As for the feed ads, sound is on only when autoPlayMuted is exactly "0".
        this.videoSoundEnable = extra != null && "0".equals(extra.get("autoPlayMuted"));
    }

    public KuaiShouAdHolder(KsNativeAd ad, WMCustomNativeAdapter adapter, Map<String, Object> extra) {
        // adapter must not be null, because its channel id is read before it is stored.
        this(null, ad, adapter.getChannelId(), extra);
        this.adapter = adapter;
    }

    private AdInfo adInfo() {
        // A holder without an adapter gives its listener a null AdInfo.
        return adapter != null ? adapter.getAdInFo(this) : null;
    }

    @Override
    public void bindViewForInteraction(Context context, View container, List<View> clickViews, List<View> creativeViews, View videoView) {
        // Click and creative views are registered together, so both take clicks. Null lists are
        // skipped.
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        baseAd.registerViewForInteraction(container, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                // The app's listener hears of the click before the adapter.
                if (interactionListener != null) {
                    interactionListener.onADClicked(adInfo());
                }
                if (adapter != null) {
                    adapter.callNativeAdClick(KuaiShouAdHolder.this);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                // The show goes to the app's listener first, then to the adapter.
                if (interactionListener != null) {
                    interactionListener.onADExposed(adInfo());
                }
                if (adapter != null) {
                    adapter.callNativeAdShow(KuaiShouAdHolder.this);
                }
            }
        });
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout) {
        // The layout is cleared first so repeated binds hold one video view.
        mediaLayout.removeAllViews();
        // Sound is read at bind time, so setVideoMute affects only later binds.
        mediaLayout.addView(baseAd.getVideoView(context, new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(videoSoundEnable).dataFlowAutoStart(true).build()));
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth) {
        // The ad carries a video, not images.
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        // The render builds its view for the pattern type below.
        View view = render.createView(activity, getAdPatternType());
        render.renderAdView(view, this);
        // Old children are removed, and the view fills the width with wrapped height.
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setVideoMute(boolean mute) {
        // This takes effect only on the next bindMediaView.
        videoSoundEnable = !mute;
    }

    @Override
    public String getTitle() {
        // The app name serves as the title.
        return baseAd.getAppName();
    }

    @Override
    public String getDesc() {
        return baseAd.getAdDescription();
    }

    @Override
    public String getCTAText() {
        return baseAd.getActionDescription();
    }

    @Override
    public String getIconUrl() {
        return "";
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
    public int getAdPatternType() {
        // As for the feed ads: material 2 and 3 keep their number, 1 and 8 (video) give 4.
        int type = baseAd.getMaterialType();
        if (type == 2 || type == 3) {
            return type;
        }
        return type == 1 || type == 8 ? 4 : 0;
    }

    @Override
    public int getInteractionType() {
        int type = baseAd.getInteractionType();
        // 1 and 2 pass through, and every other type gives 0.
        return type == 1 || type == 2 ? type : 0;
    }

    @Override
    public int getNetworkId() {
        return channelId;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void render() {
        // A self-render ad is drawn by the caller's views.
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        // No video events are forwarded.
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
        // No download events are forwarded.
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // A self-render ad has no dislike button of its own.
    }

    @Override
    public Object getOriginNativeAdData() {
        return baseAd;
    }

    @Override
    public void destroy() {
        // This only drops the listener; baseAd is not released here.
        interactionListener = null;
    }
}
