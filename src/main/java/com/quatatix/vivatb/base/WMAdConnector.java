package com.quatatix.vivatb.base;

import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.strategy.AdStrategy;

import java.util.HashMap;
import java.util.Map;

/** The full set of adapter events (load, show, click, close, reward) a controller receives. */
public interface WMAdConnector extends WMAdBaseConnector {
    /**
     * Only logged by AdContext. adapterDidLoadAdSuccessAd is what marks a source as loaded.
     */
    void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, Map<String, ?> extra);

    void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy, Map<String, ?> extra);

    void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    /**
     * AdContext drops its ready ad on close, so the same ad cannot be shown twice.
     */
    void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy strategy, boolean reward);

    void adapterDidShowLangPageAd(WMAdBaseAdapter adapter, AdStrategy strategy, HashMap<String, String> extra);
}
