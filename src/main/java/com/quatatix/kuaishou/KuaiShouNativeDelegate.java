package com.quatatix.kuaishou;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * One kind of Kuaishou native load (config feed, draw or self-render) run for KuaiShouNativeAdAdapter,
 * which picks the kind and hears the result through LoadCallback.
 */
public abstract class KuaiShouNativeDelegate {

    /**
     * The delegate reports its load result to its adapter through this.
     */
    public interface LoadCallback {
        void onNativeAdFailToLoad(WMAdapterError error);

        /**
         * price is the eCPM of the first priced ad, as a decimal string.
         */
        void onNativeAdLoadSuccess(List<WMNativeAdData> list, String price);
    }

    /**
     * The adapter receives both extras maps from its own loadAd.
     */
    public abstract void loadAd(WMCustomNativeAdapter adapter, String codeId, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract boolean hasAds();

    public abstract List<WMNativeAdData> getAds();

    /**
     * The request id of the loaded ads, for the media extra option.
     */
    public abstract Map<String, Object> getRequestInfo();

    /**
     * map is the bid info the adapter built for this result.
     */
    public abstract void notifyBiddingResult(boolean isWin, Map<String, Object> map);

    /**
     * Called when the adapter's ad is destroyed.
     */
    public abstract void release();
}
