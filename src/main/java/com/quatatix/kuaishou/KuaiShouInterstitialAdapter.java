/*
 * Connects the kwad SDK's interstitial ad to the mediation layer's custom interstitial contract.
 * loadAd builds a scene from the numeric slot id, asks the SDK load manager for interstitials and
 * keeps the first ad returned, setting the loaded flag. showAd wires SDK playback events to the
 * listener, builds a play config from the options map, shows the ad and then clears the flag.
 * isReady, getAd and release read or clear those same two fields, so a successful loadAd must
 * precede each showAd. notifyBiddingResult forwards auction outcomes to the held ad.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.text.TextUtils;

import com.cyronor.libs.log.StringLogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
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

public final class KuaiShouInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * The ad from the most recent successful load; null before any load and after release, and
     * still set after it has been shown.
     */
    public KsInterstitialAd interstitialAd;
    /**
     * Set true only when a load delivers a non-empty list; reset at the start of every load and
     * after each completed show call, so one load allows one show.
     */
    boolean loaded = false;
    WMCustomInterstitialAdapter adapter;
    AdapterListener listener;
    /**
     * Prefix for the callback log lines.
     */
    String tag = "KuaiShouInteractionExpressAd";

    @Override
    public final Object getAd() {
        return this.interstitialAd;
    }

    @Override
    public final void showAd(Activity activity, final Map<String, Object> map) {
        try {
            final KsInterstitialAd ksInterstitialAd = this.interstitialAd;
            // Showing is refused, with a play-failure report, unless a load has completed since
            // the last show.
            if (ksInterstitialAd == null || !this.loaded) {
                if (this.listener != null) {
                    this.listener.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
                }
                return;
            }
            // The listener is attached again on every show, replacing any earlier one. It maps
            // show to start-playing, click to click, video end to play-end, play error to
            // play-failure and page dismiss to close.
            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public final void onAdShow() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onAdShow");
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdStartPlaying();
                    }
                }

                @Override
                public final void onAdClicked() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onAdClicked");
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdClick();
                    }
                }

                @Override
                public final void onVideoPlayEnd() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onVideoPlayEnd");
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdPlayEnd();
                    }
                }

                @Override
                public final void onVideoPlayError(int code, int extra) {
                    SigmobLog.i(KuaiShouInterstitialAdapter.this.tag + " onVideoPlayError:" + code + ":" + extra);
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        AdapterListener adapterListener = KuaiShouInterstitialAdapter.this.listener;
                        adapterListener.onInterstitialAdFailToPlaying(new WMAdapterError(code, String.valueOf(extra)));
                    }
                }

                // Video start, skip and ad-closed events are only logged; the listener's close
                // callback comes from onPageDismiss instead.
                @Override
                public final void onVideoPlayStart() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onVideoPlayStart");
                }

                @Override
                public final void onSkippedAd() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onSkippedAd");
                }

                @Override
                public final void onPageDismiss() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onPageDismiss");
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdClose();
                    }
                }

                @Override
                public final void onAdClosed() {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onAdClosed");
                }
            });
            // A null options map throws here, and a non-CharSequence autoPlayMuted value fails the
            // cast below; both land in this block's catch and are reported as play failures.
            try {
                Object playDirection = map.get("playDirection");
                Object autoPlayMuted = map.get("autoPlayMuted");
                KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                // A missing, empty or "0" playDirection gives portrait, and any other value gives
                // landscape. The checks compare against strings, so an Integer 0 does not match
                // and selects landscape.
                if (playDirection == null || playDirection.equals("") || playDirection.equals("0")) {
                    builder.showLandscape(false);
                } else {
                    builder.showLandscape(true);
                }
                // "1" turns sound off and "0" turns it on; any other non-empty value leaves the
                // builder's default sound setting.
                if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                    if (autoPlayMuted.equals("1")) {
                        builder.videoSoundEnable(false);
                    } else if (autoPlayMuted.equals("0")) {
                        builder.videoSoundEnable(true);
                    }
                }
                try {
                    // Bidding type 0 pushes the eCpm option to the ad as its price, with a zero
                    // second price, before showing. A parse failure is only printed, so the show
                    // still goes ahead.
                    if (this.adapter.getBiddingType() == 0) {
                        Object eCpm = map.get("eCpm");
                        if (eCpm != null) {
                            ksInterstitialAd.setBidEcpm(WMBidUtil.parseLong(eCpm).longValue(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ksInterstitialAd.showInterstitialAd(activity, builder.build());
                // Cleared only after the SDK call returns, so a show that throws leaves the ad
                // marked loaded and isReady still true.
                this.loaded = false;
            } catch (Throwable th) {
                SigmobLog.e("ks showAd fail:", th);
                if (this.listener != null) {
                    this.listener.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), th.getMessage()));
                }
            }
        } catch (Throwable th) {
            if (this.listener != null) {
                this.listener.onInterstitialAdFailToPlaying(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), th.getMessage()));
            }
        }
    }

    @Override
    public final boolean isReady() {
        // True while the ad in use (full-screen video for sub type 1) is loaded and not yet shown.
        return fullScreen != null ? fullScreen.isReady() : !(!this.loaded || this.interstitialAd == null);
    }

    @Override
    public final void loadAd(String slotId) {
        try {
            // Reset first so that isReady is false while the request is in flight and stays false
            // if it fails.
            this.loaded = false;
            // The slot id is parsed to a number for the scene. Any throwable during setup reaches
            // the catch below and is reported as a load failure.
            com.kwad.sdk.api.KsScene.Builder builder = new com.kwad.sdk.api.KsScene.Builder(WMBidUtil.parseLong(slotId).longValue());
            // Bidding type 0 sends the stored bid response string with the request.
            if (this.adapter.getBiddingType() == 0) {
                builder.setBidResponseV2(this.adapter.getHbResponseStr());
            }
            KsAdSDK.getLoadManager().loadInterstitialAd(builder.build(), new KsLoadManager.InterstitialAdListener() {
                @Override
                public final void onError(int code, String msg) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(KuaiShouInterstitialAdapter.this.tag);
                    sb.append(" onError:");
                    sb.append(code);
                    sb.append(":");
                    StringLogger.appendAndLog(sb, msg);
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdFailToLoad(new WMAdapterError(code, msg));
                    }
                }

                @Override
                public final void onRequestResult(int adNumber) {
                    SigmobLog.i(KuaiShouInterstitialAdapter.this.tag + " onRequestResult:" + adNumber);
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdPreLoadSuccess();
                    }
                }

                @Override
                public final void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    StringLogger.appendAndLog(new StringBuilder(), KuaiShouInterstitialAdapter.this.tag, " onInterstitialAdLoad");
                    // A null or empty list counts as a load failure and leaves loaded false.
                    if (list == null || list.size() <= 0) {
                        if (KuaiShouInterstitialAdapter.this.listener != null) {
                            KuaiShouInterstitialAdapter.this.listener.onInterstitialAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null"));
                        }
                        return;
                    }
                    // Only the first ad is kept. The flag and field are set before any listener
                    // call, so isReady is already true when load success is reported.
                    KuaiShouInterstitialAdapter.this.loaded = true;
                    KuaiShouInterstitialAdapter.this.interstitialAd = list.get(0);
                    KuaiShouInterstitialAdapter kuaiShouInterstitialAdapter = KuaiShouInterstitialAdapter.this;
                    // For bidding type 1 the ad's own eCPM is reported as the bid price, before
                    // load success is signalled.
                    if (kuaiShouInterstitialAdapter.interstitialAd != null && kuaiShouInterstitialAdapter.adapter.getBiddingType() == 1) {
                        int eCPM = kuaiShouInterstitialAdapter.interstitialAd.getECPM();
                        if (kuaiShouInterstitialAdapter.listener != null) {
                            kuaiShouInterstitialAdapter.listener.adapterDidLoadBiddingPriceSuccess(String.valueOf(eCPM));
                        }
                    }
                    if (KuaiShouInterstitialAdapter.this.listener != null) {
                        KuaiShouInterstitialAdapter.this.listener.onInterstitialAdLoadSuccess(list);
                    }
                }
            });
        } catch (Throwable th) {
            SigmobLog.e("ks loadAd fail:", th);
            if (this.listener != null) {
                this.listener.onInterstitialAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), th.getMessage()));
            }
        }
    }

    @Override
    public final void release() {
        // Only the reference is dropped. With no ad, getAd returns null and the non-full-screen
        // branch of isReady reports false.
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
    }

    public KuaiShouInterstitialAdapter() {
        // The object serves as its own adapter and listener, so bidding type, bid response and
        // every callback go through inherited methods.
        this.adapter = this;
        this.listener = this;
    }

    @Override
    public final void notifyBiddingResult(boolean isWin, Map<String, Object> map) {
        WMLogUtil.i("-------KsInteraction---notifyBiddingResult: ".concat(String.valueOf(isWin)));
        // Bidding results are ignored when no ad is held.
        if (this.interstitialAd != null) {
            if (isWin) {
                Object bidEcpm = map.get("bidEcpm");
                Object lossBidEcpm = map.get("lossBidEcpm");
                StringBuilder sb = new StringBuilder();
                sb.append("d ---notifyBiddingResult:");
                sb.append(bidEcpm);
                sb.append(":");
                sb.append(lossBidEcpm);
                SigmobLog.i(sb.toString());
                // Prices are forwarded only when both are present; a win missing either one is
                // just logged.
                if (bidEcpm != null && lossBidEcpm != null) {
                    this.interstitialAd.setBidEcpm(WMBidUtil.parseLong(bidEcpm).longValue(), WMBidUtil.parseLong(lossBidEcpm).longValue());
                }
                return;
            }
            Object reasonCodeObj = map.get("adExposureFailedReasonCode");
            // A loss with no reason code is reported with code 2. A code that is present must be
            // an Integer, or the cast throws.
            int reasonCode = reasonCodeObj != null ? ((Integer) reasonCodeObj).intValue() : 2;
            AdExposureFailedReason adExposureFailedReason = (AdExposureFailedReason) map.get("adExposureFailedReason");
            if (adExposureFailedReason != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("----KsInteraction---Reason: ");
                sb2.append(adExposureFailedReason.adUserName);
                sb2.append(" ");
                sb2.append(adExposureFailedReason.adTitle);
                sb2.append(" ");
                sb2.append(adExposureFailedReason.isShow);
                sb2.append(" click: ");
                sb2.append(adExposureFailedReason.isClick);
                WMLogUtil.i(sb2.toString());
            }
            // The reason object is passed even when null; it is only logged when present.
            this.interstitialAd.reportAdExposureFailed(reasonCode, adExposureFailedReason);
        }
    }
}
