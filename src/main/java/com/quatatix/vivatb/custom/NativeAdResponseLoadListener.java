package com.quatatix.vivatb.custom;

import com.quatatix.vivatb.natives.WMNativeAdData;

/** Result of a native ad load that is shown in another format. */
public interface NativeAdResponseLoadListener {
    void onNativeAdResponseLoadFail(int code, String message);

    /**
     * The price is an int here, while BidPrice carries it as a string.
     */
    void onNativeAdResponseLoadSuccess(WMNativeAdData data, int price);
}
