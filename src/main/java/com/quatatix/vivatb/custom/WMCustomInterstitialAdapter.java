/*
 * Base class for custom interstitial adapters. A subclass supplies loadAd and showAd and reports
 * back through the final callback methods here, which turn each event into a connector call that
 * carries the shared adStrategy. loadCustomAd resets the per-load flags and then delegates. Load
 * outcomes arrive through callLoadSuccess, callLoadBiddingSuccess or callLoadFail, and show,
 * click, reward, skip and close events follow. The flags closeToOut, loadFailed and rewardGiven
 * stop the close event, the failure report and the automatic reward from being sent more than once
 * per load.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.base.WMAdBaseConnector;
import com.quatatix.vivatb.base.WMAdConnector;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.utils.StrategyReporter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomInterstitialAdapter extends WMAdBaseAdapter implements IWMCustomVideoEvent {
    private static final String TAG = "WMCustomInterstitialAdapter";
    /**
     * Becomes true once a close has been reported, and it blocks every later close until the next
     * loadCustomAd.
     */
    private boolean closeToOut = false;
    /**
     * Set after a failure has been forwarded, so repeated failures within one load are reported
     * only once.
     */
    private Boolean loadFailed = false;

    /**
     * Shared by the click and close paths, so at most one of them grants the automatic reward per
     * load.
     */
    private boolean rewardGiven = false;

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    public abstract void showAd(Activity activity, HashMap<String, String> showParams, Map<String, Object> serverExtra);

    @Override
    public final void loadCustomAd(Context context, ViewGroup container, WindMillAdRequest request, AdStrategy adStrategy) {
        SigmobLog.i("WMCustomInterstitialAdapter---loadCustomAd--" + adStrategy.getChannelName() + ":" + adStrategy.getPlacementId());
        // These flags are reset before delegating, so an adapter reused for a new load can report
        // close, failure and reward again.
        closeToOut = false;
        loadFailed = false;
        rewardGiven = false;
        loadAd(context, request.getOptions(), adStrategy.getServerExtra());
    }

    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {
        super.updateAdStrategy(adStrategy);
    }

    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy adStrategy) {
        SigmobLog.i("WMCustomInterstitialAdapter----showInnerAd--" + adStrategy.getChannelName() + ":" + adStrategy.getPlacementId());
        showAd(activity, adStrategy.getShowParams(), adStrategy.getServerExtra());
    }

    /**
     * Runs the full success path first and only then hands the raw result and the strategy to
     * StrategyReporter.
     */
    public final void callLoadSuccess(Object result) {
        callLoadSuccess();
        StrategyReporter.report(TAG, result, adStrategy);
    }

    /**
     * Returns true only when a strategy exists and its reward mode is 1. A missing strategy or any
     * exception while reading it yields false.
     */
    private boolean fillStrategyExtras() {
        try {
            if (adStrategy != null && adStrategy.getRewardMode() == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void callLoadSuccess() {
        SigmobLog.i("WMCustomInterstitialAdapter---callLoadSuccess()");
        readyTime = System.currentTimeMillis();
        isBidLoaded = true;
        // Whether the channel id is listed in directChannelIds. The flag is stored together with
        // the channel object.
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
            // The ready signal is sent whenever a connector exists. The success signal below is
            // skipped once callLoadBiddingSuccess has set isBidding, because the bid path has
            // already reported a price.
            baseAdConnector.adapterDidLoadAdReady(this, adStrategy);
        }
        if (!isBidding && baseAdConnector != null) {
            baseAdConnector.adapterDidLoadAdSuccessAd(this, adStrategy);
        }
    }

    @Override
    public final void callLoadBiddingSuccess(BidPrice bidPrice) {
        SigmobLog.i("WMCustomInterstitialAdapter---callLoadBiddingSuccess " + bidPrice.getPrice());
        // Only bidding type 1 is handled here. For any other type the bid is ignored and nothing
        // is reported.
        if (getBiddingType() == 1) {
            readyTime = System.currentTimeMillis();
            isBidding = true;
            adStrategy.setEcpm(bidPrice.getPrice());
            adStrategy.setBidPrice(bidPrice.getPrice());
            adStrategy.isPdb = bidPrice.is_pdb;
            adStrategy.pdbPriority = bidPrice.pdb_priority;
            adStrategy.setPecpm(bidPrice.pecpm);
            // The bid's currency is used only to fill an empty strategy currency. For example, ""
            // with a bid in "CNY" becomes "CNY", while an existing "USD" is kept.
            if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(bidPrice.getCurrency())) {
                adStrategy.setCurrency(bidPrice.getCurrency());
            }
            Map<String, String> saasChannelInfo = getSaasChannelInfo();
            if (saasChannelInfo != null) {
                adStrategy.putExtraInfo(saasChannelInfo);
            }
            // The id is the hashCode and the current millis joined as strings. For example, hash
            // 42 at time 1000 gives "421000".
            adStrategy.setBidErrorInfo(new AdStrategy.BidErrorInfo("", "", String.valueOf(this.hashCode()) + System.currentTimeMillis(), "", null, 0, null));
            WMAdBaseConnector baseAdConnector = getAdConnector();
            if (baseAdConnector != null) {
                baseAdConnector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice.getPrice());
            }
        }
    }

    @Override
    public final void callLoadFail(WMAdapterError error) {
        SigmobLog.i("WMCustomInterstitialAdapter---callLoadFail()");
        // bidLoadFailed is recorded even when the report below is skipped.
        bidLoadFailed = true;
        // After a bid success or an already forwarded failure, further failures are not passed to
        // the connector.
        if (isBidding || loadFailed) {
            return;
        }
        WMAdBaseConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidFailToLoadAd(this, adStrategy, error);
        }
        loadFailed = true;
    }

    @Override
    public final void callVideoAdClick() {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdClick()");
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            baseAdConnector.adapterDidAdClick(this, adStrategy, Collections.EMPTY_MAP);
        }
        // When reward mode is 1 and reward type is 2, the first click grants the reward.
        // rewardGiven stops a later click or the close from granting it again.
        if (fillStrategyExtras() && getRewardType() == 2 && !rewardGiven && baseAdConnector != null) {
            rewardGiven = true;
            baseAdConnector.adapterDidRewardAd(this, adStrategy, true);
        }
    }

    @Override
    public void callVideoAdClickDownload() {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdClick()");
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            baseAdConnector.adapterDidAdClickDownload(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdPlayComplete() {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdPlayComplete()");
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidPlayEndAd(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdPlayError(WMAdapterError error) {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdPlayError()");
        WMAdBaseConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidFailToPlayingAd(this, adStrategy, error);
        }
    }

    @Override
    public final void callVideoAdShow() {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdShow()");
        // The network option and the channel object are refreshed on the strategy before the
        // start-playing event, so the connector sees values current at show time.
        Map<String, Object> netInfo = getNetworkOption();
        if (netInfo != null) {
            adStrategy.setNetworkOption(netInfo);
        }
        boolean isDirect = AdStrategy.directChannelIds.contains(adStrategy.getChannelId());
        adStrategy.setChannelObject(getChannelObject(), isDirect);
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidStartPlayingAd(this, adStrategy, Collections.EMPTY_MAP);
        }
    }

    @Override
    public final void callVideoAdSkipped() {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdSkipped()");
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidSkipAd(this, adStrategy);
        }
    }

    @Override
    public final void callVideoAdReward(boolean reward) {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdReward " + reward);
        WMAdConnector adBaseConnector = getAdConnector();
        if (adBaseConnector != null) {
            adBaseConnector.adapterDidRewardAd(this, adStrategy, reward);
        }
    }

    @Override
    public final void callVideoAdClosed() {
        SigmobLog.i("WMCustomInterstitialAdapter---callVideoAdClosed()");
        // Only the first close per load is reported. Later calls do nothing until loadCustomAd
        // resets closeToOut.
        if (!closeToOut) {
            WMAdConnector adBaseConnector = getAdConnector();
            // When reward mode is 1 and reward type is 1, the reward is granted on close. It is
            // sent before the close event, so the connector receives the reward first.
            if (fillStrategyExtras() && getRewardType() == 1 && !rewardGiven && adBaseConnector != null) {
                rewardGiven = true;
                adBaseConnector.adapterDidRewardAd(this, adStrategy, true);
            }
            if (adBaseConnector != null) {
                adBaseConnector.adapterDidCloseAd(this, adStrategy);
            }

            closeToOut = true;
        }
    }

    public boolean getCloseToOut() {
        return closeToOut;
    }

    /**
     * Reads "subType" from the server extras through WMBidUtil.parseInt. It returns -1 when there
     * is no strategy, no extras, no such key, or when an exception is thrown.
     */
    public final int getInterstitialAdType() {
        try {
            if (adStrategy != null && adStrategy.getServerExtra() != null) {
                Object subType = adStrategy.getServerExtra().get("subType");
                if (null != subType) {
                    return WMBidUtil.parseInt(subType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Never returns null. A missing strategy or missing tips both yield "".
     */
    public String getTips() {
        if (adStrategy != null) {
            String tips = adStrategy.tips;
            if (tips == null)
                return "";
            else
                return tips;
        }

        return "";
    }

}
