package com.quatatix.vivatb.utils;

import android.content.Context;

import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.strategy.WMSdkConfig;

/**
 * Debug log of the SDK state at the end of init and of each ad a network loaded.
 */
public class StrategyReporter {

    public static void report(Context context, String appId) {
        // Logs the keys of adapterProxies as they are at this moment. The context must be
        // non-null.
        WMLogUtil.d(WMLogUtil.TAG, "init done: appId " + appId + ", sdk " + WindMillAd.getVersion() + ", package " + context.getPackageName()
                + ", config " + WMSdkConfig.getConfigUrl() + ", networks " + ChannelInitStore.getInstance().adapterProxies.keySet());
    }

    public static void report(String tag, Object adObject, AdStrategy strategy) {
        // Only the class name of the ad object is logged. A null ad logs "null", and a null
        // strategy drops the source part.
        WMLogUtil.d(tag, "loaded " + (adObject != null ? adObject.getClass().getSimpleName() : "null")
                + (strategy != null ? " from " + strategy.getChannelName() + " " + strategy.getPlacementId() : ""));
    }
}
