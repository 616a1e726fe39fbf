/*
 * Loads Kuaishou native ads through KsAdSDK, wraps each KsNativeAd as a KuaiShouAdHolder together
 * with the server extras, and stores the wrappers in the shared ads list. loadAd clears earlier
 * results, builds a KsScene from codeId and the bidding settings, and the SDK listener fills the
 * list asynchronously before notifying the LoadCallback and the WMCustomNativeAdapter. getAds,
 * hasAds and getRequestInfo read the list. notifyBiddingResult later walks it to report win prices
 * or exposure-failure reasons to every ad. release nulls the callback so later SDK results go
 * nowhere.
 */
package com.quatatix.kuaishou;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class NativeAdapter extends KuaiShouNativeDelegate {

    /**
     * Receives load results; release sets it to null, and every use checks for null first.
     */
    KuaiShouNativeDelegate.LoadCallback listener;
    /**
     * Cleared in loadAd and filled only in onNativeAdLoad; items are cast to KuaiShouAdHolder when
     * read.
     */
    List<WMNativeAdData> ads = new ArrayList<>();

    public NativeAdapter(KuaiShouNativeDelegate.LoadCallback listener) {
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
            KuaiShouAdHolder ad = (KuaiShouAdHolder) ads.get(0);
            // Request info comes from the first ad's media extra info only; an empty map is
            // returned when there are no ads.
            return KuaiShouAdapterProxy.getRequestId(ad.baseAd.getMediaExtraInfo());
        } else {
            return Collections.emptyMap();
        }
    }

    @Override
    public final boolean hasAds() {
        return ads.size() > 0;
    }

    @Override
    public final void loadAd(final WMCustomNativeAdapter adapter, final String codeId, Map<String, Object> localExtras, final Map<String, Object> serverExtras) {
        try {
            ads.clear();

            SigmobLog.i("k loadAd " + codeId);
            KsScene.Builder builder = new KsScene.Builder(WMBidUtil.parseLong(codeId));
            // bidding type 0: load the single ad carried by the bid response
            if (adapter.getBiddingType() == 0) {
                builder.adNum(1);
                builder.setBidResponseV2(adapter.getHbResponseStr());
            } else {
                // Non-zero bidding types request the adapter's ad count instead of a single
                // bid-response ad.
                builder.adNum(adapter.getAdCount());
            }
            NativeAdExtraData extraData = new NativeAdExtraData();
            // Shake interaction is enabled on every request.
            extraData.setEnableShake(true);
            builder.setNativeAdExtraData(extraData);
            KsAdSDK.getLoadManager().loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    if (listener != null) {
                        // The SDK error code is kept, and codeId is appended to its message.
                        listener.onNativeAdFailToLoad(new WMAdapterError(code, msg + " codeId " + codeId));
                    }
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> adList) {
                    if (adList != null && !adList.isEmpty()) {
                        // Records the first non-zero eCPM in list order: eCPMs [0, 50, 70] report
                        // "50", and all zeros report "0".
                        int firstBiddingPrice = 0;
                        for (int i = 0; i < adList.size(); i++) {
                            KsNativeAd ksNativeAd = adList.get(i);
                            if (ksNativeAd != null) {
                                if (firstBiddingPrice == 0) {
                                    firstBiddingPrice = ksNativeAd.getECPM();
                                }
                                // Each ad's own eCPM becomes its bid with 0 as the second value; a
                                // later win overwrites both.
                                ksNativeAd.setBidEcpm(ksNativeAd.getECPM(), 0);
                                KuaiShouAdHolder ad = new KuaiShouAdHolder(ksNativeAd, adapter, serverExtras);
                                ads.add(ad);
                            }
                        }
                        if (listener != null) {
                            listener.onNativeAdLoadSuccess(ads, String.valueOf(firstBiddingPrice));
                        }
                        if (adapter != null) {
                            // The adapter receives the raw SDK list rather than the wrappers.
                            adapter.callLoadSuccess(adList);
                        }
                    } else {
                        if (listener != null) {
                            // An empty or null list uses the adapter-load error code rather than
                            // 0.
                            listener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null or size be 0 " + codeId));
                        }
                    }
                }
            });
        } catch (Throwable t) {
            // Synchronous failures, such as codeId parsing or a null adapter, are logged and then
            // reported with the adapter-load code.
            SigmobLog.e("ks load ", t);
            if (listener != null) {
                listener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), t.getMessage()));
            }
        }
    }

    @Override
    public final void notifyBiddingResult(boolean isWin, Map<String, Object> map) {
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                KsNativeAd ksNativeAd = (KsNativeAd) (((KuaiShouAdHolder) ads.get(i)).getOriginNativeAdData());
                if (ksNativeAd != null) {
                    if (isWin) {
                        Object bidEcpm = map.get("bidEcpm");
                        Object lossBidEcpm = map.get("lossBidEcpm");
                        SigmobLog.i("k ---notifyBiddingResult:" + bidEcpm + ":" + lossBidEcpm);
                        // On a win, prices are set only when both bidEcpm and lossBidEcpm are
                        // present.
                        if (bidEcpm != null && lossBidEcpm != null) {
                            ksNativeAd.setBidEcpm(WMBidUtil.parseLong(bidEcpm), WMBidUtil.parseLong(lossBidEcpm));
                        }
                    } else {
                        Object adExposureFailedReasonCode = map.get("adExposureFailedReasonCode");
                        // Reason code 2 is used when the map has none; a supplied value must be an
                        // Integer or the cast throws.
                        int adExposureFailedReasonCodeInt = 2;
                        if (adExposureFailedReasonCode != null) {
                            adExposureFailedReasonCodeInt = (Integer) adExposureFailedReasonCode;
                        }
                        AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) map.get("adExposureFailedReason");
                        ksNativeAd.reportAdExposureFailed(adExposureFailedReasonCodeInt, adExposureFailedReason);
                    }
                }
            }
        }
    }
}
