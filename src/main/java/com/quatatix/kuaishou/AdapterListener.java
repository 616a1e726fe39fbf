package com.quatatix.kuaishou;

import com.quatatix.vivatb.base.WMAdapterError;

import java.util.List;

/**
 * What the Kuaishou interstitial kind in use reports to the entry, KuaiShouInterstitialAdapter.
 */
public interface AdapterListener {
    /**
     * The ads go to callLoadSuccess as given.
     */
    void onInterstitialAdLoadSuccess(List<?> ads);

    void onInterstitialAdFailToLoad(WMAdapterError error);

    void onInterstitialAdPreLoadSuccess();

    /**
     * price goes into a BidPrice unchanged.
     */
    void adapterDidLoadBiddingPriceSuccess(String price);

    void onInterstitialAdStartPlaying();

    void onInterstitialAdClick();

    void onInterstitialAdPlayEnd();

    void onInterstitialAdClose();

    /**
     * A play error, reported apart from load failures.
     */
    void onInterstitialAdFailToPlaying(WMAdapterError error);
}
