package com.quatatix.vivatb.custom;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;

/** The splash events a network adapter reports. */
public interface IWMCustomSplashEvent {
    void callLoadSuccess();

    void callLoadFail(WMAdapterError error);

    void callLoadBiddingSuccess(BidPrice price);

    void callSplashAdShow();

    void callSplashAdClick();

    void callSplashAdClosed();

    void callSplashAdShowError(WMAdapterError error);

    /**
     * A skip has its own callback, apart from callSplashAdClosed.
     */
    void callSplashAdSkipped();
}
