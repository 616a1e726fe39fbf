package com.quatatix.gromore;

import android.content.Context;

import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * One way of loading GroMore native ads for GroNativeAdAdapter; results go to a
 * NativeAdLoadListener.
 */
public abstract class NativeAdapterBase {

    /**
     * price is the auctionBidToWin of the cast bid info.
     */
    public abstract void reportWin(double price);

    /**
     * reason and bidder may be the string "null" when the bid info lacks them.
     */
    public abstract void reportLoss(double price, String reason, String bidder);

    public abstract void loadAd(Context context, WMCustomNativeAdapter customAdapter, String codeId, Map<String, Object> map);

    /**
     * Backs GroNativeAdAdapter.isReady.
     */
    public abstract boolean hasAds();

    /**
     * Called on destroy, but the adapter keeps its reference afterwards.
     */
    public abstract void release();

    public abstract List<WMNativeAdData> getAds();
}
