/*
 * Loads and shows a full-screen video ad from the Kuaishou SDK for a WMCustomInterstitialAdapter
 * and reports each stage to an AdapterListener. loadAd stores the first returned ad in
 * fullScreenAd, which isReady, showAd, getAd and notifyBiddingResult read and release clears. With
 * bidding type 0, the load carries the adapter's bid response and the show passes the host's eCPM
 * to the SDK. With bidding type 1, the SDK's eCPM is sent back as a bid price. In loadAd, isReady
 * and showAd, thrown errors become listener failure calls or a false result; notifyBiddingResult
 * has no such catch.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.text.TextUtils;

import com.cyronor.libs.log.StringLogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;

import java.util.List;
import java.util.Map;

public final class KuaiShouInterstitialAd extends BaseInterstitialAdapter {

    /**
     * Prefix for the log lines written by the load and show callbacks.
     */
    String logTag = "c";
    /**
     * Holds the first ad of the latest load result. It is null before a load succeeds and after
     * release; then isReady is false and showAd reports a failure.
     */
    KsFullScreenVideoAd fullScreenAd;
    /**
     * Read for its bidding type during load and show, and for the bid response string during load.
     */
    WMCustomInterstitialAdapter adapter;
    AdapterListener listener;

    public KuaiShouInterstitialAd(WMCustomInterstitialAdapter adapter, AdapterListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void loadAd(String slotId) {
        try {
            // If parsing the slot id or any SDK call in this block throws, the catch below turns
            // it into a load failure.
            KsScene.Builder builder = new KsScene.Builder(WMBidUtil.parseLong(slotId));
            // Only bidding type 0 attaches the adapter's bid response string to the scene.
            if (adapter.getBiddingType() == 0) {
                builder.setBidResponseV2(adapter.getHbResponseStr());
            }
            KsScene scene = builder.build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    StringLogger.appendAndLog(new StringBuilder().append(logTag).append(" onError:").append(code).append(":"), msg);
                    if (listener != null) {
                        listener.onInterstitialAdFailToLoad(new WMAdapterError(code, msg));
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    StringLogger.appendAndLog(new StringBuilder(), logTag, " onFullScreenVideoAdLoad");
                    // A null or empty list is a load failure with code ERROR_AD_ADAPTER_LOAD.
                    // Otherwise only the first ad is kept, though the whole list goes to the
                    // listener.
                    if (list != null && list.size() > 0) {
                        fullScreenAd = list.get(0);
                        if (listener != null) {
                            listener.onInterstitialAdLoadSuccess(list);
                        }
                    } else if (listener != null) {
                        listener.onInterstitialAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null"));
                    }
                }

                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                    StringLogger.appendAndLog(new StringBuilder(), logTag, " onFullScreenVideoResult()");
                    // Preload success is reported on every call, even for an empty list. In that
                    // case, fullScreenAd keeps whatever the earlier load callback stored.
                    if (listener != null) {
                        listener.onInterstitialAdPreLoadSuccess();
                    }
                    if (list != null && list.size() > 0) {
                        fullScreenAd = list.get(0);
                    }
                    // For bidding type 1, the SDK's eCPM is sent as a string: an ECPM of 350
                    // becomes "350". Nothing is sent if no ad has been stored.
                    if (fullScreenAd != null && adapter.getBiddingType() == 1) {
                        int eCpm = fullScreenAd.getECPM();
                        if (listener != null) {
                            listener.adapterDidLoadBiddingPriceSuccess(String.valueOf(eCpm));
                        }
                    }
                }
            });
        } catch (Throwable e) {
            SigmobLog.e("ks loadAd fail:", e);
            if (listener != null) {
                listener.onInterstitialAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public boolean isReady() {
        // Stays false if no ad is held or the SDK check throws.
        boolean isReady = false;
        try {
            if (fullScreenAd != null) {
                isReady = fullScreenAd.isAdEnable();
            }
        } catch (Throwable e) {
            SigmobLog.e("ks isReady fail:", e);
        }
        return isReady;
    }

    @Override
    public void showAd(Activity context, Map<String, Object> options) {
        try {
            // Showing needs a loaded ad that the SDK still reports as enabled. Otherwise the
            // listener gets a play failure and nothing is shown.
            if (fullScreenAd != null && fullScreenAd.isAdEnable()) {
                // Attached before showFullScreenVideoAd is called, so events from the start of
                // playback reach the listener.
                fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        StringLogger.appendAndLog(new StringBuilder(), logTag, " onAdClicked");
                        if (listener != null) {
                            listener.onInterstitialAdClick();
                        }
                    }

                    @Override
                    public void onPageDismiss() {
                        StringLogger.appendAndLog(new StringBuilder(), logTag, " onPageDismiss");
                        if (listener != null) {
                            listener.onInterstitialAdClose();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skipping is only logged, not forwarded.
                        StringLogger.appendAndLog(new StringBuilder(), logTag, " onSkippedVideo");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        StringLogger.appendAndLog(new StringBuilder(), logTag, " onVideoPlayEnd");

                        if (listener != null) {
                            listener.onInterstitialAdPlayEnd();
                        }
                    }

                    @Override
                    public void onVideoPlayStart() {
                        StringLogger.appendAndLog(new StringBuilder(), logTag, " onVideoPlayStart");
                        if (listener != null) {
                            listener.onInterstitialAdStartPlaying();
                        }
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        SigmobLog.i(logTag + " onVideoPlayError:" + code + ":" + extra);
                        if (listener != null) {
                            // The SDK code is kept and the extra value becomes the message: code 3
                            // with extra 7 gives WMAdapterError(3, "7").
                            listener.onInterstitialAdFailToPlaying(new WMAdapterError(code, String.valueOf(extra)));
                        }
                    }
                });

                KsFullScreenVideoAd video = fullScreenAd;
                try {
                    // A null options map makes get throw, and the catch below reports that as a
                    // play failure.
                    Object direction = options.get("playDirection");
                    Object isMuted = options.get("autoPlayMuted");
                    KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                    // Only null, an empty string or the string "0" keep portrait. Any other value,
                    // including a non-string such as the Integer 0, selects landscape.
                    if (direction == null || direction.equals("") || direction.equals("0")) {
                        builder.showLandscape(false);
                    } else {
                        builder.showLandscape(true);
                    }
                    // The cast expects a CharSequence, and a value of another type throws and ends
                    // in a play failure. "1" turns sound off, "0" turns it on, and other text or
                    // no value leaves the builder default.
                    if (!TextUtils.isEmpty((CharSequence) isMuted)) {
                        if (isMuted.equals("1")) {
                            builder.videoSoundEnable(false);
                        } else if (isMuted.equals("0")) {
                            builder.videoSoundEnable(true);
                        }
                    }
                    // This inner try keeps a bad eCpm value from stopping the show; the error is
                    // only printed.
                    try {
                        if (adapter.getBiddingType() == 0) {
                            //竞胜竞败上报
                            Object bidEcpm = options.get("eCpm");
                            if (bidEcpm != null) {
                                // For bidding type 0, the host's eCPM is passed with 0 as the
                                // second value.
                                video.setBidEcpm(WMBidUtil.parseLong(bidEcpm), 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    video.showFullScreenVideoAd(context, builder.build());
                } catch (Throwable e) {
                    SigmobLog.e("ks showAd fail:", e);
                    if (listener != null) {
                        listener.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
                    }
                }
            } else if (listener != null) {
                listener.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
        } catch (Throwable error) {
            // Exceptions from the enable check or from setting the listener are reported as play
            // failures too.
            if (listener != null) {
                listener.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), error.getMessage()));
            }
        }
    }

    @Override
    public Object getAd() {
        return fullScreenAd;
    }

    @Override
    public void release() {
        // After this, isReady returns false and showAd fails until loadAd stores a new ad.
        if (fullScreenAd != null) {
            fullScreenAd = null;
        }
    }

    @Override
    public void notifyBiddingResult(boolean isSuccess, Map<String, Object> extra) {
        // Does nothing if no ad is held. On success, both bidEcpm and lossBidEcpm must be present
        // or no price is sent; 500 and 300 call setBidEcpm(500, 300).
        if (fullScreenAd != null) {
            if (isSuccess) {
                Object eCPMObj = extra.get("bidEcpm");
                Object lossBidObj = extra.get("lossBidEcpm");
                SigmobLog.i("c---notifyBiddingResult:" + eCPMObj + ":" + lossBidObj);
                if (eCPMObj != null && lossBidObj != null) {
                    long ePCM = WMBidUtil.parseLong(eCPMObj);
                    long lossECPM = WMBidUtil.parseLong(lossBidObj);
                    fullScreenAd.setBidEcpm(ePCM, lossECPM);
                }
            } else {
                //竞败原因
                Object adExposureFailedReasonCodeObj = extra.get("adExposureFailedReasonCode");
                // Falls back to 2 when the host gives no reason code. A given code must be an
                // Integer or the cast throws, and this method has no catch.
                int adExposureFailedReasonCode = 2;
                if (adExposureFailedReasonCodeObj != null) {
                    adExposureFailedReasonCode = (Integer) adExposureFailedReasonCodeObj;
                }
                // The reason may be absent. It is then passed to the SDK as null, and only the log
                // line is skipped.
                AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) extra.get("adExposureFailedReason");
                if (adExposureFailedReason != null) {
                    WMLogUtil.i("-------KsFull--AdExposureFailedReason: " + adExposureFailedReason.adUserName + " "
                            + adExposureFailedReason.adTitle);
                }
                fullScreenAd.reportAdExposureFailed(
                        adExposureFailedReasonCode, adExposureFailedReason);
            }
        }
    }
}
