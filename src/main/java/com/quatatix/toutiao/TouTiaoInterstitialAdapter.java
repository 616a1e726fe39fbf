/*
 * Interstitial adapter that hands loading, readiness, showing, bidding and extra info to a
 * TouTiaoInterstitialAdWrapper. loadAd only ever creates this wrapper as a
 * TouTiaoInterstitialLoader, and only for interstitial types 1 or 2. showAd marks the ad as
 * showing. While it shows with auto_close_callback on, the lifecycle callbacks track activities
 * whose class names start with com.bytedance. When the last tracked activity is destroyed, the
 * adapter reports the close itself, unless getCloseToOut() is true.
 */
package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;

import com.cyronor.libs.util.UiHelper;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TouTiaoInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Replaced on each supported load and set to null by destroyAd.
     */
    private TouTiaoInterstitialAdWrapper interstitialAd;

    /**
     * True from a successful showAd until onDestroy reports the close. Each loadAd resets it.
     */
    private boolean adShowing;

    /**
     * Changes only when the show extras contain the key, so a value from an earlier show carries
     * over.
     */
    private boolean autoCloseCallback;
    /**
     * Weak references, so tracked SDK activities can still be garbage-collected. The list is
     * cleared on every show.
     */
    private ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
    private String bytedancePrefix = "com.bytedance";


    @Override
    public void loadAd(Context context, Map<String, Object> serverParams, Map<String, Object> localParams) {
        try {
            // Reset so that activity callbacks left over from an earlier show cannot trigger a
            // close for this load.
            adShowing = false;
            String codeId = (String) localParams.get("placementId");
            int adType = getInterstitialAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + codeId + ":" + adType);
            // Any other type fails immediately and leaves interstitialAd unchanged.
            if (adType == 1 || adType == 2) {
                TouTiaoInterstitialLoader loader = new TouTiaoInterstitialLoader(this);
                // Stored before load starts, so isReady, bidding and destroy calls reach the
                // loader while it is still loading.
                interstitialAd = loader;
                loader.load(codeId, localParams);
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "can not get tt adType"));
            }
        } catch (Throwable throwable) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    UiHelper.appendErrorMessage(throwable, new StringBuilder("catch TT loadAd error "))));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> biddingResult, Map<String, Object> extra) {
        try {
            if (extra.containsKey("auto_close_callback")) {
                // Only the exact string "1" turns this on. Any other value turns it off.
                autoCloseCallback = extra.get("auto_close_callback").equals("1");
            }
            if (interstitialAd != null && interstitialAd.isReady()) {
                adShowing = true;
                // Cleared so that only activities created during this show count toward the close.
                activityRefs.clear();
                interstitialAd.show(activity, extra);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
        } catch (Throwable throwable) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                    UiHelper.appendErrorMessage(throwable, new StringBuilder("catch TT presentVideoAd error "))));
        }
    }

    @Override
    public boolean isReady() {
        // Exceptions from the wrapper are swallowed and treated as not ready.
        try {
            if (interstitialAd != null) {
                return interstitialAd.isReady();
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        if (interstitialAd != null) {
            return interstitialAd.getAdObject();
        }
        // Falls back to the base class's channel object when no wrapper exists.
        return super.getChannelObject();
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String wMBidEcpm, Map<String, Object> wmBidLossParams) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult:")
                .append(isWin).append(":"), wMBidEcpm);
        try {
            if (interstitialAd != null) {
                Map outInfo = WMBidUtil.getBidInfoToOut(isWin, wmBidLossParams);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWin + ":" + wmBidLossParams + ":" + outInfo);
                Map channelInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, wmBidLossParams, outInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelInfo);
                if (channelInfo != null) {
                    outInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, channelInfo);
                } else {
                    outInfo = TouTiaoAdapterProxy.castBiddingInfo(isWin, outInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + outInfo);

                // A missing key becomes "null", parseDouble then throws, and the catch below
                // swallows it without notifying the wrapper.
                if (isWin) {
                    interstitialAd.notifyWin(Double.parseDouble(String.valueOf(outInfo.get("auctionBidToWin"))));
                } else {
                    interstitialAd.notifyLoss(Double.parseDouble(String.valueOf(outInfo.get("auctionPrice"))),
                            String.valueOf(outInfo.get("lossReason")),
                            String.valueOf(outInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // Tracks an activity only while showing, with auto close on, while getCloseToOut() is
        // false, and only when the class name has the com.bytedance prefix.
        if (adShowing && autoCloseCallback
                && !getCloseToOut()
                && activity.getClass().getName().startsWith(bytedancePrefix)) {
            SigmobLog.e(getClass().getSimpleName() + " onCreate " + activity.getClass().getName() + " id " + activity.hashCode());
            activityRefs.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            if (autoCloseCallback && activity.getClass().getName().startsWith(bytedancePrefix)) {
                Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
                while (iterator.hasNext()) {
                    // Matches the destroyed activity against each reference's target and removes
                    // only the first match.
                    if (activity.equals(iterator.next().get())) {
                        SigmobLog.e(getClass().getSimpleName() + " remove " + activity.getClass().getName() + " id " + activity.hashCode());
                        iterator.remove();
                        break;
                    }
                }
                // all SDK activities are gone: report the ad as closed
                if (adShowing && activityRefs.isEmpty()) {
                    // adShowing is cleared before the callback, so later destroys cannot report a
                    // second close. For example, with two tracked activities, the first destroy
                    // leaves one and reports nothing, and the second empties the list and closes
                    // once.
                    adShowing = false;
                    // Checked again here, so the close is reported only if getCloseToOut() is
                    // false when the activity is destroyed.
                    if (!getCloseToOut()) {
                        callVideoAdClosed();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public Map<String, Object> getMediaExtraOption () {
        // Mirrors the banner logic, reading the wrapper's extra info and returning a new map with
        // just request_id, or null.
        if (interstitialAd != null) {
            Map<String, Object> map = interstitialAd.getExtraInfo();
            if (null != map) {
                Object request_id = map.get("request_id");
                if (null != request_id) {
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("request_id", request_id);
                    return result;
                }
            }
        }
        return null;
    }
}
