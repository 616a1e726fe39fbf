package com.quatatix.vivatb.custom;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;

/** The reward-video and interstitial events a network adapter reports. */
public interface IWMCustomVideoEvent {
    void callLoadSuccess();

    void callLoadFail(WMAdapterError error);

    void callLoadBiddingSuccess(BidPrice price);

    void callVideoAdPlayError(WMAdapterError error);

    void callVideoAdClick();

    /**
     * Reported apart from callVideoAdClick.
     */
    void callVideoAdClickDownload();

    void callVideoAdShow();

    void callVideoAdClosed();

    /**
     * The flag is passed as given, so a false value is reported too.
     */
    void callVideoAdReward(boolean reward);

    void callVideoAdPlayComplete();

    void callVideoAdSkipped();
}
