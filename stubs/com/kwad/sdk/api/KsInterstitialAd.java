// Stand-in for the Kuaishou SDK class KsInterstitialAd: only the members this project calls.
// A show starts no page: it reports the show, and click()/close() stand for the user.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends BaseKSAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onSkippedAd();

        void onPageDismiss();

        void onAdClosed();
    }

    KsInterstitialAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAdSDK.MAIN.post(() -> {
            listener.onAdShow();
            listener.onVideoPlayStart();
        });
    }

    public void click() {
        KsAdSDK.MAIN.post(() -> listener.onAdClicked());
    }

    /**
     * The video plays to its end and the user closes the ad.
     */
    public void close() {
        KsAdSDK.MAIN.post(() -> {
            listener.onVideoPlayEnd();
            listener.onAdClosed();
            listener.onPageDismiss();
        });
    }
}
