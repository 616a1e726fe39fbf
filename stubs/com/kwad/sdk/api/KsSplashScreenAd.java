// Stand-in for the Kuaishou SDK class KsSplashScreenAd: only the members this project calls.
// Its view reports the show once on screen, a click on tap, and the end when its 5 s countdown runs out.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends BaseKSAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd(KsScene scene) {
        super(scene);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return adView(context, () -> {
            listener.onAdShowStart();
            KsAdSDK.MAIN.postDelayed(listener::onAdShowEnd, 5000);
        }, listener::onAdClicked);
    }
}
