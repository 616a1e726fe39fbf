package com.quatatix.toutiao;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.quatatix.gromore.GroAdapterProxy;

/**
 * Proxy of the CSJ (Pangle) network. GroMore runs on the same TTAdSdk, so this is
 * GroAdapterProxy's init (sharing WMInitManager with it), its TTAdNative, getReason and
 * castBiddingInfo, without the mediation layer and its plugin.
 */
public class TouTiaoAdapterProxy extends GroAdapterProxy {

    /**
     * GroAdapterProxy hands its TTAdConfig.Builder here right before build().
     */
    @Override
    public void callInitBefore(Object builder) {
        ((TTAdConfig.Builder) builder).useMediation(false);
        // Mediation is switched off first, on the same builder. Anything GroAdapterProxy's hook
        // then sets still applies.
        super.callInitBefore(builder);
    }

    @Override
    public String getAdapterPluginVersion() {
        // No mediation plugin is used, so no plugin version is reported.
        return "-1";
    }
}
