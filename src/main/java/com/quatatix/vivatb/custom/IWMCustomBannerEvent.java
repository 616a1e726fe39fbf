package com.quatatix.vivatb.custom;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;

/** The banner events a network adapter reports. */
public interface IWMCustomBannerEvent {
    void callLoadSuccess();

    /**
     * Load failure; failures while displaying come through callBannerAdShowError instead.
     */
    void callLoadFail(WMAdapterError error);

    void callLoadBiddingSuccess(BidPrice price);

    void callBannerAdClick();

    void callBannerAdClosed();

    void callBannerAdShow();

    void callBannerAdShowError(WMAdapterError error);
}
