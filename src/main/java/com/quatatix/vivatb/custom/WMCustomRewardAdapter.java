/*
 * Base class for custom rewarded video adapters. A subclass supplies loadAd and showAd and reports
 * through the final callbacks here, each of which forwards to the connector with the shared
 * adStrategy. loadCustomAd resets closed and loadFailed before delegating. After loading,
 * callLoadSuccess or callLoadBiddingSuccess records ready time, price and channel data on the
 * strategy, and callLoadFail reports at most one failure per load. No reward is granted
 * automatically; rewards are sent only when the subclass calls callVideoAdReward or
 * callVideoAdRewardWithData.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.base.WMAdBaseConnector;
import com.quatatix.vivatb.base.WMAdConnector;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.utils.StrategyReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomRewardAdapter extends WMAdBaseAdapter implements IWMCustomVideoEvent {
    protected static String TAG4 = "WMCustomRewardAdapter";
    /**
     * Becomes true after the first close is reported and stays true until the next loadCustomAd.
     */
    private boolean closed = false;
    private Boolean loadFailed = false;

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    @Override
    public final void loadCustomAd(Context context, ViewGroup container, WindMillAdRequest request, AdStrategy adStrategy) {
        SigmobLog.i(TAG4 + "-----loadCustomAd---" + adStrategy.getChannelName() + ":" + adStrategy.getPlacementId());
        // Reset before delegating, so a reused adapter can report a close and a failure again for
        // the new load.
        closed = false;
        loadFailed = false;
        loadAd(context, request.getOptions(), adStrategy.getServerExtra());
    }

    /**
     * Runs the full success path first, then passes the raw result and the strategy to
     * StrategyReporter.
     */
    public final void callLoadSuccess(Object result) {
        callLoadSuccess();
        StrategyReporter.report(TAG4, result, adStrategy);
    }

    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {
        super.updateAdStrategy(adStrategy);
    }


    @Override
    public final void callLoadSuccess() {
        StringLogger.appendAndLog(new StringBuilder(), TAG4, "---callLoadSuccess()");
        isBidLoaded = true;
        readyTime = System.currentTimeMillis();
        // Whether the channel id is in directChannelIds. The flag is stored together with the
        // channel object.
        boolean isDirect = AdStrategy.directChannelIds.contains(adStrategy.getChannelId());
        adStrategy.setChannelObject(getChannelObject(), isDirect);
        Map<String, String> saas_channel_info = getSaasChannelInfo();
        if (saas_channel_info != null) {
            adStrategy.putExtraInfo(saas_channel_info);
        }
        applyAdId();
        applyCrid();
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            baseAdConnector.adapterDidLoadAdReady(this, adStrategy);
        }
        // Skipped once callLoadBiddingSuccess has set isBidding. In that case only the ready
        // signal is sent.
        if (!isBidding && baseAdConnector != null) {
            baseAdConnector.adapterDidLoadAdSuccessAd(this, adStrategy);
        }
    }

    @Override
    public final void callLoadBiddingSuccess(BidPrice bidPrice) {
        SigmobLog.i(TAG4 + "---callLoadBiddingSuccess " + bidPrice.getPrice());
        // Only bidding type 1 is handled. Other types leave the strategy unchanged and report
        // nothing.
        if (getBiddingType() == 1) {
            isBidding = true;
            readyTime = System.currentTimeMillis();
            adStrategy.setEcpm(bidPrice.getPrice());
            adStrategy.setPecpm(bidPrice.pecpm);
            adStrategy.setBidPrice(bidPrice.getPrice());
            adStrategy.isPdb = bidPrice.is_pdb;
            adStrategy.pdbPriority = bidPrice.pdb_priority;
            // The strategy's own currency wins. The bid's currency is used only when the
            // strategy's currency is empty.
            if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(bidPrice.getCurrency())) {
                adStrategy.setCurrency(bidPrice.getCurrency());
            }
            Map<String, String> saasChannelInfo = getSaasChannelInfo();
            if (saasChannelInfo != null) {
                adStrategy.putExtraInfo(saasChannelInfo);
            }
            // The id is built from the hashCode and current millis joined as strings. For example,
            // hash 7 at time 500 gives "7500".
            adStrategy.setBidErrorInfo(new AdStrategy.BidErrorInfo("", "", String.valueOf(this.hashCode()) + System.currentTimeMillis(), "", null, 0, null));
            WMAdBaseConnector baseAdConnector = getAdConnector();
            if (baseAdConnector != null) {
                baseAdConnector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice.getPrice());
            }
        }
    }

    @Override
    public final void callLoadFail(WMAdapterError error) {
        StringLogger.appendAndLog(new StringBuilder(), TAG4, "---callLoadFail()");
        bidLoadFailed = true;
        // After a bid success or an already forwarded failure, later failures are dropped.
        // bidLoadFailed is still set above.
        if (isBidding || loadFailed) {
            return;
        }
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidFailToLoadAd(this, adStrategy, error);
        }
        loadFailed = true;
    }

    @Override
    public final void callVideoAdPlayError(WMAdapterError error) {
        SigmobLog.i(TAG4 + "---callVideoAdPlayError()");
        WMAdBaseConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidFailToPlayingAd(this, adStrategy, error);
        }
    }

    @Override
    public final void callVideoAdClick() {
        SigmobLog.i(TAG4 + "---callVideoAdClick()");
        WMAdConnector adapterConnector = getAdConnector();
        if (adapterConnector != null) {
            adapterConnector.adapterDidAdClick(this, adStrategy, Collections.EMPTY_MAP);
        }
    }

    @Override
    public void callVideoAdClickDownload() {
        SigmobLog.i(TAG4 + "---callVideoAdClickDownload()");
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            baseAdConnector.adapterDidAdClickDownload(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdShow() {
        SigmobLog.i(TAG4 + "---callVideoAdShow()");
        // The network option and the channel object are refreshed on the strategy before the
        // start-playing event.
        Map<String, Object> netInfo = getNetworkOption();
        if (netInfo != null) {
            adStrategy.setNetworkOption(netInfo);
        }

        boolean isDirect = AdStrategy.directChannelIds.contains(adStrategy.getChannelId());
        adStrategy.setChannelObject(getChannelObject(), isDirect);
        WMAdConnector adapterConnector = getAdConnector();
        if (adapterConnector != null) {
            adapterConnector.adapterDidStartPlayingAd(this, adStrategy, Collections.EMPTY_MAP);
        }
    }

    @Override
    public final void callVideoAdClosed() {
        StringLogger.appendAndLog(new StringBuilder(), TAG4, "---callVideoAdClosed()");
        // Only the first close per load reaches the connector.
        if (!closed) {
            WMAdConnector adBaseConnector = getAdConnector();
            if (adBaseConnector != null) {
                adBaseConnector.adapterDidCloseAd(this, adStrategy);
            }
            closed = true;
        }
    }

    @Override
    public final void callVideoAdReward(boolean reward) {
        SigmobLog.i(TAG4 + "---callVideoAdReward()");
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidRewardAd(this, adStrategy, reward);
        }
    }

    /**
     * localData is attached to the strategy only when a connector exists and localData is
     * non-null. A null value leaves any earlier reward data in place.
     */
    public final void callVideoAdRewardWithData(boolean reward, Map<String, Object> localData) {
        SigmobLog.i(TAG4 + "---callVideoAdRewardWithData()");
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            if (localData != null) {
                adStrategy.setRewardData(localData);
            }
            adBaseConnector.adapterDidRewardAd(this, adStrategy, reward);
        }
    }

    @Override
    public final void callVideoAdPlayComplete() {
        SigmobLog.i(TAG4 + "---callVideoAdPlayComplete()");
        WMAdConnector adaptercConnector = getAdConnector();
        if (adaptercConnector != null) {
            adaptercConnector.adapterDidPlayEndAd(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdSkipped() {
        SigmobLog.i(TAG4 + "---callVideoAdSkipped()");
        WMAdConnector adapterConnector = getAdConnector();
        if (adapterConnector != null) {
            adapterConnector.adapterDidSkipAd(this, adStrategy);
        }
    }

    /**
     * Receives the strategy's show params and server extras from showCustomAd.
     */
    public abstract void showAd(Activity activity, HashMap<String, String> parts, Map<String, Object> serverExtra);

    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy adStrategy) {
        SigmobLog.i(TAG4 + "----showCustomAd--" + adStrategy.getChannelName() + ":" + adStrategy.getPlacementId());
        // The container argument is not passed on. Only the activity, show params and server
        // extras reach the subclass.
        showAd(activity, adStrategy.getShowParams(), adStrategy.getServerExtra());
    }
}
