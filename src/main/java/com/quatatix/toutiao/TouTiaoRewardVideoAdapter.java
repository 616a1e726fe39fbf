/*
 * Adapts the ad SDK's reward video ad to the mediation framework's custom reward adapter. loadAd
 * builds an AdSlot from the placement, the request info and the bidding data, starts the load, and
 * attaches listeners that turn SDK events into the base class's call* callbacks. The loaded ad is
 * kept in rewardVideoAd, which isReady, showAd, notifyBiddingResult, getMediaExtraOption and
 * destroyAd all read, so a load must succeed before they do anything. The playing flag is set by
 * showAd and cleared when a close is reported. When auto_close_callback is on, onCreate and
 * onDestroy track the SDK's own activities and report the close once the last of them is
 * destroyed.
 */
package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomRewardAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 头条的激励广告
 */
public class TouTiaoRewardVideoAdapter extends WMCustomRewardAdapter {
    /**
     * Set only when the SDK reports a load and cleared by destroyAd; null means there is nothing
     * to show, bid on or destroy.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * True from showAd until a close is reported; onAdClose and onDestroy both check it and clear
     * it before calling callVideoAdClosed, so each show reports its close at most once.
     */
    private boolean playing;
    /**
     * Set from the show info key auto_close_callback, true only for the value "1"; it is updated
     * only when that key is present, so an earlier value otherwise stays in force.
     */
    private boolean autoCloseCallback;

    /**
     * Weak references to the SDK activities opened during the current play, so the list does not
     * keep a destroyed activity alive; showAd clears it before each show.
     */
    private ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<WeakReference<Activity>>();

    private String logTag = "TouTiaoRewardVideoAdapter";

    /**
     * Class-name prefix that picks the SDK's own activities out of every activity lifecycle event
     * this adapter receives.
     */
    private String activityPackagePrefix = "com.bytedance";

    @Override
    public boolean isReady() {
        // The ad is ready only until the SDK's expiration time. That time is compared with
        // currentTimeMillis, so the two must be on the same time base.
        return rewardVideoAd != null && System.currentTimeMillis() < rewardVideoAd.getExpirationTimestamp();
    }

