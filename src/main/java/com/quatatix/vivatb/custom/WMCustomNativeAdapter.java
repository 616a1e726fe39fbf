/*
 * Base class for custom native adapters. A subclass implements loadAd and getNativeAdDataList and
 * reports through the final callbacks, and showCustomAd does nothing. On success, each returned
 * WMNativeAdData object is mapped to the adStrategy current at that moment. Later show, click,
 * landing-page and show-error events look up the strategy for that specific ad and fall back to
 * the current one. adInfo is cleared on each load and rebuilt either by updateAdStrategy or lazily
 * by getAdInFo. loadFailed limits failure reports to one per load.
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
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.utils.StrategyReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMAdBaseAdapter implements IWMCustomNativeEvent {
    private static final String TAG = "WMCustomNativeAdapter";
    protected NativeAdResponseLoadListener loadListener;
    private Boolean loadFailed = false;
    private AdInfo adInfo;
    /**
     * Keyed by the ad data object's equals and hashCode. No entry is removed in this class, and
     * the first strategy stored for an ad is kept.
     */
    private Map<WMNativeAdData, AdStrategy> adStrategyMap = new HashMap<>();
    protected WMAdBaseAdapter baseAdapter;

    public void setAdapter(WMAdBaseAdapter adapter) {
        baseAdapter = adapter;
    }

    public abstract void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    @Override
    public abstract List<WMNativeAdData> getNativeAdDataList();

    @Override
    public final void loadCustomAd(Context context, ViewGroup container, WindMillAdRequest request, AdStrategy adStrategy) {
        SigmobLog.i(TAG + "------------loadCustomAd------------" + adStrategy.getChannelName() + ":" + adStrategy.getPlacementId());
        // adInfo is cleared so the next getAdInFo rebuilds it from the strategy in effect.
        // adStrategyMap is not cleared here.
        adInfo = null;
        loadFailed = false;
        loadAd(context, request.getOptions(), adStrategy.getServerExtra());
    }

    @Override
    public final void updateAdStrategy(AdStrategy strategy) {
        // Rebuilds adInfo from the new strategy and adRequest. Any exception is printed and
        // swallowed rather than propagated.
        try {
            super.updateAdStrategy(strategy);
            adInfo = new AdInfo(strategy);
            adInfo.fillData(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void showCustomAd(Activity activity, ViewGroup container, AdStrategy adStrategy) {
        // no op
    }

    @Override
    public final void callLoadSuccess(List<WMNativeAdData> nativeAdData) {
        StringLogger.appendAndLog(new StringBuilder(), TAG, " callLoadSuccess()");
        isBidLoaded = true;
        readyTime = System.currentTimeMillis();
        applyAdId();
        applyCrid();
        // A null list skips the mapping entirely, but the ready and success signals below are
        // still sent.
        if (nativeAdData != null) {
            try {
                if (nativeAdData.size() > 0) {
                    WMNativeAdData ad = nativeAdData.get(0);
                    if (ad != null) {
                        // Only the first ad's media extra options are copied onto the strategy.
                        // Those of later ads are not.
                        adStrategy.putExtraInfo(ad.getMediaExtraOption());
                    }

                    for (int i = 0; i < nativeAdData.size(); i++) {
                        WMNativeAdData ad2 = nativeAdData.get(i);
                        // Null entries are skipped. Existing keys are not overwritten, so an ad
                        // object mapped in an earlier load keeps its earlier strategy.
                        if (ad2 != null && !adStrategyMap.containsKey(ad2)) {
                            adStrategyMap.put(ad2, adStrategy);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            baseAdConnector.adapterDidLoadAdReady(this, adStrategy);
        }
        // Once a bid price has been reported, only the ready signal is sent and the success signal
        // is skipped.
        if (!isBidding && baseAdConnector != null) {
            baseAdConnector.adapterDidLoadAdSuccessAd(this, adStrategy);
        }
    }

    @Override
    public final void callLoadBiddingSuccess(BidPrice bidPrice) {
        SigmobLog.i(TAG + " callLoadBiddingSuccess " + bidPrice.getPrice());
        // Unlike the interstitial and reward adapters, the price is written to the strategy only
        // when a connector exists, and the pdb fields are not set.
        if (getBiddingType() == 1) {
            readyTime = System.currentTimeMillis();
            isBidding = true;
            WMAdBaseConnector baseAdConnector = getAdConnector();
            if (baseAdConnector != null) {
                adStrategy.setEcpm(bidPrice.getPrice());
                adStrategy.setBidPrice(bidPrice.getPrice());
                adStrategy.setPecpm(bidPrice.pecpm);
                if (TextUtils.isEmpty(adStrategy.getCurrency()) && !TextUtils.isEmpty(bidPrice.getCurrency())) {
                    adStrategy.setCurrency(bidPrice.getCurrency());
                }
                adStrategy.setBidErrorInfo(new AdStrategy.BidErrorInfo("", "", String.valueOf(this.hashCode()) + System.currentTimeMillis(), "", null, 0, null));
                baseAdConnector.adapterDidLoadBiddingPriceSuccess(this, adStrategy, bidPrice.getPrice());
            }
        }
    }

    @Override
    public final void callLoadFail(WMAdapterError error) {
        StringLogger.appendAndLog(new StringBuilder(), TAG, " callLoadFail()");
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
    public final void callNativeAdShowError(WMNativeAdData nativeAdData, WMAdapterError error) {
        SigmobLog.i(TAG + " callNativeAdShowError()");
        WMAdBaseConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            // The error is attributed to the strategy this ad was loaded with.
            baseAdConnector.adapterDidFailToPlayingAd(this, getStrategyForData(nativeAdData), error);
        }
    }

    @Override
    public void callNativeAdLangPageShow(WMNativeAdData nativeAdData) {
        SigmobLog.i(TAG + " callNativeAdLangPageShow()");
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            HashMap<String, String> ext = new HashMap<>();
            // The offer_id is the ad object's hashCode as a string. A null nativeAdData throws a
            // NullPointerException here.
            ext.put("offer_id", String.valueOf(nativeAdData.hashCode()));
            baseAdConnector.adapterDidShowLangPageAd(this, getStrategyForData(nativeAdData), ext);
        }
    }

    @Override
    public void callNativeAdShow(WMNativeAdData nativeAdData) {
        SigmobLog.i(TAG + "---callNativeAdShow()");
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("offer_id", String.valueOf(nativeAdData.hashCode()));
            baseAdConnector.adapterDidStartPlayingAd(this, getStrategyForData(nativeAdData), ext);
        }
    }

    @Override
    public void callNativeAdClick(WMNativeAdData nativeAdData) {
        // A null nativeAdData is allowed here. The ext map stays empty and the current strategy is
        // used.
        SigmobLog.i(TAG + " callNativeAdClick() " + (getNativeConnector() != null) + " " + (nativeAdData != null));
        WMAdConnector baseAdConnector = getAdConnector();
        if (baseAdConnector != null) {
            HashMap<String, String> ext = new HashMap<>();
            if (nativeAdData != null) {
                ext.put("offer_id", String.valueOf(nativeAdData.hashCode()));
            }
            baseAdConnector.adapterDidAdClick(this, getStrategyForData(nativeAdData), ext);
        }
    }

    /**
     * Built once from the current adStrategy and cached until the next load or strategy update.
     */
    @Deprecated
    public final AdInfo getAdInFo() {
        if (adInfo == null) {
            adInfo = new AdInfo(adStrategy);
            adInfo.fillData(adRequest);
        }
        return adInfo;
    }

    /**
     * The ad chooses the strategy only when adInfo is still null. After that the cached adInfo is
     * returned whatever ad is passed.
     */
    public final AdInfo getAdInFo(WMNativeAdData ad) {
        if (adInfo == null) {
            adInfo = new AdInfo(getStrategyForData(ad));
            adInfo.fillData(adRequest);
        }
        return adInfo;
    }

    /**
     * Returns the strategy mapped to this ad, or the current adStrategy when the ad is null,
     * unmapped, or the map is empty.
     */
    private AdStrategy getStrategyForData(WMNativeAdData ad) {
        if (ad != null && adStrategyMap.size() > 0) {
            AdStrategy s = adStrategyMap.get(ad);
            if (s != null) {
                return s;
            }
        }
        return adStrategy;
    }

    /**
     * Unlike the other adapters, this overload only reports the result. It does not run the
     * load-success path.
     */
    public final void callLoadSuccess(Object result) {
        StrategyReporter.report(TAG, result, adStrategy);
    }

    /**
     * Defaults to 1 when no request has been set.
     */
    public final int getAdCount() {
        if (null == adRequest) {
            return 1;
        }
        return adRequest.getAdCount();
    }

    public void setLoadNativeAdResponseLoadListener(NativeAdResponseLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * Parses the "subType" server extra. It returns -1 when there is no strategy or extras, or on
     * an exception. A missing key passes null to WMBidUtil.parseInt.
     */
    public final int getNativeType() {
        try {
            if (adStrategy != null && adStrategy.getServerExtra() != null) {
                return WMBidUtil.parseInt(adStrategy.getServerExtra().get("subType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Same as getNativeType, but reads "templateType".
     */
    public final int getNativeAdType() {
        try {
            if (adStrategy != null && adStrategy.getServerExtra() != null) {
                return WMBidUtil.parseInt(adStrategy.getServerExtra().get("templateType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
