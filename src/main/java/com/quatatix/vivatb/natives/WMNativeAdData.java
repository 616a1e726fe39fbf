package com.quatatix.vivatb.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.models.AdInfo;

import java.util.List;
import java.util.Map;

/**
 * One loaded native ad of a network, as the templates and the host see it.
 */
public abstract class WMNativeAdData {

    public abstract void render();

    public abstract void destroy();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getCTAText();

    public abstract Bitmap getAdLogo();

    public abstract List<String> getImageUrlList();

    public abstract List<WMImage> getImageList();

    public abstract Object getOriginNativeAdData();

    public abstract View getExpressAdView();

    public abstract boolean isExpressAd();

    public abstract boolean isNativeDrawAd();

    public abstract int getAdPatternType();

    public abstract int getInteractionType();

    public abstract int getNetworkId();

    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth);

    public abstract void bindMediaView(Context context, ViewGroup mediaLayout);

    public abstract void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView);

    public abstract void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render);

    public abstract void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    public abstract void setDownloadListener(AppDownloadListener listener);

    public abstract void setInteractionListener(NativeAdInteractionListener listener);

    public abstract void setMediaListener(NativeADMediaListener listener);

    /**
     * Null unless a network overrides it, so callers must handle null.
     */
    public AppInfo getAppInfo() {
        return null;
    }

    public Map<String, String> getMediaExtraOption() {
        return null;
    }

    /**
     * The video controls below do nothing by default. A network without video needs no override.
     */
    public void startVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void setVideoMute(boolean mute) {
    }

    /**
     * Both video sizes read 0 unless overridden, so treat 0 as an unknown size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public CustomizeVideo getCustomizeVideo() {
        return null;
    }

    /**
     * Null by default, so the ViewGroup overload below adds nothing unless this method is
     * overridden.
     */
    public View getInteractionWidgetView(int width, int height, int type, AdShakeViewListener listener) {
        return null;
    }

    /**
     * Puts the network's interaction widget, if it has one, into group.
     */
    public View getInteractionWidgetView(ViewGroup group, int width, int height, int type, AdShakeViewListener listener) {
        // The widget is added only when both the view and the group exist. With a null group the
        // created view is still returned for the caller to place.
        View view = getInteractionWidgetView(width, height, type, listener);
        if (view != null && group != null) {
            group.addView(view);
        }
        return view;
    }

    /**
     * The network's own container the template view must sit in, or null when it needs none.
     */
    public ViewGroup getNativeAdContainer(Context context) {
        return null;
    }

    public View renderShakeView(int width, int height, AdShakeViewListener listener) {
        return null;
    }

    /**
     * Does nothing by default. Networks that draw no logo of their own ignore the params.
     */
    public void setAdLogoParams(FrameLayout.LayoutParams params) {
    }

    /**
     * Does nothing by default. Only networks that bind through an IWMViewBinder override it.
     */
    public void registerViewBidder(IWMViewBinder viewBinder) {
    }

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADError(AdInfo adInfo, WindMillError error);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    /**
     * Implement this extension instead of NativeADMediaListener to also get playback progress as a
     * current position and a duration.
     */
    public interface NativeADMediaListenerExt extends NativeADMediaListener {
        void onVideoProgressUpdate(long current, long duration);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    public interface AdShakeViewListener {
        void onDismiss();
    }

    public interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoPause(long current);

        void reportVideoResume(long current);

        void reportVideoError(long current, int what, int extra);

        void reportVideoCompleted();

        void reportVideoPreload();
    }

    /**
     * Download app information; WMNativePrivacyInfo carries the fields.
     */
    public static class AppInfo {
    }
}
