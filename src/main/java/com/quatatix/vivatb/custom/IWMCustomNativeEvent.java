package com.quatatix.vivatb.custom;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;

/** The native-ad events a network adapter reports, per ad item. */
public interface IWMCustomNativeEvent {
    /**
     * Success hands over all loaded items at once; the later events name the item they concern.
     */
    void callLoadSuccess(List<WMNativeAdData> list);

    void callLoadFail(WMAdapterError error);

    void callLoadBiddingSuccess(BidPrice price);

    /**
     * The data argument tells which loaded item failed, so one item's failure does not affect the
     * others.
     */
    void callNativeAdShowError(WMNativeAdData data, WMAdapterError error);

    void callNativeAdLangPageShow(WMNativeAdData data);

    void callNativeAdShow(WMNativeAdData data);

    void callNativeAdClick(WMNativeAdData data);
}