    /**
     * Reads placementId from adInfo as the SDK code id, builds the slot and starts an asynchronous
     * load whose results arrive on ttAdListener; any throwable during setup, such as a non-String
     * placementId, is reported as a load failure with ERROR_AD_ADAPTER_LOAD.
     */
    @Override
    public void loadAd(final Context context, Map<String, Object> requestInfo, Map<String, Object> adInfo) {
        try {
            final String slotId = (String) adInfo.get("placementId");
            // Cleared so that a true left over from an earlier show cannot let onAdClose or
            // onDestroy report a close before this ad is shown.
            playing = false;
            SigmobLog.i(logTag + "---loadAd " + slotId);
            TTAdNative.RewardVideoAdListener ttAdListener = new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    SigmobLog.i(logTag + "----onError " + code + ":" + message);
                    // The proxy maps the SDK message to a reason; the raw code and message are
                    // passed on unchanged alongside it.
                    callLoadFail(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message), message));
                }

                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                    SigmobLog.i(logTag + "----onRewardVideoAdLoad");
                    // Stored first because the bidding branch below reads the price from
                    // rewardVideoAd rather than from ad.
                    rewardVideoAd = ad;
                    // Listener for the first play; the reward is reported from onRewardArrived,
                    // and onRewardVerify only logs.
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            SigmobLog.i(logTag + "----onAdShow");
                            callVideoAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            SigmobLog.i(logTag + "---onAdVideoBarClick");
                            callVideoAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            SigmobLog.i(logTag + "---onAdClose");
                            // Reports the close only while a show is in progress; if onDestroy has
                            // already reported it, playing is false and this call is skipped.
                            if (playing) {
                                playing = false;
                                callVideoAdClosed();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            SigmobLog.i(logTag + "---onVideoComplete");
                            callVideoAdPlayComplete();
                        }

                        @Override
                        public void onVideoError() {
                            SigmobLog.i(logTag + "----onVideoError");
                            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "tt onVideoError"));
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            SigmobLog.i(logTag + "---onRewardVerify:" + rewardVerify + ":" + errorCode + ":" + errorMsg);
                        }

                        @Override
                        public void onSkippedVideo() {
                            SigmobLog.i(logTag + "---onSkippedVideo");
                            callVideoAdSkipped();
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            SigmobLog.i(logTag + "---onRewardArrived:" + extraInfo);
                            try {
                                if (null != extraInfo) {
                                    boolean reward = false;
                                    // The server-verify flag defaults to false; if both keys are
                                    // present the second overwrites the first, so a first value of
                                    // true and a second of false give false.
                                    if (extraInfo.containsKey("reward_extra_key_is_server_verify")) {
                                        reward = extraInfo.getBoolean("reward_extra_key_is_server_verify");
                                    }
                                    if (extraInfo.containsKey("isGroMoreServerSideVerify")) {
                                        reward = extraInfo.getBoolean("isGroMoreServerSideVerify");
                                    }
                                    // A Bundle returns 0 from getInt and null from getString for a
                                    // missing key, so absent error fields arrive as 0 and null.
                                    int errCode = extraInfo.getInt("reward_extra_key_error_code");
                                    String errMsg = extraInfo.getString("reward_extra_key_error_msg");
                                    HashMap<String, Object> datas = new HashMap<>();
                                    if (extraInfo.containsKey("transId")) {
                                        String transId = extraInfo.getString("transId");
                                        datas.put("transId", transId);
                                        WMLogUtil.i("---------GroRew: " + transId + " " + extraInfo);
                                    }
                                    datas.put("rewardVerify", reward);
                                    datas.put("errorCode", errCode);
                                    datas.put("errorMsg", errMsg);

                                    // isRewardValid decides the reward; the verify flag, error
                                    // fields and optional transId travel only inside datas.
                                    callVideoAdRewardWithData(isRewardValid, datas);
                                } else {
                                    // With no extra info the reward is reported without any data
                                    // map.
                                    callVideoAdReward(isRewardValid);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

                    // Listener for the SDK's play-again flow; its onAdClose only logs, so
                    // reporting the close and clearing playing stay with the main listener and
                    // onDestroy.
                    TTRewardVideoAd.RewardAdInteractionListener playAgainListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            SigmobLog.i(logTag + "---playAgain onAdShow");
                            callVideoAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            SigmobLog.i(logTag + "---playAgain onAdVideoBarClick");
                            callVideoAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            SigmobLog.i(logTag + "----playAgain onAdClose");
                        }

                        @Override
                        public void onVideoComplete() {
                            SigmobLog.i(logTag + "---playAgain onVideoComplete");
                            callVideoAdPlayComplete();
                        }

                        @Override
                        public void onVideoError() {
                            SigmobLog.i(logTag + "----playAgain onVideoError");
                            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "tt onVideoError"));
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            SigmobLog.i(logTag + " playAgain onRewardVerify:" + rewardVerify + ":" + errorCode + ":" + errorMsg);
                            HashMap<String, Object> datas = new HashMap<>();
                            datas.put("rewardVerify", rewardVerify);
                            datas.put("errorCode", errorCode);
                            datas.put("errorMsg", errorMsg);
                            // Unlike the main listener, the play-again reward is decided by
                            // rewardVerify from this callback, and onRewardArrived below only
                            // logs.
                            callVideoAdRewardWithData(rewardVerify, datas);
                        }

                        @Override
                        public void onSkippedVideo() {
                            SigmobLog.i(logTag + "---playAgain onSkippedVideo");

                            callVideoAdSkipped();
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            SigmobLog.i(logTag + "---playAgain onRewardArrived:" + isRewardValid);
                        }
                    };

                    try {
                        // Looked up by reflection so loading still works when the SDK build lacks
                        // this setter; the lookup then throws, the catch logs it, and play-again
                        // events are not forwarded.
                        Method setPlayAgainMethod = ad.getClass().getMethod("setRewardPlayAgainInteractionListener", TTRewardVideoAd.RewardAdInteractionListener.class);
                        if (setPlayAgainMethod != null) {
                            setPlayAgainMethod.invoke(ad, playAgainListener);
                            SigmobLog.i(logTag + "----setRewardPlayAgainInteractionListener called via reflection");
                        }
                    } catch (Exception e) {
                        SigmobLog.e(logTag + "----setRewardPlayAgainInteractionListener not supported in this SDK version");
                    }

                    // All download events are accepted and ignored.
                    ad.setDownloadListener(new TTAppDownloadListener() {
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
                        public void onInstalled(String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }
                    });

                    // When getBiddingType() is 1 the price comes from the media extra key price
                    // and is reported as a string, for example a Double 12.5 becomes "12.5"; a
                    // missing map or key leaves it at "0".
                    if (getBiddingType() == 1) {
                        String price = "0";
                        Map<String, Object> mediaExtraInfo = rewardVideoAd.getMediaExtraInfo();
                        if (mediaExtraInfo != null) {
                            Object bidPrice = mediaExtraInfo.get("price");
                            if (bidPrice != null) {
                                price = String.valueOf(bidPrice);
                            }
                        }

                        callLoadBiddingSuccess(new BidPrice(price));
                    }

                    // With fill type 1 success is reported as soon as the ad loads; with fill type
                    // 0 it waits for the cached callback below, and any other fill type reports
                    // neither.
                    if (getFillType() == 1) {
                        callLoadSuccess(ad);
                    }
                }

                // Only the overload that carries the ad reports success, because callLoadSuccess
                // needs the ad object.
                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    SigmobLog.i(logTag + "----onRewardVideoCached");
                    if (getFillType() == 0) {
                        callLoadSuccess(ttRewardVideoAd);
                    }
                }

            };

            TTAdNative adNative = TouTiaoAdapterProxy.getTTAdNative();

            // The user id from the base adapter is sent with the slot, and deep links are allowed.
            AdSlot.Builder adBuilder = new AdSlot.Builder().setCodeId(slotId).setSupportDeepLink(true).setUserID(getUserId());

            if (requestInfo != null) {
                try {
                    // The serialized request info is sent as media extra and, where the SDK
                    // supports it, also set on a mediation slot under the extra key shown below.
                    String json = JSONSerializer.Serialize(requestInfo);
                    SigmobLog.i(getClass().getSimpleName() + " json " + json);
                    adBuilder.setMediaExtra(json);
                    try {
                        // The mediation slot is built entirely by reflection: a new
                        // MediationAdSlot.Builder gets the extra object, the builder returned by
                        // setExtraObject is built, and the result is passed to
                        // AdSlot.Builder.setMediationAdSlot. If any method is missing, the
                        // Throwable is logged and the load goes on with only the media extra.
                        Method builderMethod = MediationAdSlot.Builder.class.getMethod("build");

                        Method extraMethod = MediationAdSlot.Builder.class.getMethod("setExtraObject", String.class, Object.class);

                        final Object extraProxy = extraMethod.invoke(MediationAdSlot.Builder.class.newInstance(), "pangle", json);

                        final Object mediationAdSlot = builderMethod.invoke(extraProxy);

                        Method method = AdSlot.Builder.class.getMethod("setMediationAdSlot", IMediationAdSlot.class);

                        method.invoke(adBuilder, mediationAdSlot);

                    } catch (Throwable e) {
                        WMLogUtil.e("not support setMediationAdSlot method");
                    }
                } catch (Exception ex) {
                }
            }

            // A templateType that is null, "" or "0" gets a 500 by 500 express view size; any
            // other value, such as "1", leaves the size unset.
            Object templateType = adInfo.get("templateType");
            if (templateType == null || templateType.equals("") || templateType.equals("0")) {
                adBuilder.setExpressViewAcceptedSize(500.0f, 500.0f);
            }

            WMLogUtil.i(logTag + "----load Server getBiddingType " + getBiddingType());
            // When getBiddingType() is 0 the load carries the bidding response string from the
            // base adapter through withBid.
            if (getBiddingType() == 0) {
                WMLogUtil.i(logTag + "----load Server bidding " + getHbResponseStr());
                adBuilder.withBid(getHbResponseStr());
            }
            // Asynchronous; every outcome, including failure, arrives on ttAdListener.
            adNative.loadRewardVideoAd(adBuilder.build(), ttAdListener);
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    /**
     * Shows the loaded ad on the given activity; any exception, including a bad eCpm value, is
     * reported as a play error with ERROR_AD_ADAPTER_PLAY.
     */
    @Override
    public void showAd(Activity activity, HashMap<String, String> showParams, Map<String, Object> info) {
        try {
            if (info.containsKey("auto_close_callback")) {
                autoCloseCallback = info.get("auto_close_callback").equals("1");
            }

            if (rewardVideoAd != null) {
                // When getBiddingType() is 1 the eCpm string from the show info is parsed as a
                // double and set as the ad's price; a non-numeric value throws and ends as a play
                // error.
                if (getBiddingType() == 1) {
                    Object price = info.get("eCpm");
                    if (price != null) {
                        rewardVideoAd.setPrice(Double.parseDouble((String) price));
                    }
                }
                // playing is set and the old references are cleared before the show starts, so the
                // SDK activities created by this show are recorded and none from an earlier show
                // are counted.
                playing = true;
                activityRefs.clear();
                rewardVideoAd.showRewardVideoAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示!"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Releases the SDK ad through its mediation manager and drops the reference, so isReady
     * returns false and the bidding and extra-info methods do nothing afterwards.
     */
    @Override
    public void destroyAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.getMediationManager().destroy();
            rewardVideoAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return rewardVideoAd;
    }

    /**
     * Returns a map holding only request_id, or null when the ad, its media extra info or that key
     * is missing.
     */
    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (rewardVideoAd != null) {
            Map<String, Object> data = rewardVideoAd.getMediaExtraInfo();
            if (data != null) {
                Object requestId = data.get("request_id");

                if (requestId != null) {
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("request_id", requestId);
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Builds generic bid info, prefers the channel-specific version when it is non-null, and has
     * the proxy convert it. A win passes auctionBidToWin to win(); a loss passes auctionPrice,
     * lossReason and winBidder to loss(). A missing price key becomes "null", parseDouble throws,
     * and the exception is only printed.
     */
    @Override
    public void notifyBiddingResult(boolean wonResult, String nurl, Map<String, Object> info) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + wonResult + ":" + nurl);
        try {
            if (rewardVideoAd != null) {
                Map<String, Object> biddingInfo = WMBidUtil.getBidInfoToOut(wonResult, info);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + wonResult + ":" + info + ":" + biddingInfo);
                Map<String, Object> channelBiddingInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), wonResult, info, biddingInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelBiddingInfo);
                if (channelBiddingInfo != null) {
                    biddingInfo = TouTiaoAdapterProxy.castBiddingInfo(wonResult, channelBiddingInfo);
                } else {
                    biddingInfo = TouTiaoAdapterProxy.castBiddingInfo(wonResult, biddingInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + biddingInfo);
                if (wonResult) {
                    rewardVideoAd.win(Double.parseDouble(String.valueOf(biddingInfo.get("auctionBidToWin"))));
                } else {
                    rewardVideoAd.loss(Double.parseDouble(String.valueOf(biddingInfo.get("auctionPrice"))), String.valueOf(biddingInfo.get("lossReason")), String.valueOf(biddingInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an SDK activity only while a show is in progress with auto close enabled, so
     * activities opened outside a play are never tracked.
     */
    @Override
    public void onCreate(Activity activity) {
        if (autoCloseCallback && playing && activity.getClass().getName().startsWith(activityPackagePrefix)) {
            SigmobLog.e(getClass().getSimpleName() + " onCreate " + activity.getClass().getName() + " id " + activity.hashCode());
            activityRefs.add(new WeakReference(activity));
        }
    }

    /**
     * Removes the destroyed SDK activity from the tracked list and reports the close once none are
     * left. For example, if a play opens two SDK activities, the first destroy leaves one
     * reference and reports nothing; the second empties the list, clears playing and reports the
     * close, and a later onAdClose then skips its report.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            if (autoCloseCallback && activity.getClass().getName().startsWith(activityPackagePrefix)) {
                Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
                while (iterator.hasNext()) {
                    WeakReference<Activity> activityRef = iterator.next();
                    if (activity.equals(activityRef.get())) {
                        SigmobLog.e(getClass().getSimpleName() + " remove " + activity.getClass().getName() + " id " + activity.hashCode());
                        iterator.remove();
                        break;
                    }
                }
                // The playing check stops a second close when onAdClose has already reported it or
                // when the destroyed activity came from a finished play.
                if (playing && activityRefs.isEmpty()) {
                    playing = false;
                    callVideoAdClosed();
                }
            }
        } catch (Exception e) {
        }

    }
}
