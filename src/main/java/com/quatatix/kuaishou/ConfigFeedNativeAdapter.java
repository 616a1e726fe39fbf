/*
 * Loads Kuaishou config-feed ads through KsAdSDK, wraps each returned KsFeedAd as a KuaiShouFeedAd
 * in the shared ads list, and reports the outcome to a LoadCallback and to the
 * WMCustomNativeAdapter. loadAd clears the previous results and builds a KsScene from codeId, the
 * requested width and the bidding settings; the SDK listener then fills ads asynchronously.
 * getAds, hasAds and getRequestInfo read that list afterwards. notifyBiddingResult is only useful
 * after a load, because it walks the same list to pass win prices or exposure-failure reasons back
 * to each ad. release nulls the callback, so later SDK results are dropped.
 */
package com.quatatix.kuaishou;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ConfigFeedNativeAdapter extends KuaiShouNativeDelegate {

    /**
     * Receives load success or failure; release sets it to null, and every path checks for null
     * before calling it.
     */
    KuaiShouNativeDelegate.LoadCallback listener;
    /**
     * Cleared at the start of each loadAd and filled only by the SDK success callback; readers
     * cast its items to KuaiShouFeedAd.
     */
    List<WMNativeAdData> ads = new ArrayList<>();
    /**
     * Set in loadAd before the request is sent, and read later inside onFeedAdLoad to configure
     * each ad's video sound.
     */
    boolean isVideoSoundEnable = false;

    public ConfigFeedNativeAdapter(KuaiShouNativeDelegate.LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void release() {
        listener = null;
    }

    @Override
    public final List<WMNativeAdData> getAds() {
        return ads;
    }

    @Override
    public final Map<String, Object> getRequestInfo() {
        if (ads != null && ads.size() > 0) {
            KuaiShouFeedAd ad = (KuaiShouFeedAd)ads.get(0);
            // Request info comes only from the first loaded ad's media extra info; an empty map is
            // returned when nothing is loaded.
            return KuaiShouAdapterProxy.getRequestId(ad.feedAd.getMediaExtraInfo());
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public final boolean hasAds() {
        return ads.size() > 0;
    }
    @Override
    public final void loadAd(final WMCustomNativeAdapter adapter, final String codeId, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // Reset first so that a failure while reading the extras leaves sound off.
            isVideoSoundEnable = false;
            ads.clear();
            SigmobLog.i("j loadAd " + codeId);
            // Width in pixels used when no width extra is given, when it is 0, or when reading the
            // extras throws.
            int expressViewWidth = 1020;
            try {
                Object widthDp = localExtras.get("ad_key_width");
                int width = 1020;
                // The value is treated as dp and converted to px, rounding half up: 360 dp at
                // density 3.0 gives 360*3+0.5 = 1080.5, truncated to 1080. A non-Integer value
                // throws, is caught below, and leaves the width at 1020.
                if (widthDp != null && (Integer) widthDp != 0) {
                    // dp to px
                    width = (int) ((Integer) widthDp * WindMillAd.sharedAds().getContext().getResources().getDisplayMetrics().density + 0.5F);
                }
                // Sound is enabled only when autoPlayMuted is exactly the String "0"; a missing
                // key or any other value keeps ads muted.
                Object voice = serverExtras.get("autoPlayMuted");
                if (voice != null && voice.equals("0")) {
                    isVideoSoundEnable = true;
                } else {
                    isVideoSoundEnable = false;
                }
                // Assigned only after both extras are read, so an exception from serverExtras
                // discards a computed width and 1020 is used.
                expressViewWidth = width;
            } catch (Exception ex) {
                isVideoSoundEnable = false;
            }
            WMLogUtil.d(WMLogUtil.TAG, "-------------expressViewWidth-------:" + expressViewWidth);
            KsScene.Builder builder = new KsScene.Builder(WMBidUtil.parseLong(codeId)).width(expressViewWidth);
            // bidding type 0: load the single ad carried by the bid response
            if (adapter.getBiddingType() == 0) {
                builder.adNum(1);
                builder.setBidResponseV2(adapter.getHbResponseStr());
            } else {
                // Other bidding types request as many ads as the adapter's ad count.
                builder.adNum(adapter.getAdCount());
            }
            NativeAdExtraData extraData = new NativeAdExtraData();
            extraData.setEnableShake(true);
            builder.setNativeAdExtraData(extraData);
            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onError---------:" + code + ":" + msg);
                    if (listener != null) {
                        listener.onNativeAdFailToLoad(new WMAdapterError(code, msg + " codeId " + codeId));
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    if (list != null && !list.isEmpty()) {
                        WMLogUtil.d(WMLogUtil.TAG, "-----------onFeedAdLoad---------" + list.size());
                        // Holds the first non-zero eCPM in list order, or 0 if none: eCPMs [0,
                        // 150, 200] give "150".
                        int firstBidCost = 0;
                        for (int i = 0; i < list.size(); i++) {
                            KsFeedAd ksFeedAd = list.get(i);
                            if (ksFeedAd != null) {
                                if (firstBidCost == 0) {
                                    firstBidCost = ksFeedAd.getECPM();
                                }
                                // Each ad starts with its own eCPM as the bid and 0 as the second
                                // value; a win in notifyBiddingResult overwrites these.
                                ksFeedAd.setBidEcpm(ksFeedAd.getECPM(), 0);
                                // Every ad gets the same sound setting and autostarts on mobile
                                // data.
                                ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                                        .videoSoundEnable(isVideoSoundEnable)
                                        .dataFlowAutoStart(true)
                                        .build());
                                KuaiShouFeedAd ad = new KuaiShouFeedAd(ksFeedAd, adapter);
                                ads.add(ad);
                            }
                        }
                        if (listener != null) {
                            // The listener gets the wrapped list and the price as a string; the
                            // adapter below gets the raw SDK list.
                            listener.onNativeAdLoadSuccess(ads, String.valueOf(firstBidCost));
                        }
                        if (adapter != null) {
                            adapter.callLoadSuccess(list);
                        }
                    } else {
                        if (listener != null) {
                            // An empty or null result is reported with error code 0.
                            listener.onNativeAdFailToLoad(new WMAdapterError(0, "ads is null or size be 0 " + codeId));
                        }
                    }
                }
            });

        } catch (Throwable t) {
            // Also catches synchronous failures, such as codeId parsing or a null adapter, and
            // reports them with the adapter-load error code.
            if (listener != null) {
                listener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), t.getMessage()));
            }
        }
    }

    @Override
    public final void notifyBiddingResult(boolean isWin, Map<String, Object> map) {
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                // Each wrapper's original SDK object is cast back to KsFeedAd.
                KsFeedAd ksFeedAd = (KsFeedAd) ((KuaiShouFeedAd)ads.get(i)).getOriginNativeAdData();
                if (ksFeedAd != null) {
                    if (isWin) {
                        Object bidEcpm = map.get("bidEcpm");
                        Object lossBidEcpm = map.get("lossBidEcpm");
                        SigmobLog.i("j ---notifyBiddingResult:" + bidEcpm + ":" + lossBidEcpm);
                        // On a win, both prices must be present; otherwise nothing is reported for
                        // that ad.
                        if (bidEcpm != null && lossBidEcpm != null) {
                            ksFeedAd.setBidEcpm(WMBidUtil.parseLong(bidEcpm), WMBidUtil.parseLong(lossBidEcpm));
                        }
                    } else {
                        Object adExposureFailedReasonCode = map.get("adExposureFailedReasonCode");
                        // Reason code 2 is used when the map has none; a present value must be an
                        // Integer or the cast throws.
                        int adExposureFailedReasonCodeInt = 2;
                        if (adExposureFailedReasonCode != null) {
                            adExposureFailedReasonCodeInt = (Integer) adExposureFailedReasonCode;
                        }
                        AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) map.get("adExposureFailedReason");
                        ksFeedAd.reportAdExposureFailed(adExposureFailedReasonCodeInt, adExposureFailedReason);
                    }
                }
            }
        }
    }
}
