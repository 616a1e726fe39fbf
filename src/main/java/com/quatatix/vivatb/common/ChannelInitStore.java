package com.quatatix.vivatb.common;

import android.content.Context;

import com.quatatix.vivatb.WMNetworkConfig;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;
import com.quatatix.vivatb.utils.AdapterUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad networks' adapter proxies, one per channel id, created by reflection from
 * AdapterUtil.getProxyClassName and initialised with the channel's app id and key.
 */
public class ChannelInitStore {

    private static final ChannelInitStore instance = new ChannelInitStore();

    /** Channels whose app options were cached from a waterfall. */
    public static Map<Integer, Boolean> initializedChannels = new ConcurrentHashMap<>();

    /** Inits started but not yet reported by a load (platform_aggre_init). */
    public static List<WMNetworkConfig.WMInnerAdnInit> pendingAdnInits = new CopyOnWriteArrayList<>();

    public final Map<Integer, WMCustomAdapterProxy> adapterProxies = new ConcurrentHashMap<>();

    private final List<WMNetworkConfig.WMAdnInit> adnInitList = new CopyOnWriteArrayList<>();

    public static ChannelInitStore getInstance() {
        return instance;
    }

    public List<WMNetworkConfig.WMAdnInit> getAdnInitList() {
        return adnInitList;
    }

    /**
     * The proxy of a channel, created on first use; null when the channel has no proxy class in
     * this build.
     */
    public WMCustomAdapterProxy getAdapterProxy(Integer channelId) {
        // The lock makes get-then-create atomic; without it two threads could each build a proxy
        // for one channel, and the second put would replace the first.
        synchronized (adapterProxies) {
            WMCustomAdapterProxy proxy = adapterProxies.get(channelId);
            if (proxy == null) {
                try {
                    String className = AdapterUtil.getProxyClassName(channelId);
                    // The class needs a no-argument constructor and must extend
                    // WMCustomAdapterProxy, or the call or cast throws and is caught below.
                    proxy = (WMCustomAdapterProxy) Class.forName(className).getDeclaredConstructor().newInstance();
                    adapterProxies.put(channelId, proxy);
                } catch (Throwable e) {
                    // Failures are not cached, so each later call for this channel tries the
                    // lookup again and logs again.
                    WMLogUtil.e("no adapter proxy for channel " + channelId + ": " + e);
                }
            }
            return proxy;
        }
    }

    public void initAdapters(Context context, List<WMNetworkConfig.WMAdnInit> adnInits) {
        if (adnInits == null) {
            return;
        }
        for (WMNetworkConfig.WMAdnInit adnInit : adnInits) {
            if (adnInit == null) {
                continue;
            }
            // Added before the proxy lookup, so the list holds every non-null entry, including
            // channels with no proxy or a failed init.
            adnInitList.add(adnInit);
            WMCustomAdapterProxy proxy = getAdapterProxy(adnInit.getAdnId());
            if (proxy == null) {
                continue;
            }
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("appId", adnInit.getAppId());
                map.put("apiKey", adnInit.getAppKey());
                proxy.initializeInnerADN(context, map, adnInit.getAdnId());
                proxy.notifyPrivacyStatusChange();
                // Reached only when both calls above returned without throwing, so pendingAdnInits
                // holds only channels whose init went through.
                pendingAdnInits.add(new WMNetworkConfig.WMInnerAdnInit(adnInit.getAdnId(), adnInit.getAppId(), proxy.getNetworkSdkVersion()));
            } catch (Throwable e) {
                WMLogUtil.e("init channel " + adnInit.getAdnId() + " error: " + e);
            }
        }
    }
}
