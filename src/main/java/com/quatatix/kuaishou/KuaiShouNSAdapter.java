/*
 * Adapts one native ad from the KsAdSDK to the splash adapter contract, rendering it with
 * SplashViewManager at a chosen width and height. loadAd records the display size and lets
 * serverExtra override it. It then builds a one-ad KsScene, and from the SDK listener stores the
 * first ad in a KuaiShouAdHolder and reports the bid price, success or failure. showAd needs a
 * completed load, draws the holder into the given parent and forwards show, click, close and error
 * events as splash events. The fields nativeAd, adHolder, loaded, screenWidth and screenHeight
 * link these calls, and each successful load allows one show.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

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
import com.quatatix.vivatb.custom.WMCustomSplashAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.widget.SplashViewManager;
import com.quatatix.vivatb.widget.ViewInteractionListener;

import java.util.List;
import java.util.Map;

public class KuaiShouNSAdapter extends WMCustomSplashAdapter {

    private KsNativeAd nativeAd;

    private KuaiShouAdHolder adHolder;
    /**
     * Set by the load listener; cleared at the start of each loadAd, by showAd and by destroyAd.
     * isReady and showAd both require it.
     */
    private boolean loaded = false;
    /**
     * Size passed to SplashViewManager: taken from the display in loadAd, then replaced by
     * ad_key_width or ad_key_height from serverExtra when those values are non-zero.
     */
    private int screenWidth;
    private int screenHeight;


    @Override
    public void loadAd(Context context, final ViewGroup parent, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        try {
            loaded = false;
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            final String slot = (String) localExtra.get("placementId");
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd " + slot);

            // Defaults come from the load context's display metrics, in pixels.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            // Overrides are optional, and a missing or zero value keeps the display size; for
            // example, ad_key_width 720 with ad_key_height 0 gives a width of 720 and the display
            // height. The values are cast to int, and any exception here is printed and leaves the
            // sizes as they stood at that point.
            try {
                Object w = serverExtra.get("ad_key_width");
                if (w != null && (int) w != 0) {
                    screenWidth = WMBidUtil.parseInt(String.valueOf(w));
                }
                Object h = serverExtra.get("ad_key_height");
                if (h != null && (int) h != 0) {
                    screenHeight = WMBidUtil.parseInt(String.valueOf(h));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Requests exactly one ad, and the numeric slot id is parsed from the placementId
            // string.
            final KsScene.Builder kBuilder = new KsScene.Builder(WMBidUtil.parseLong(slot)).adNum(1);

            // With bidding type 0 the header-bidding response string is attached to the request,
            // and showAd later sets the eCpm from localExtra on the ad.
            if (getBiddingType() == 0) {
                kBuilder.setBidResponseV2(getHbResponseStr());

            }

            NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
            nativeAdExtraData.setEnableShake(true);
            kBuilder.setNativeAdExtraData(nativeAdExtraData);

            // The listener fires asynchronously, so the ad, holder and loaded flag are set only
            // once it runs.
            KsAdSDK.getLoadManager().loadNativeAd(kBuilder.build(), new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                    StringLogger.appendAndLog(new StringBuilder().append(KuaiShouNSAdapter.this.getClass().getSimpleName()).append(" onError ").append(code).append(":"), msg);
                    callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onNativeAdLoad(List<KsNativeAd> list) {
                    SigmobLog.i(KuaiShouNSAdapter.this.getClass().getSimpleName() + " onNativeAdLoad()");
                    // A null or empty list is reported as a load failure naming the slot.
                    if (list != null && !list.isEmpty()) {
                        loaded = true;
                        nativeAd = list.get(0);

                        adHolder = new KuaiShouAdHolder(context, nativeAd, getChannelId(), localExtra);

                        // With bidding type 1 the ad's ECPM becomes the bid, reported before load
                        // success; for example, an ECPM of 120 becomes BidPrice("120").
                        if (getBiddingType() == 1) {
                            int price = nativeAd.getECPM();
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                        }

                        callLoadSuccess(list);
                    } else {
                        String msg = "list is null or size be 0 " + slot;
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or submitting the request becomes a load failure
            // carrying its message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void destroyAd() {
        // Releases the holder but keeps nativeAd, so getChannelObject still returns the last ad
        // while isReady turns false.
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
        // Returns null until a load has produced a holder whose base ad is non-null.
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
        return loaded && nativeAd != null && adHolder != null;
    }

    @Override
    public void notifyBiddingResult(boolean win, String winPrice, Map<String, Object> localExtra) {
        StringLogger.appendAndLog(new StringBuilder().append(this.getClass().getSimpleName()).append("notifyBiddingResult:").append(win).append(":"), winPrice);
        // With no loaded ad the result is only logged.
        if (nativeAd != null) {
            localExtra.put("isKS", "0");
            Map out = WMBidUtil.getBidInfoToOut(win, localExtra);
            SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----1" + ":" + getChannelId() + ":" + win + ":" + localExtra + ":" + out);
            Map info = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, localExtra, out);
            SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----2" + ":" + info);
            // Channel-specific bid info is preferred; when it is null, the generic map from
            // getBidInfoToOut is converted instead.
            if (info != null) {
                info = KuaiShouAdapterProxy.castBiddingInfo(win, info);
            } else {
                info = KuaiShouAdapterProxy.castBiddingInfo(win, out);
            }
            SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----3" + ":" + info);
            if (win) {
                Object bidEcpm = info.get("bidEcpm");
                Object lossBidEcpm = info.get("lossBidEcpm");
                // A win is applied to the ad only when both bidEcpm and lossBidEcpm are present.
                if (bidEcpm != null && lossBidEcpm != null) {
                    SigmobLog.i(this.getClass().getSimpleName() + " ---notifyBiddingResult:" + bidEcpm + ":" + lossBidEcpm);
                    nativeAd.setBidEcpm(WMBidUtil.parseLong(bidEcpm), WMBidUtil.parseLong(lossBidEcpm));
                }
            } else {
                // A loss uses reason 2 unless adExposureFailedReasonCode is supplied as an
                // Integer; the reason object may be absent and is then passed as null.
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
    public void showAd(Activity activity, ViewGroup parent, Map<String, Object> localExtra) {
        try {
            SigmobLog.i(this.getClass().getSimpleName() + " showAd");
            // Showing before a successful load reports a splash show error instead of throwing.
            if (nativeAd == null || adHolder == null || !loaded) {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            } else {
                try {
                    // In bidding type 0 the eCpm from localExtra becomes the bid price, with a
                    // loss price of 0; an exception here is printed and the show continues.
                    if (getBiddingType() == 0) {
                        Object eCpm = localExtra.get("eCpm");
                        if (eCpm != null) {
                            nativeAd.setBidEcpm(WMBidUtil.parseLong(eCpm), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uses the size fixed during loadAd, not the size of the parent, and each listener
                // callback maps directly onto a splash event.
                SplashViewManager splashViewManager = new SplashViewManager(screenWidth, screenHeight, adHolder, localExtra, new ViewInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdClick() {

                        callSplashAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        callSplashAdClosed();
                    }

                    @Override
                    public void onAdShowError(WMAdapterError error) {
                        callSplashAdShowError(error);
                    }
                });
                // The view is attached to the parent passed to showAd, not to the one given to
                // loadAd.
                splashViewManager.show(parent);

            }
            // Cleared whether or not the show started, so a second showAd without a new load
            // reports a show error.
            loaded = false;
        } catch (Exception e) {
            // Exceptions during rendering become a splash show error.
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }
}
