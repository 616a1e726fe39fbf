package com.quatatix.gromore;

import android.app.Activity;

import java.util.Map;

/**
 * One GroMore full screen ad as GroInterstitialAdapter drives it.
 */
public abstract class BaseFullScreenAdapter {

    public abstract Object getAd();

    /** adnName, adnNetworkRitId and adnEcpm of the shown ad. */
    public abstract Map<String, Object> getEcpmInfo();

    /**
     * Called with the price when this ad wins the bid.
     */
    public abstract void notifyWin(double price);

    /**
     * Called when this ad loses the bid; the arguments describe the winning bid.
     */
    public abstract void notifyLoss(double winPrice, String lossReason, String winBidder);

    public abstract void showAd(Activity activity, Map<String, Object> map);

    public abstract void loadAd(String placementId, Map<String, Object> map);

    public abstract boolean isReady();

    public abstract void destroy();
}
