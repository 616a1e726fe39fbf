/*
 * Base class for custom banner adapters that turns network events into connector calls.
 * loadCustomAd hands the request and strategy options to the subclass's loadAd; the subclass
 * reports back through callLoadBiddingSuccess, callLoadSuccess or callLoadFail, and later through
 * the click, show, show error and close calls. A bidding success sets isBidding, which changes the
 * load path: load success then only reports readiness, and a load failure is no longer passed to
 * the connector.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.base.WMAdBaseConnector;
import com.quatatix.vivatb.base.WMAdConnector;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.utils.StrategyReporter;

import java.util.Collections;
import java.util.Map;

public abstract class WMCustomBannerAdapter extends WMAdBaseAdapter implements IWMCustomBannerEvent {

    private static final String TAG = "WMCustomBannerAdapter";
    /**
     * Strategy from updateAdStrategy; null until that is called.
     */
    private AdStrategy adStrategy2;

    /**
     * The container is not used; request options become mergeOption and strategy options become
     * localExtra.
     */
    @Override
    public final void loadCustomAd(Context context, ViewGroup container,
                                   WindMillAdRequest wmAdManagerRequest, AdStrategy adStrategy) {
        SigmobLog.i("WMCustomBannerAdapter-----loadCustomAd---" + adStrategy.getNetworkName() + ":" + adStrategy.getPlacementId());

        loadAd(context, wmAdManagerRequest.getOptions(), adStrategy.getOptions());
    }


    /**
     * 成功拿到广告数据，回传结果
     */
    @Override
    public final void callLoadSuccess() {
        SigmobLog.i("WMCustomBannerAdapter---callLoadSuccess()");
        readyTime = System.currentTimeMillis();
        isBidLoaded = true;
        WMAdConnector connector = getAdConnector();
        // Readiness is always reported, but the success call below only for non-bidding loads, so
        // a bidding adapter must call callLoadBiddingSuccess first.
        if (connector != null) {
            connector.adapterDidLoadAdReady(this, adStrategy);
        }

        // 如果是竞价在这里不调用成功的回调
        if (!isBidding) {
            if (connector != null) {
                connector.adapterDidLoadAdSuccessAd(this, adStrategy);
            }
        }

    }


    /**
     * @param ad 传递三方广告对象
     */
    public final void callLoadSuccess(Object ad) {
        callLoadSuccess();
        // Reports the network's ad object with the load strategy after the success calls.
        StrategyReporter.report(TAG, ad, this.adStrategy);
    }

    /**
     * Prefers the strategy last given to updateAdStrategy and falls back to the load strategy;
     * click, close, show and show error events report with it.
     */
    private AdStrategy fillStrategyExtras() {
        if (this.adStrategy2 != null) {
            return this.adStrategy2;
        }

        return this.adStrategy;
    }

    @Override
    public final void callBannerAdClick() {
        SigmobLog.i("WMCustomBannerAdapter callBannerAdClick()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidAdClick(this, fillStrategyExtras(), Collections.emptyMap());
        }
    }

    @Override
    public final void callBannerAdClosed() {
        SigmobLog.i("WMCustomBannerAdapter callBannerAdClosed()");
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidCloseAd(this, fillStrategyExtras());
        }
    }

    @Override
    public final void callBannerAdShow() {
        SigmobLog.i("WMCustomBannerAdapter callBannerAdShow()");
        Map<String, Object> extras = getNetworkOption();
        if (extras != null) {
            // Network options are copied onto the event strategy before the show is reported, so
            // the connector sees them.
            fillStrategyExtras().setNetworkOption(extras);
        }
        WMAdConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, fillStrategyExtras(), Collections.emptyMap());
        }
    }

    @Override
    public final void callBannerAdShowError(WMAdapterError error) {
        SigmobLog.i("WMCustomBannerAdapter callBannerAdShowError()");
        WMAdBaseConnector connector = getAdConnector();
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, fillStrategyExtras(), error);
        }
    }


    @Override
    public final void callLoadBiddingSuccess(BidPrice price) {

        SigmobLog.i("WMCustomBannerAdapter---callLoadBiddingSuccess " + price.getPrice());
        // Only bidding type 1 records the price and sets isBidding; for other types the call does
        // nothing.
        if (getBiddingType() == 1) {
            readyTime = System.currentTimeMillis();
            isBidding = true;

            adStrategy.setEcpm(price.getPrice());
            adStrategy.setBidPrice(price.getPrice());
            adStrategy.isPdb = price.is_pdb;
            adStrategy.pdbPriority = price.pdb_priority;
            adStrategy.setPecpm(price.pecpm);

            // A currency already on the strategy is kept; the price's currency fills it only when
            // it is empty.
            if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(price.getCurrency())) {
                adStrategy.setCurrency(price.getCurrency());
            }


            // Empty error info whose id joins the hash code and current time as text, e.g. hash 42
            // at time 1000 gives "421000".
            adStrategy.setBidErrorInfo(new AdStrategy.BidErrorInfo("", "", hashCode() + "" + System.currentTimeMillis(), "", null, 0, null));
            final WMAdBaseConnector connector = getAdConnector();
            if (connector != null) {
                connector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, price.getPrice());
            }

        }
    }

    @Override
    public final void callLoadFail(WMAdapterError error) {

        SigmobLog.i("WMCustomBannerAdapter---callLoadFail()");
        // The failure is recorded even when bidding, but after a bidding success the connector is
        // not told.
        bidLoadFailed = true;
        if (!isBidding) {
            // 如果没有收到竞价回调，我就调用失败回调
            final WMAdBaseConnector connector = getAdConnector();
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, adStrategy, error);
            }
        }
    }

    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy strategy) {
    }


    public abstract void loadAd(Context context, Map<String, Object> mergeOption, Map<String, Object> localExtra);

    @Override
    public abstract View getBannerView();

    /**
     * The superclass gets the update too, while the kept copy becomes the strategy for later event
     * reports.
     */
    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {
        super.updateAdStrategy(adStrategy);
        this.adStrategy2 = adStrategy;
    }

}
