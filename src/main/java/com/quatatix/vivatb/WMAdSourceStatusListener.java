package com.quatatix.vivatb;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.AdInfo;

/**
 * Told about the bidding outcome of each ad source of a load.
 */
public interface WMAdSourceStatusListener {
    /**
     * Called for a source whose bid succeeded. The failure error's external code is the network's
     * own and may be empty.
     */
    void onAdSourceBiddingSuccess(AdInfo adInfo);

    void onAdSourceBiddingFailed(AdInfo adInfo, WMAdapterError error);
}
