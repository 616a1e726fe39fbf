// Stand-in for the Pangle/CSJ SDK interface CSJSplashAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public interface CSJSplashAd extends TTClientBidding {
    MediationBaseManager getMediationManager();

    void setSplashAdListener(SplashAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType 1: skipped, 2: the countdown ended. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
