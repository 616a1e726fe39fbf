package com.quatatix.toutiao;

import android.content.Context;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * One way of loading CSJ native ads for TouTiaoNativeAdAdapter (feed or draw, express or
 * self-render); results go back through BiddingResultListener.
 */
public abstract class NativeAdLoader {

    /**
     * Each call starts a new request; results come back through the listener the loader was built
     * with, not through a return value.
     */
    public abstract void loadAd(Context context, WMCustomNativeAdapter customAdapter, String codeId, Map<String, Object> customInfoMap, Map<String, Object> localExtra);

    public abstract List<WMNativeAdData> getAds();

    public abstract boolean hasAds();

    public abstract void destroy();

    /**
     * notifyWin and notifyLoss pass the auction result on to the loaded ad.
     */
    public abstract void notifyWin(double price);

    public abstract void notifyLoss(double price, String reason, String adnId);

    public abstract Map<String, Object> getExtraInfo();

    /**
     * Receives one call per load, either success with the ads or failure.
     */
    public interface BiddingResultListener {
        /** price: the "price" the SDK put in the first ad's media extra info, or null. */
        void onNativeAdLoadSuccess(List<WMNativeAdData> ads, Object price);

        void onNativeAdFailToLoad(WMAdapterError error);
    }
}
