/*
 * Adapts a rewarded-video ad from the imported ad SDK to the mediation layer's custom reward
 * adapter contract. loadAd builds an ad slot, requests the ad, and stores the loaded ad through
 * its listener. It reports bidding and fill success according to the bidding and fill types.
 * showAd plays the ad, and interaction callbacks are translated into the base class's call*
 * notifications. notifyBiddingResult, destroyAd and the query methods all act on the stored ad, so
 * they do nothing, or return empty or false results, until a load has succeeded. The close event
 * comes either from the SDK's onAdClose or, when auto-close tracking is on, from the last tracked
 * proxy activity being destroyed; the shared showing flag ensures only the first of these reports
 * it.
 */
package com.quatatix.gromore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.bytedance.pangle.activity.GenerateProxyAppCompatActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomRewardAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GroRewardAdAdapter extends WMCustomRewardAdapter {
    /**
     * Set only when the SDK delivers a loaded ad, and cleared by destroyAd; most other members
     * read it and fall back to a no-op or empty result while it is null.
     */
    private TTRewardVideoAd      rewardVideoAd;
    /**
     * Built only when the bidding type is 1; its highestPrice becomes the reported bid, and it is
     * passed to the show report.
     */
    private PathChainReport       bidInfo;
    /**
     * Parsed from localExtra at each load and handed to the report factory when a bidding load
     * succeeds.
     */
    private int loadMode;
    /**
     * Taken from localExtra "auto_close_callback" at each show; true only when that value equals
     * the string "1", and it gates the activity tracking in onCreate and onDestroy.
     */
    private boolean autoCloseCallback = false;
    /**
     * Weak references let destroyed proxy activities be collected; an entry is removed when
     * onDestroy receives the activity it refers to.
     */
    private ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
    /**
     * Set at show start and cleared by whichever close path fires first, so the close callback
     * reaches the base class once per show.
     */
    private boolean showing = false;

    @Override
    public void notifyBiddingResult(boolean isWin, String ecpm, final Map<String,Object> extras){
        SigmobLog.i(getClass().getSimpleName()+ " notifyBiddingResult "+isWin+":"+ecpm);
        // The whole body is guarded, so a missing or non-numeric price stops the win or loss
        // notice without raising an exception to the caller.
        try{
            // With no loaded ad there is nothing to notify, so the result is silently dropped.
            if (rewardVideoAd != null) {
                Map<String,Object>  infoToOut = WMBidUtil.getBidInfoToOut(isWin,extras);
                SigmobLog.i(getClass().getSimpleName()+ " notifyBiddingResult-----1:" +getChannelId()+":"+ isWin+":"+extras+":"+infoToOut);
                Map<String,Object>  bidInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(),isWin,extras,infoToOut);
                SigmobLog.i(getClass().getSimpleName()+ " notifyBiddingResult-----2:"+bidInfo);
                // Channel-specific bid info, when available, takes precedence over the generic
                // outbound info; either way castBiddingInfo produces the map read below.
                if(bidInfo != null){
                    infoToOut = GroAdapterProxy.castBiddingInfo(isWin, bidInfo);
                }else{
                    infoToOut = GroAdapterProxy.castBiddingInfo(isWin, infoToOut);
                }
                SigmobLog.i(getClass().getSimpleName()+ " notifyBiddingResult-----3:"+infoToOut);
                if(isWin){
                    // A win passes only the "auctionBidToWin" price; a loss passes price, reason
                    // and winning bidder, and each is converted with String.valueOf before
                    // parsing.
                    rewardVideoAd.win(Double.parseDouble(String.valueOf(infoToOut.get("auctionBidToWin"))));
                }else{
                    rewardVideoAd.loss(Double.parseDouble(String.valueOf(infoToOut.get("auctionPrice"))),
                            String.valueOf(infoToOut.get("lossReason")),
                            String.valueOf(infoToOut.get("winBidder")));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Context context, Map<String,Object> info,Map<String,Object> localExtra) {
        try {
            // Reset so close events from a previous show cannot fire for this load.
            showing = false;
            // Computed before any request, and captured together with placementId by the listener
            // callbacks below.
            loadMode = ExpressAdFactory.parseFloorPrice(localExtra);
            final String placementId = (String) localExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName()+ "---loadAd " +placementId+"serverExtra: "+localExtra);
            TTAdNative.RewardVideoAdListener mRewardVideoAdListener = new TTAdNative.RewardVideoAdListener(){
                @Override
                public void onError(int code, String message) {
                    SigmobLog.i("---Gro--onError "+code+":"+message);
                    // Converts the SDK's numeric error and message into the adapter error type;
                    // the message is also mapped to a reason.
                    callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message),message));
                }

                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd rewardVideoAd) {
                    SigmobLog.i("---onRewardVideoAdLoad ");
                    // Stored before the listeners are attached, because every listener callback
                    // reads the ad through getRewardVideoAd.
                    setRewardVideoAd(rewardVideoAd);
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if(getRewardVideoAd()!= null && getRewardVideoAd().getMediationManager()!= null){
                                // Each interaction callback refreshes the eCPM from the mediation
                                // manager's show eCPM before notifying the base class, so the
                                // value reflects the network that actually served the ad.
                                setGroEcpm(ExpressAdFactory.toGroEcpm(getRewardVideoAd().getMediationManager().getShowEcpm()));
                            }
                            callVideoAdShow();

                            AdShowReporter.reportShow(GroRewardAdAdapter.this,getBidInfo());
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (getRewardVideoAd() != null && getRewardVideoAd().getMediationManager() != null) {
                                setGroEcpm(ExpressAdFactory.toGroEcpm(getRewardVideoAd().getMediationManager().getShowEcpm()));
                            }
                            callVideoAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            // Only the first close of a show is forwarded; if onDestroy has
                            // already cleared the flag, this call does nothing.
                            if(isShowing()) {
                                clearShowing();
                                callVideoAdClosed();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (getRewardVideoAd() != null && getRewardVideoAd().getMediationManager() != null) {
                                setGroEcpm(ExpressAdFactory.toGroEcpm(getRewardVideoAd().getMediationManager().getShowEcpm()));
                            }
                            callVideoAdPlayComplete();
                        }

                        @Override
                        public void onVideoError() {
                            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "tt onVideoError"));
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                            SigmobLog.i("---onRewardArrived:"+isRewardValid);
                            if(getRewardVideoAd()!= null && getRewardVideoAd().getMediationManager()!= null){
                                setGroEcpm(ExpressAdFactory.toGroEcpm(getRewardVideoAd().getMediationManager().getShowEcpm()));
                            }
                            if (bundle != null) {
                                // When both keys are present, the second one wins; for example, a
                                // bundle with the first key true and the second false yields
                                // rewardVerify false.
                                boolean rewardVerify = false;
                                if (bundle.containsKey("reward_extra_key_is_server_verify")) {
                                    rewardVerify = bundle.getBoolean("reward_extra_key_is_server_verify");
                                }
                                if (bundle.containsKey("isGroMoreServerSideVerify")) {
                                    rewardVerify = bundle.getBoolean("isGroMoreServerSideVerify");
                                }

                                // Bundle.getInt returns 0 when the key is absent, and getString
                                // returns null, so these keys are always put into extraInfo even
                                // if the SDK sent no error.
                                int errorCode = bundle.getInt("reward_extra_key_error_code");
                                String errorMsg = bundle.getString("reward_extra_key_error_msg");

                                Map<String, Object> extraInfo = new HashMap<String, Object>();

                                // transId is added only when present, so consumers must handle its
                                // absence.
                                if(bundle.containsKey("transId")){
                                    String trans = bundle.getString("transId");
                                    extraInfo.put("transId",trans);
                                    WMLogUtil.i("---------GroRew: " + trans+" "+bundle);
                                }
                                extraInfo.put("rewardVerify", rewardVerify);
                                extraInfo.put("errorCode", errorCode);
                                extraInfo.put("errorMsg", errorMsg);
                                callVideoAdRewardWithData(isRewardValid, extraInfo);
                            }else {
                                // Without a bundle only the validity flag can be passed on.
                                callVideoAdReward(isRewardValid);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            if (getRewardVideoAd() != null && getRewardVideoAd().getMediationManager() != null) {
                                setGroEcpm(ExpressAdFactory.toGroEcpm(getRewardVideoAd().getMediationManager().getShowEcpm()));
                            }
                            callVideoAdSkipped();
                        }

                        @Override
                        public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            SigmobLog.i("---onRewardVerify:"+isRewardValid+":"+errorCode+":"+errorMsg);
                        }
                    });
                    // All download events are ignored; the listener is registered but empty.
                    rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
                    // In bidding mode the report is built from the loaded ad and its highestPrice
                    // becomes the bid price string. Bidding success is sent at load time,
                    // independent of caching.
                    if(getBiddingType() == 1) {
                        setBidInfo(ExpressAdFactory.createReport(getRewardVideoAd(),loadMode,placementId,0));
                        BidPrice bidPrice = new BidPrice(String.valueOf(getBidInfo().highestPrice));
                        callLoadBiddingSuccess(bidPrice);
                    }
                    // With fill type 1 success is reported as soon as the ad loads; with fill type
                    // 0 it waits for the cached callback below, so only one of the two paths
                    // reports success.
                    if(getFillType() == 1) {
                        callLoadSuccess();
                    }
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    SigmobLog.i("---onRewardVideoCached");
                    if(getFillType() == 0) {
                        callLoadSuccess();
                    }
                }
            };

            TTAdNative mTTAdNative = GroAdapterProxy.getTTAdNative();
           // Deep links are enabled and the base class's user id is attached to every request.
           AdSlot.Builder adSlot = new AdSlot.Builder().setCodeId(placementId)
                    .setSupportDeepLink(true).setUserID(getUserId());

            // The server info is serialized once, and the same JSON is sent under both the
            // "pangle" and "gromoreExtra" extra keys. Serialization failures are swallowed, so the
            // load continues without the mediation slot.
            if (info != null) {
                try {
                    String json = JSONSerializer.Serialize(info);
                    SigmobLog.i(getClass().getSimpleName()+ " json " +json);
                    MediationAdSlot.Builder slot = new MediationAdSlot.Builder();
                    slot.setExtraObject("pangle", json);
                    slot.setExtraObject("gromoreExtra", json);
                    adSlot.setMediationAdSlot(slot.build());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            Object templateType = localExtra.get("templateType");
            // A missing, empty or "0" template type is treated as the default template and gets a
            // fixed 500 by 500 express size; any other value leaves the size unset.
            if(templateType == null || templateType.equals("") || templateType.equals("0")) {
                float width = 500;
                float height = 500;
                adSlot.setExpressViewAcceptedSize(width, height);
            }
            mTTAdNative.loadRewardVideoAd(adSlot.build(), mRewardVideoAdListener);
        }catch (Throwable throwable){

            // Any exception during setup becomes a load failure carrying the exception's message,
            // so the caller always receives a result.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> option, Map<String,Object> localExtra){
        try{
            // The flag keeps its previous value when the key is absent, so it can carry over from
            // an earlier show.
            if(localExtra.containsKey("auto_close_callback")){
                autoCloseCallback = localExtra.get("auto_close_callback").equals("1");
            }
            if (rewardVideoAd != null) {
                // In bidding mode the final eCPM from localExtra is pushed to the ad before
                // showing; the cast requires that value to be a String.
                if(getBiddingType() == 1){
                    Object eCpm = localExtra.get("eCpm");
                    if(eCpm != null){
                        rewardVideoAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }
                // Tracking restarts for each show, so proxy activities from an earlier show cannot
                // delay this show's close.
                activities.clear();
                showing = true;
                rewardVideoAd.showRewardVideoAd(activity);
            }else{
                // Showing before a successful load is reported as a play error instead of being
                // ignored.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"成功加载广告后再进行广告展示!"));
            }
        }catch (Throwable t){
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),t.getMessage()));
        }
    }

    // Tracks the proxy activities opened while the ad is showing.
    @Override
    public void onCreate(Activity activity) {
        // Activities are tracked only during a show with auto-close enabled, and only if they are
        // one of the two proxy activity types.
        if (autoCloseCallback && showing) {
            if (activity instanceof GenerateProxyActivity || activity instanceof GenerateProxyAppCompatActivity) {
                SigmobLog.e(getClass().getSimpleName() + " onCreate " + activity.getClass().getName() + " id " + activity.hashCode());
                activities.add(new WeakReference<Activity>(activity));
            }
        }
    }

    // Reports the close once the last tracked proxy activity is gone.
    @Override
    public void onDestroy(Activity activity) {
        try {
            // The list is pruned even when showing is already false, but the close is only
            // reported while a show is active.
            if (autoCloseCallback && (activity instanceof GenerateProxyActivity || activity instanceof GenerateProxyAppCompatActivity)) {
                SigmobLog.e(getClass().getSimpleName() + " onDestroy " + activity.getClass().getName() + " id " + activity.hashCode());
                Iterator iterator = activities.iterator();
                while (iterator.hasNext()) {
                    // At most one entry is removed per call; the iterator stops at the first
                    // reference that points to this activity.
                    if(activity.equals(((WeakReference<Activity>) iterator.next()).get())){
                        SigmobLog.e(getClass().getSimpleName() + " remove " + activity.getClass().getName() + " id " + activity.hashCode());
                        iterator.remove();
                        break;
                    }
                }
                // When the last tracked proxy activity is destroyed, the close is reported and
                // showing is cleared, so a later onAdClose is ignored. This also fires if no
                // activity was tracked for the show.
                if (showing && activities.isEmpty()) {
                    showing = false;
                    callVideoAdClosed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void destroyAd(){
        if(rewardVideoAd != null) {
            // The mediation manager is destroyed and the field nulled, after which isReady returns
            // false and the other members treat the adapter as unloaded.
            rewardVideoAd.getMediationManager().destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public boolean isReady() {
       // Readiness is delegated to the mediation manager; a missing ad or manager counts as not
       // ready.
       if(rewardVideoAd!= null && rewardVideoAd.getMediationManager()!=null && rewardVideoAd.getMediationManager().isReady()){
           return true;
       }
        return false;
    }

    @Override
    public Map<String, Object> getNetworkOption(){
        // Returns an empty map rather than null when no ad, manager or show eCPM is available.
        // Otherwise it holds the serving network's name, slot id and eCPM.
        Map<String, Object> result = new HashMap<String, Object>();
        if(rewardVideoAd!= null){
            MediationBaseManager mediationManager = rewardVideoAd.getMediationManager();
            if(mediationManager != null){
                MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                if(showEcpm != null){
                    result.put("adnName",showEcpm.getSdkName());
                    result.put("adnNetworkRitId",showEcpm.getSlotId());
                    result.put("adnEcpm",showEcpm.getEcpm());
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
            // Returns null before a load or after destroyAd. Otherwise it returns the ad's media
            // extra info after GroAdapterProxy.getRequestId has processed it.
            if(rewardVideoAd!= null){
                Map<String, Object> info = rewardVideoAd.getMediaExtraInfo();
                info = GroAdapterProxy.getRequestId(info);
                return info;
            }
        return null;
    }

    @Override
    public Object getChannelObject(){
        // Exposes the raw SDK ad object, or null when no ad is loaded.
        return rewardVideoAd;
    }

    private void setBidInfo(PathChainReport bidInfo) {
        this.bidInfo = bidInfo;
    }

    private PathChainReport getBidInfo() {
        return bidInfo;
    }

    public void setRewardVideoAd(TTRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    private TTRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    private boolean isShowing() {
        return showing;
    }

    /**
     * Assigns false and returns the assigned value, so the result is always false; callers use it
     * only for the side effect.
     */
    private boolean clearShowing() {
        return showing = false;
    }

}
