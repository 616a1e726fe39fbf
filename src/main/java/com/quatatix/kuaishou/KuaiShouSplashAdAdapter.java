/*
 * Connects the Kuaishou splash screen ad to the WindMill custom splash adapter. This instance is
 * also the SDK's load listener and the splash interaction listener, so load and display events
 * arrive as its own methods. loadAd clears ready and requests an ad; onSplashScreenAdLoad stores
 * the ad and sets ready, and isReady and showAd both check it. showAd puts the SDK view full-size
 * into the given container and then clears ready, so each load allows one display through this
 * path. notifyBiddingResult reports wins and losses the same way as the reward adapter.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyronor.libs.log.StringLogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomSplashAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.util.Map;

public class KuaiShouSplashAdAdapter extends WMCustomSplashAdapter implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {
    /**
     * Cleared when a load starts, after every show attempt and in destroyAd; set only by a
     * successful load. isReady also requires splashAd to be non-null.
     */
    private boolean ready =  false;
    private KsSplashScreenAd splashAd = null;
    private final String tag = getClass().getSimpleName();

    /**
     * For bidding type 1, the bid price is reported before callLoadSuccess, so the mediation has
     * the bid when the load completes. For example, getECPM 500 becomes BidPrice("500").
     */
    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        StringLogger.appendAndLog(new StringBuilder(), tag, "---onSplashScreenAdLoad");
        splashAd = ksSplashScreenAd;
        ready = true;
        if (splashAd != null&&getBiddingType() == 1) {
            int price = splashAd.getECPM();
            String biddingPrice = String.valueOf(price);
            callLoadBiddingSuccess(new BidPrice(biddingPrice));
        }
        this.callLoadSuccess(ksSplashScreenAd);

    }

    @Override
    public void onError(int code, String msg) {
        SigmobLog.i(tag + " onError: " + code + ":" + msg);
        callLoadFail(new WMAdapterError(code, msg));
    }

    @Override
    public Object getChannelObject() {
        return splashAd;
    }

    @Override
    public boolean isReady() {
        return ready&&splashAd != null;
    }

    /**
     * Trims the placement id the same way as the reward adapter, with no reward callback data.
     * Passing this as the listener routes results to onSplashScreenAdLoad or onError.
     */
    @Override
    public void loadAd(Context context, ViewGroup viewGroup, Map<String, Object> localParams, Map<String, Object> adSlotParams) {
        try {
            ready =false;
            String codeId =(String)adSlotParams.get("placementId");
            if(codeId.endsWith("L")||codeId.endsWith("l")) {
                codeId = codeId.substring(0,codeId.length()-1);
            }
            SigmobLog.i(tag + "---loadAd:" + codeId);
            KsScene.Builder builder = new KsScene.Builder(WMBidUtil.parseLong(codeId));
            if(getBiddingType() == 0) {
                builder.setBidResponseV2(getHbResponseStr());
            }
            KsScene scene = builder.build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, this);

        } catch (Exception e) {

            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage()));

        }
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            splashAd = null;
        }
        ready = false;
    }

    /**
     * Needs a loaded, unshown ad. For bidding type 0, the show-time eCpm is set with a loss eCPM
     * of 0. Any exception from that step, including one from a null bidInfo, is printed, and the
     * view is still attached.
     */
    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> bidInfo) {
        try {
            if (splashAd != null&&ready) {
                try {

                    if(getBiddingType() == 0){
                        Object bidding =  bidInfo.get("eCpm");

                        if(bidding!=null){
                            splashAd.setBidEcpm(WMBidUtil.parseLong(bidding),0);

                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                View view = splashAd.getView(viewGroup.getContext(), this);
                // Clearing the container first makes the splash view its only child, sized by
                // MATCH_PARENT to fill it.
                viewGroup.removeAllViews();
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(view);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mKsSplashScreenAd is null"));
            }
            // Runs on the error branch too, so a second showAd after any attempt reports a show
            // error.
            ready = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));

        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (splashAd != null) {
            return KuaiShouAdapterProxy.getRequestId(splashAd.getMediaExtraInfo());
        }
        return null;
    }


    @Override
    public void onAdClicked() {
        SigmobLog.i(tag + "---onAdClicked");
        callSplashAdClick();
    }

    @Override
    public void onAdShowError(int code, String msg) {
        SigmobLog.i(tag + "----onAdShowError: " + code + ":" + msg);
        callSplashAdShowError(new WMAdapterError(code, msg));
    }

    @Override
    public void onAdShowEnd() {
        SigmobLog.i(tag + "----onAdShowEnd");
        callSplashAdClosed();
    }

    @Override
    public void onAdShowStart() {
        SigmobLog.i(tag + "----onAdShowStart");
        callSplashAdShow();
    }

    @Override
    public void onSkippedAd() {
        SigmobLog.i(tag + "----onSkippedAd");
        callSplashAdSkipped();
    }

    /**
     * Same flow as the reward adapter: unless no ad is held, a win sets the winning and loss eCPM,
     * a loss reports an exposure failure with reason code 2 by default, and exceptions are
     * printed.
     */
    @Override
    public void notifyBiddingResult(boolean win, String winPrice, Map<String, Object> map) {
        StringLogger.appendAndLog(new StringBuilder().append(tag).append(" notifyBiddingResult ").append(win).append(":"), winPrice);
        try {

            if (splashAd != null) {
                map.put("isKS","0");
                Map outInfo =WMBidUtil.getBidInfoToOut(win, map);
                SigmobLog.i(tag + " notifyBiddingResult-----1:" + getChannelId() + ":" + win + ":" + map + ":" + outInfo);
                Map info = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, map, outInfo);
                SigmobLog.i(tag + " notifyBiddingResult-----2:" + info);
                if (info != null) {
                    info = KuaiShouAdapterProxy.castBiddingInfo(win, info);
                } else {
                    info = KuaiShouAdapterProxy.castBiddingInfo(win, outInfo);
                }
                SigmobLog.i(tag + " notifyBiddingResult-----3:" + info);
                if (win) {
                    Object price = info.get("bidEcpm");
                    Object loser = info.get("lossBidEcpm");
                    if (price != null && loser != null) {
                        SigmobLog.i(getClass().getSimpleName() + " ---notifyBiddingResult:" + price + ":" + loser);
                        splashAd.setBidEcpm(WMBidUtil.parseLong(price), WMBidUtil.parseLong(loser));
                    }
                } else {
                    Object reasonCode = info.get("adExposureFailedReasonCode");
                    int code = 2;

                    if (reasonCode != null) {
                        code = (int) reasonCode;
                    }
                    AdExposureFailedReason reason = (AdExposureFailedReason) info.get("adExposureFailedReason");
                    SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----4: winEcpm " + reason.winEcpm + " " + reason.adUserName);
                    splashAd.reportAdExposureFailed(code, reason);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The download-tip dialog callbacks and onRequestResult only log; nothing is forwarded to the
     * mediation.
     */
    @Override
    public void onDownloadTipsDialogCancel() {
        StringLogger.appendAndLog(new StringBuilder(), tag, " onDownloadTipsDialogCancel");
    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        StringLogger.appendAndLog(new StringBuilder(), tag, " onDownloadTipsDialogDismiss");
    }

    @Override
    public void onDownloadTipsDialogShow() {
        StringLogger.appendAndLog(new StringBuilder(), tag, " onDownloadTipsDialogShow");
    }

    @Override
    public void onRequestResult(int adNumber) {
        SigmobLog.i(tag + " onRequestResult:" + adNumber);
    }
}
