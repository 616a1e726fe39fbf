package com.quatatix.vivatb.base;

import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.strategy.AdStrategy;

/** What an adapter reports to its controller: load failure, bid price, play failure. */
public interface WMAdBaseConnector {
    void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);

    /**
     * The price arrives as text. AdContext passes it to the pending price listener, or treats the
     * source as loaded when there is none.
     */
    void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price);

    /**
     * A failure while showing, not loading. AdContext reports it through onAdFailed.
     */
    void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);
}
