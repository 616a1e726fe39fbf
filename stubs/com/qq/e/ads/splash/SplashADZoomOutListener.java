// Stand-in for the Tencent GDT SDK interface SplashADZoomOutListener: only the members this project calls.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADZoomOutListener {
    void onADLoaded(long expireTimestamp);

    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);

    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
