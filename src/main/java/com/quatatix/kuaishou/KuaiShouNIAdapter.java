/*
 * Adapts a single native ad from the KsAdSDK to the interstitial adapter contract. loadAd builds a
 * one-ad KsScene, and the SDK listener stores the first returned ad, wraps it in a
 * KuaiShouAdHolder and reports the bid price, load success or failure through the inherited call*
 * methods. showAd then renders that holder through InterstitialViewManager and forwards its show,
 * click, close and error events. The fields nativeAd, adHolder and loaded are shared across these
 * calls, so a load must complete before isReady is true or showAd can render, and each successful
 * load allows one show.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.cyronor.libs.log.StringLogger;
import com.kwad.sdk.api.BaseKSAd;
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
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.widget.InterstitialViewManager;
import com.quatatix.vivatb.widget.ViewInteractionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouNIAdapter extends WMCustomInterstitialAdapter {

    /**
     * Set only from the load listener, to the first ad of the returned list; read by bidding,
     * showAd and getChannelObject.
     */
    private KsNativeAd nativeAd;

    /**
     * Wrapper around nativeAd that the view manager renders; destroyAd releases and clears it.
     */
    private KuaiShouAdHolder adHolder;

    /**
     * True from a successful load until the next showAd or destroyAd; cleared at the start of
     * every loadAd, so a failed reload leaves the adapter not ready.
     */
    private boolean loaded = false;

    @Override
    public void loadAd(final Context context, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {

        try {
            loaded = false;
            // A null context reports a load failure at once, and no SDK request is made.
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            // A placementId value that is not a String throws on the cast, and the outer catch
            // turns that into a load failure.
            final String slot = (String) localExtra.get("placementId");
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + slot);

            // Requests exactly one ad, and the numeric slot id is parsed from the placementId
            // string.
            final KsScene.Builder kBuilder = new KsScene.Builder(WMBidUtil.parseLong(slot)).adNum(1);

            // With bidding type 0 the header-bidding response string from the base class is
            // attached to the request, and showAd later pushes the eCpm from localExtra into the
            // ad.
            if (getBiddingType() == 0) {
                kBuilder.setBidResponseV2(getHbResponseStr());
            }

            NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
            nativeAdExtraData.setEnableShake(true);
            kBuilder.setNativeAdExtraData(nativeAdExtraData);

            // The listener fires asynchronously, so loaded, nativeAd and adHolder are set only
            // once it runs; context and localExtra are final so the callback can build the holder
            // from them.
            KsAdSDK.getLoadManager().loadNativeAd(kBuilder.build(), new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    StringLogger.appendAndLog(new StringBuilder().append(KuaiShouNIAdapter.this.getClass().getSimpleName()).append(" onError ").append(code).append(":"), msg);
                    callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    SigmobLog.i(KuaiShouNIAdapter.this.getClass().getSimpleName() + " onNativeAdLoad()");
                    // A null or empty list is treated as a load failure whose message carries the
                    // slot id.
                    if (list != null && !list.isEmpty()) {
                        loaded = true;
                        nativeAd = list.get(0);

                        adHolder = new KuaiShouAdHolder(context, nativeAd, getChannelId(), localExtra);

                        // With bidding type 1 the ad's own ECPM is reported as the bid before load
                        // success; for example, an ECPM of 350 becomes BidPrice("350").
                        if (getBiddingType() == 1) {
                            int price = nativeAd.getECPM();
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                        }

                        // The whole list is passed on, although only its first ad is kept.
                        callLoadSuccess(list);
                    } else {
                        String msg = "list is null or size be 0 " + slot;
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or submitting the request becomes a load failure
            // carrying the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void notifyBiddingResult(boolean win, String winPrice, Map<String, Object> localExtra) {
        StringLogger.appendAndLog(new StringBuilder().append(this.getClass().getSimpleName()).append("notifyBiddingResult:").append(win).append(":"), winPrice);
        // Without a loaded ad there is nothing to report to, so the result is only logged.
        if (nativeAd != null) {
            // Mutates the caller's localExtra before it is turned into bid info.
            localExtra.put("isKS", "0");
            Map out = WMBidUtil.getBidInfoToOut(win, localExtra);
            SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----1" + ":" + getChannelId() + ":" + win + ":" + localExtra + ":" + out);
            // Channel-specific bid info is preferred; if it is null, the generic map from
            // getBidInfoToOut is used instead, and either map is passed through
            // KuaiShouAdapterProxy.castBiddingInfo.
            Map info = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, localExtra, out);
            SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----2" + ":" + info);
            if (info != null) {
                info = KuaiShouAdapterProxy.castBiddingInfo(win, info);
            } else {
                info = KuaiShouAdapterProxy.castBiddingInfo(win, out);
            }
            SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----3" + ":" + info);
            // On a win, both bidEcpm and lossBidEcpm must be present to be pushed into the ad; if
            // either is missing, nothing is set.
            if (win) {
                Object bidEcpm = info.get("bidEcpm");
                Object lossBidEcpm = info.get("lossBidEcpm");
                if (bidEcpm != null && lossBidEcpm != null) {
                    SigmobLog.i(this.getClass().getSimpleName() + " ---notifyBiddingResult:" + bidEcpm + ":" + lossBidEcpm);
                    nativeAd.setBidEcpm(WMBidUtil.parseLong(bidEcpm), WMBidUtil.parseLong(lossBidEcpm));
                }
            } else {
                // On a loss the reason code defaults to 2 unless the info supplies
                // adExposureFailedReasonCode, which must be an Integer for the cast; the
                // AdExposureFailedReason object may be absent and is then passed as null.
                int reason = 2;
                Object rCode = info.get("adExposureFailedReasonCode");
                if (rCode != null) {
                    reason = (int) rCode;
                }
                AdExposureFailedReason exposureFailedReason = (AdExposureFailedReason) info.get("adExposureFailedReason");
                nativeAd.reportAdExposureFailed(reason, exposureFailedReason);
            }
        }
    }

    @Override
    public void destroyAd() {
        // Releases the holder but keeps nativeAd, so getChannelObject still returns the last ad
        // while isReady becomes false.
        if (adHolder != null) {
            adHolder.destroy();
            adHolder = null;
        }
        loaded = false;
    }

    @Override
    public Object getChannelObject() {
        return nativeAd;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns null until a load has created a holder whose base ad is non-null.
        if (adHolder != null) {
            BaseKSAd baseAd = adHolder.baseAd;
            if (baseAd != null) {
                return KuaiShouAdapterProxy.getRequestId(baseAd.getMediaExtraInfo());
            }
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // showAd checks this same condition before rendering.
        return loaded && nativeAd != null && adHolder != null;
    }


    @Override
    public void showAd(Activity activity, HashMap<String, String> serverExtra, Map<String, Object> localExtra) {

        try {
            SigmobLog.i(this.getClass().getSimpleName() + " showAd");
            // Showing without a ready ad reports a play error rather than throwing.
            if (nativeAd == null || adHolder == null || !loaded) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            } else {
                try {
                    // In bidding type 0 the eCpm from localExtra is set as the bid price, with a
                    // loss price of 0; a failure here is printed and the show still goes ahead.
                    if (getBiddingType() == 0) {
                        Object eCpm = localExtra.get("eCpm");
                        if (eCpm != null) {
                            nativeAd.setBidEcpm(WMBidUtil.parseLong(eCpm), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The view manager renders the holder inside the activity, and each of its
                // callbacks maps one-to-one onto a video-ad event of the base class.
                InterstitialViewManager interstitialViewManager = new InterstitialViewManager(activity, adHolder, localExtra, new ViewInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        callVideoAdClosed();
                    }

                    @Override
                    public void onAdShowError(WMAdapterError error) {
                        callVideoAdPlayError(error);
                    }
                });

                // Only the first onDownloadActive reports a download click; downloadStarted
                // suppresses the later progress updates, and the other download states are not
                // forwarded.
                adHolder.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                    private boolean downloadStarted = false;
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if(!downloadStarted){
                            downloadStarted =true;
                            callVideoAdClickDownload();
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });

                // Tips from the base class are applied before the view is shown.
                interstitialViewManager.setTips(getTips());
                interstitialViewManager.show();
            }
            // Cleared on both branches, so each successful load allows only one show, and a second
            // showAd reports a play error.
            loaded = false;
        } catch (Exception e) {
            // Exceptions during rendering become a play error instead of reaching the caller.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }
}
