// Stand-in for the Kuaishou SDK class KsFullScreenVideoAd: only the members this project calls.
// A show starts no page: it reports the start, and click()/close() stand for the user.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends BaseKSAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoPlayError(int code, int extra);
    }

    KsFullScreenVideoAd(KsScene scene) {
        super(scene);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        KsAdSDK.MAIN.post(() -> listener.onVideoPlayStart());
    }

    public void click() {
        KsAdSDK.MAIN.post(() -> listener.onAdClicked());
    }

    /**
     * The video plays to its end and the user closes the page.
     */
    public void close() {
        KsAdSDK.MAIN.post(() -> {
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }
}
