// Stand-in for the Pangle/CSJ SDK interface TTFeedAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {
    int getInteractionType();

    void setActivityForDownloadApp(Activity activity);

    void setDownloadListener(TTAppDownloadListener listener);

    int getImageMode();

    List<TTImage> getImageList();

    TTImage getIcon();

    View getAdView();

    int getAdViewHeight();

    int getAdViewWidth();

    void setVideoAdListener(VideoAdListener listener);

    CustomizeVideo getCustomVideo();

    String getButtonText();

    String getDescription();

    Bitmap getAdLogo();

    ComplianceInfo getComplianceInfo();

    long getAppSize();

    void destroy();

    TTAdDislike getDislikeDialog(Activity activity);

    MediationNativeManager getMediationManager();

    /** Express (network-rendered) ads of the mediation layer: render, then the listener gets the view. */
    void setExpressRenderListener(TTNativeExpressAd.ExpressAdInteractionListener listener);

    void render();

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoPause(long current);

        void reportVideoContinue(long current);

        void reportVideoError(long current, int what, int extra);

        void reportVideoFinish();
    }
}
