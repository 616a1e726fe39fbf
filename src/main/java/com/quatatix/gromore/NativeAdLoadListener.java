package com.quatatix.gromore;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;

public interface NativeAdLoadListener {
    /**
     * GroNativeAdAdapter passes the error to callLoadFail unchanged.
     */
    void onNativeAdFailToLoad(WMAdapterError error);

    /** report: the bid report of the loaded ads (its highestPrice is the bid). */
    void onNativeAdLoadSuccess(List<WMNativeAdData> ads, PathChainReport report);
}
