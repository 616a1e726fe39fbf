package com.quatatix.toutiao;

import android.app.Activity;

import java.util.Map;

/**
 * One loaded CSJ interstitial, as TouTiaoInterstitialAdapter drives it.
 */
public interface TouTiaoInterstitialAdWrapper {
    boolean isReady();

    void show(Activity activity, Map<String, Object> extra);

    void destroy();

    /**
     * The underlying SDK ad object, for callers that need the raw object.
     */
    Object getAdObject();

    void notifyWin(double price);

    void notifyLoss(double price, String reason, String winBidder);

    Map<String, Object> getExtraInfo();
}
