/*
 * Connects the Kuaishou SDK's reward video ad to the WindMill custom reward adapter contract.
 * loadAd builds a KsScene from the placement id and reward callback data, and its load listener
 * stores the first returned ad in rewardVideoAd. isReady, both showAd methods, getChannelObject,
 * getMediaExtraOption and notifyBiddingResult all read that field. showAd needs a successful load
 * first: it registers an interaction listener that forwards SDK playback, click, close and reward
 * events to the base class's call* methods, then plays with a config built from bidInfo. destroyAd
 * drops the reference, so later readiness checks and shows see no ad.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.cyronor.libs.log.StringLogger;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomRewardAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouRewardVideoAdapter extends WMCustomRewardAdapter {



    private String tag = "KuaiShouRewardVideoAdapter";
    private KsRewardVideoAd rewardVideoAd;
    private boolean pageDismissed  = false;


    /**
     * Sends the auction result back to the loaded Kuaishou ad and does nothing when no ad is held.
     * WMBidUtil turns the mediation map into outbound and channel-specific bid info, and
     * KuaiShouAdapterProxy.castBiddingInfo puts it into the form read below. A win sets the
     * winning and loss eCPM; a loss reports an exposure failure. Any exception is caught and
     * printed, so a bad map never breaks the mediation flow.
     */
    @Override
    public void notifyBiddingResult(boolean win, String winPrice, Map<String, Object> map) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult ")
                .append(win).append(":"), winPrice);
        try {

            if (rewardVideoAd != null) {
                // The flag is written into the caller's own map, so both WMBidUtil lookups below
                // see it, and so does the caller afterwards.
                map.put("isKS","0");
                Map outInfo =WMBidUtil.getBidInfoToOut(win, map);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + win + ":" + map + ":" + outInfo);
                Map info = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, map, outInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + info);
                // The channel-specific info is preferred. The generic outbound info outInfo is used
                // only when the channel lookup returns null.
                if (info != null) {
                    info = KuaiShouAdapterProxy.castBiddingInfo(win, info);
                } else {
                    info = KuaiShouAdapterProxy.castBiddingInfo(win, outInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + info);
                if (win) {
                    Object price = info.get("bidEcpm");
                    Object loser = info.get("lossBidEcpm");
                    // Both values must be present; if either is missing, setBidEcpm is skipped and
                    // the ad keeps its earlier eCPM.
                    if (price != null && loser != null) {
                        SigmobLog.i(getClass().getSimpleName() + " ---notifyBiddingResult:" + price + ":" + loser);
                        rewardVideoAd.setBidEcpm(WMBidUtil.parseLong(price), WMBidUtil.parseLong(loser));
                    }
                } else {
                    Object reasonCode = info.get("adExposureFailedReasonCode");
                    // The reason code defaults to 2 when info carries none. A present value must
                    // be an Integer, because the cast unboxes it; any other type throws, and the
                    // outer catch ends the report.
                    int code = 2;

                    if (reasonCode != null) {
                        code = (int) reasonCode;
                    }
                    // The reason object is read by the log line before reporting, so it must be in
                    // info for reportAdExposureFailed to be reached.
                    AdExposureFailedReason reason = (AdExposureFailedReason) info.get("adExposureFailedReason");
                    SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----4: winEcpm " + reason.winEcpm + " " + reason.adUserName);

                    rewardVideoAd.reportAdExposureFailed(code, reason);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the loaded SDK ad, which is null before a load succeeds and after destroyAd.
     */
    @Override
    public Object getChannelObject() {
        return rewardVideoAd;
    }

    /**
     * adSlotParams must hold "placementId" as a numeric String, optionally with a trailing L. A
     * missing or unparsable id throws inside the outer try and is reported through callLoadFail.
     * Results arrive later through the listener, not as a return value.
     */
    @Override
    public void loadAd(Context context, Map<String, Object> localParams, Map<String, Object> adSlotParams) {

        try {

            String codeId = (String) adSlotParams.get("placementId");

            // Strips one trailing L or l so the id parses as a number. For example, "8012345L"
            // becomes "8012345" before parseLong.
            if (codeId.endsWith("L") || codeId.endsWith("l")) {
                codeId = codeId.substring(0, codeId.length() - 1);
            }

            SigmobLog.i(tag + "----loadAd:---" + hashCode());

            KsScene.Builder builder = new KsScene.Builder(WMBidUtil.parseLong(codeId));

            // Reward callback data is optional: if serializing localParams fails, the exception is
            // printed and the load continues without that data.
            try {

                Map<String, String> rewardCallbackExtraData = new HashMap<>();
                // thirdUserId is always sent. extraData, which holds localParams as JSON, is added
                // only when localParams is non-null.
                rewardCallbackExtraData.put("thirdUserId",getUserId());
                if (localParams != null) {
                    String ext = JSONSerializer.Serialize(localParams);
                    SigmobLog.i(getClass().getSimpleName()+" json "+ext);
                    rewardCallbackExtraData.put("extraData", ext);
                }

                builder.rewardCallbackExtraData(rewardCallbackExtraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With bidding type 0, the mediation's bid response string is passed to the scene.
            // With bidding type 1, the ad's own eCPM is reported after load instead, as in
            // onRewardVideoResult.
            if(getBiddingType() == 0) {
                builder.setBidResponseV2(getHbResponseStr());
            }


            KsScene scene = builder.build();
            // codeId is reassigned above, so the anonymous listener needs this unchanging copy for
            // its failure message.
            String finalCodeId = codeId;
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {


                // This callback can store the first ad before onRewardVideoAdLoad runs. It only
                // reports a bid price, and only for bidding type 1; callLoadSuccess is left to
                // onRewardVideoAdLoad. For example, getECPM returning 350 is sent as
                // BidPrice("350").
                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> adList) {

                    SigmobLog.i(KuaiShouRewardVideoAdapter.this.getClass().getSimpleName() + " onRewardVideoResult()");
                    if (adList != null && adList.size() > 0) {
                        rewardVideoAd = adList.get(0);

                    }


                    if(rewardVideoAd != null&&getBiddingType() == 1){
                        int price = rewardVideoAd.getECPM();
                        String biddingPrice = String.valueOf(price);
                        callLoadBiddingSuccess(new BidPrice(biddingPrice));
                    }

                }

                // The SDK's load error code and message go unchanged into callLoadFail.
                @Override
                public void onError(int code, String msg) {


                    StringLogger.appendAndLog(new StringBuilder().append(KuaiShouRewardVideoAdapter.this.getClass().getName())
                            .append(" onError:").append(code).append(":"), msg);
                    callLoadFail(new WMAdapterError(code, msg));

                }

                // A null or empty list counts as a load failure, with the adapter-load error code
                // and the trimmed placement id in the message.
                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                    SigmobLog.i(KuaiShouRewardVideoAdapter.this.getClass().getName()+" onRewardVideoAdLoad");
                    if (adList != null && adList.size() > 0) {
                        rewardVideoAd = adList.get(0);
                        callLoadSuccess(adList);
                    }else{
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null for codeId " + finalCodeId));
                    }

                }

            });
        } catch (Throwable e) {
            SigmobLog.e("ks loadAd fail:", e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * True only when an ad is held and the SDK reports it enabled. An SDK exception is logged and
     * treated as not ready.
     */
    @Override
    public boolean isReady() {
        try {
            if (rewardVideoAd != null) {
                return rewardVideoAd.isAdEnable();
            }
        } catch (Throwable e) {
            SigmobLog.e("ks isReady fail:", e);
        }
        return false;
    }

    /**
     * A fresh interaction listener is registered on every show, just before playback. If no
     * enabled ad is held, a play error is reported instead of throwing.
     */
    @Override
    public void showAd(Activity activity, HashMap<String, String> namelist, Map<String, Object> bidInfo) {
        try {
            KuaiShouRewardVideoAdapter.this.pageDismissed = false;
            if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
                rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        SigmobLog.i(KuaiShouRewardVideoAdapter.this.getClass().getName()+" onAdClicked");
                        callVideoAdClick();
                    }

                    @Override
                    public void onPageDismiss() {
                        SigmobLog.i(tag+"---onPageDismiss");
                        pageDismissed = false;
                        callVideoAdClosed();
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        SigmobLog.i(tag+"---onVideoPlayError:" + code + ":" + extra);
                        callVideoAdPlayError(new WMAdapterError(code, String.valueOf(extra)));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        SigmobLog.i(tag+"---onVideoPlayEnd");
                        callVideoAdPlayComplete();
                    }

                    // The mediation's show event is signalled when the video starts playing, not
                    // when the page opens.
                    @Override
                    public void onVideoPlayStart() {
                        SigmobLog.i(tag+"----onVideoPlayStart");
                        callVideoAdShow();
                    }

                    // Reported as a skip; the played duration is not passed on.
                    @Override
                    public void onVideoSkipToEnd(long playDuration) {
                        SigmobLog.i(tag+"---onVideoSkipToEnd");
                        callVideoAdSkipped();
                    }

                    // Only this no-argument verify callback grants the reward. The map, extra and
                    // step variants below just log.
                    @Override
                    public void onRewardVerify() {
                        SigmobLog.i(tag+"---onRewardVerify "+pageDismissed);
                        callVideoAdReward(true);
                    }

                    @Override
                    public void onRewardVerify(Map<String, Object> map) {
                        SigmobLog.i(tag+"---onRewardVerify map  "+pageDismissed);
                    }

                    @Override
                    public void onExtraRewardVerify(int rewardType) {
                        SigmobLog.i(tag+"---onExtraRewardVerify");
                    }

                    @Override
                    public void onRewardStepVerify(int taskId, int stepNumber) {
                        SigmobLog.i(tag+"---onRewardStepVerify");
                    }
                });
                showAd(rewardVideoAd, activity, bidInfo);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Builds the play config from bidInfo; a null bidInfo keeps the builder's defaults.
     * playDirection "1" selects landscape. Sound is on only when autoPlayMuted equals "0", so an
     * absent value plays muted. Both checks compare against Strings, so a numeric 1 or 0 does not
     * match.
     */
    public void showAd(KsRewardVideoAd rewardVideoAd, Activity activity, Map<String, Object> bidInfo) {
        try {
            KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
            WMLogUtil.i(tag+"--------showAd:  "+pageDismissed);

            if (bidInfo != null) {
                Object playDirection = bidInfo.get("playDirection");
                if(playDirection!=null&&"1".equals(playDirection)){
                    builder.showLandscape(true);
                }

                Object autoPlayMuted = bidInfo.get("autoPlayMuted");
                if(autoPlayMuted!=null&&"0".equals(autoPlayMuted)){
                    builder.videoSoundEnable(true);
                }else{
                    builder.videoSoundEnable(false);
                }


                // For bidding type 0, the show-time eCpm becomes the bid price, with a loss eCPM
                // of 0. Exceptions here are swallowed so that the ad is still shown.
                try {
                    if(getBiddingType() == 0){
                        Object bidding =  bidInfo.get("eCpm");

                        if(bidding!=null){

                            rewardVideoAd.setBidEcpm(WMBidUtil.parseLong(bidding),0);

                        }
                    }

                }catch (Exception e){

                }

            }

            rewardVideoAd.showRewardVideoAd(activity, builder.build());
        } catch (Throwable e) {
            SigmobLog.e("ks showAd fail:", e);
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }

    /**
     * Passes the SDK's media extra info through KuaiShouAdapterProxy.getRequestId. Returns null
     * while no ad is held.
     */
    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (rewardVideoAd != null) {
            return KuaiShouAdapterProxy.getRequestId(rewardVideoAd.getMediaExtraInfo());
        }
        return null;
    }


    /**
     * Only clears the reference. After this, isReady returns false and showAd reports a play error
     * until the next successful load.
     */
    @Override
    public void destroyAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }

    }
}
