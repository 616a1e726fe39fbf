/*
 * Loads Kuaishou draw ads through KsAdSDK, wraps each KsDrawAd as a KuaiShouDrawAd in the shared
 * ads list, and reports the outcome to a LoadCallback and to the WMCustomNativeAdapter. loadAd
 * clears the earlier results, builds a KsScene from codeId and the bidding settings, and lets the
 * SDK listener fill ads asynchronously. getAds, hasAds and getRequestInfo read that list.
 * notifyBiddingResult walks the same list afterwards to send win prices or exposure-failure
 * reasons to each ad. release nulls the callback, so later SDK results are not forwarded.
 */
package com.quatatix.kuaishou;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DrawNativeAdapter extends KuaiShouNativeDelegate {

    /**
     * Receives load results; release sets it to null, and each use is null-checked.
     */
    KuaiShouNativeDelegate.LoadCallback listener;
    /**
     * Cleared in loadAd and filled only by onDrawAdLoad; its items are cast to KuaiShouDrawAd when
     * read.
     */
    List<WMNativeAdData> ads = new ArrayList<>();

    public DrawNativeAdapter(KuaiShouNativeDelegate.LoadCallback listener) {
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
            KuaiShouDrawAd ad = (KuaiShouDrawAd)ads.get(0);
            // Uses only the first ad's media extra info; unlike the empty-map style, this returns
            // null when nothing is loaded.
            return KuaiShouAdapterProxy.getRequestId(ad.drawAd.getMediaExtraInfo());
        } else {
            return null;
        }
    }

    @Override
    public final boolean hasAds() {
        return ads.size() > 0;
    }
    @Override
    public final void loadAd(final WMCustomNativeAdapter adapter, final String codeId, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            ads.clear();
            SigmobLog.i("i loadAd " + codeId);
            // No width or video-sound settings are applied for draw ads; the scene carries only
            // the codeId, ad count and bid data.
            KsScene.Builder builder = new KsScene.Builder(WMBidUtil.parseLong(codeId));
            // bidding type 0: load the single ad carried by the bid response
            if (adapter.getBiddingType() == 0) {
                builder.adNum(1);
                builder.setBidResponseV2(adapter.getHbResponseStr());
            } else {
                // Other bidding types ask for the adapter's configured ad count.
                builder.adNum(adapter.getAdCount());
            }
            NativeAdExtraData extraData = new NativeAdExtraData();
            // Shake interaction is enabled for every request.
            extraData.setEnableShake(true);
            builder.setNativeAdExtraData(extraData);
            KsAdSDK.getLoadManager().loadDrawAd(builder.build(), new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onError---------:" + code + ":" + msg);
                    if (listener != null) {
                        // The SDK error code is passed through, and codeId is appended to the
                        // message.
                        listener.onNativeAdFailToLoad(new WMAdapterError(code, msg + " codeId " + codeId));
                    }
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    if (list != null && !list.isEmpty()) {
                        WMLogUtil.d(WMLogUtil.TAG, "-----------onDrawAdLoad---------" + list.size());
                        // Takes the first non-zero eCPM in list order: eCPMs [0, 80, 120] report
                        // "80", and all zeros report "0".
                        int firstBidCost = 0;
                        for (int i = 0; i < list.size(); i++) {
                            KsDrawAd ksDrawAd = list.get(i);
                            if (ksDrawAd != null) {
                                if (firstBidCost == 0) {
                                    firstBidCost = ksDrawAd.getECPM();
                                }
                                // Each ad's own eCPM is set as its bid with a second value of 0
                                // until a win overwrites it.
                                ksDrawAd.setBidEcpm(ksDrawAd.getECPM(), 0);
                                KuaiShouDrawAd ad = new KuaiShouDrawAd(ksDrawAd, adapter);
                                ads.add(ad);
                            }
                        }
                        if (listener != null) {
                            listener.onNativeAdLoadSuccess(ads, String.valueOf(firstBidCost));
                        }
                        if (adapter != null) {
                            // The adapter receives the raw SDK list, not the wrappers.
                            adapter.callLoadSuccess(list);
                        }
                    } else {
                        if (listener != null) {
                            // An empty or null list is reported with error code 0.
                            listener.onNativeAdFailToLoad(new WMAdapterError(0, "ads is null or size be 0 " + codeId));
                        }
                    }
                }
            });

        } catch (Throwable t) {
            // Catches synchronous failures during request building and reports them with the
            // adapter-load error code.
            if (listener != null) {
                listener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), t.getMessage()));
            }
        }
    }

    @Override
    public final void notifyBiddingResult(boolean isWin, Map<String, Object> map) {
        if (ads != null && ads.size() > 0) {
            for (int i = 0; i < ads.size(); i++) {
                KsDrawAd ksDrawAd = (KsDrawAd) ((KuaiShouDrawAd)ads.get(i)).getOriginNativeAdData();
                if (ksDrawAd != null) {
                    if (isWin) {
                        Object bidEcpm = map.get("bidEcpm");
                        Object lossBidEcpm = map.get("lossBidEcpm");
                        SigmobLog.i("i ---notifyBiddingResult" + bidEcpm + ":" + lossBidEcpm);
                        // Win prices are forwarded only when both bidEcpm and lossBidEcpm are
                        // present.
                        if (bidEcpm != null && lossBidEcpm != null) {
                            ksDrawAd.setBidEcpm(WMBidUtil.parseLong(bidEcpm), WMBidUtil.parseLong(lossBidEcpm));
                        }
                    } else {
                        Object adExposureFailedReasonCode = map.get("adExposureFailedReasonCode");
                        // The default reason code 2 applies when the map lacks one; a present
                        // value must be an Integer.
                        int adExposureFailedReasonCodeInt = 2;
                        if (adExposureFailedReasonCode != null) {
                            adExposureFailedReasonCodeInt = (Integer) adExposureFailedReasonCode;
                        }
                        AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) map.get("adExposureFailedReason");
                        ksDrawAd.reportAdExposureFailed(adExposureFailedReasonCodeInt, adExposureFailedReason);
                    }
                }
            }
        }
    }
}
