/*
 * Adapts a `RewardVideoAD` from the com.qq.e SDK to the `WMCustomRewardAdapter` callbacks for a
 * rewarded video. `loadAd` resets the per-load flags and builds the ad with a listener. That
 * listener's events set `loaded`, `showing` and `rewardExtras` and pass each event to the matching
 * call* method. `showAd` then checks those flags and the SDK's validity before playing. When the
 * show options turn on auto_close_callback, `onCreate` and `onDestroy` track the SDK's
 * `ADActivity` instances through weak references, so a close is reported once the last one is
 * destroyed, even without `onADClose`. Both close paths clear `showing` before calling
 * `callVideoAdClosed`, so each show reports closed at most once.
 */
package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomRewardAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 激励视频广告适配器
 */
@SuppressWarnings("deprecation")
public class GDTRewardVideoAdapter extends WMCustomRewardAdapter {
    /**
     * The SDK ad object, replaced on every load; it is null before the first load and after
     * `destroyAd`.
     */
    private RewardVideoAD rewardVideoAD;
    private int sequence = 0;
    /**
     * Set from the auto_close_callback show option. While false, `onCreate` and `onDestroy` return
     * at once. An activity-driven close clears it again.
     */
    private boolean autoCloseCallback;
    /**
     * True from `showAd` until a close is reported by either `onADClose` or `onDestroy`.
     */
    private boolean showing = false;
    /**
     * Set by `onADLoad`. It gates `isReady` and `showAd`, and it decides whether `onError` reports
     * a play error or a load failure.
     */
    private boolean loaded = false;
    private boolean showDownloadDialog = false;
    /**
     * The map from the latest `onReward`, cleared on each load and read by `getRewardExtraOption`.
     */
    private Map<String, Object> rewardExtras;
    /**
     * Weak references, so tracked SDK activities are not kept alive by the adapter after the
     * system releases them.
     */
    private ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();


    /**
     * Drops the SDK reference and clears `loaded`, so `isReady` returns false and `showAd` reports
     * a play error until the next load.
     */
    @Override
    public void destroyAd() {
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
            loaded = false;
        }
    }

    @Override
    public void gdtNoadNotify(String mReason, HashMap<String, Object> map) {
        GdtUtil.noAdReplace(mReason, map);
    }

    @Override
    public Object getChannelObject() {
        return rewardVideoAD;
    }

    /**
     * Returns whatever `GDTAdapterProxy.getRequestId` takes from the SDK's extra info, or null
     * when no ad has been created.
     */
    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (null != rewardVideoAD) {
            return GDTAdapterProxy.getRequestId(rewardVideoAD.getExtraInfo());
        }
        return null;
    }

    @Override
    public Map<String, Object> getRewardExtraOption() {

        // Copies only transId into a new map under the key trans_id. For example, a reward of
        // {transId: "t1", ...} gives {trans_id: "t1"}. It is null if this load has seen no reward
        // or the reward lacks transId.
        if (rewardExtras != null) {
            Object transId = rewardExtras.get("transId");
            if (transId != null) {
                HashMap<String, Object> extra_info = new HashMap<>();
                extra_info.put("trans_id", transId);
                return extra_info;
            }

        }


        return null;
    }

    @Override
    public String getS2sResultUrl(boolean isWinUrl, String burl, HashMap<String, String> param) {
        WMLogUtil.i(getClass().getSimpleName() + "------getS2sResultUrl " + param);
        // A non-empty bid URL gets its macros filled by `GdtUtil` from the bidding params. A null
        // or empty URL goes to the base class.
        if (!TextUtils.isEmpty(burl)) {
            return GdtUtil.s2sMacroReplace(burl, GDTAdapterProxy.castBiddingInfo(isWinUrl, param));
        }
        return super.getS2sResultUrl(isWinUrl, burl, param);
    }

    @Override
    public boolean isReady() {
        try {
            if (rewardVideoAD != null) {
                // Ready only after `onADLoad` and while the SDK still reports the ad valid and not
                // yet shown. Any throwable from the SDK yields false.
                return loaded && rewardVideoAD.isValid() && !rewardVideoAD.hasShown();
            }
        } catch (Throwable e) {
            SigmobLog.e("GDT isReady error", e);
        }
        return false;
    }

    @Override
    public void loadAd(Context activity, Map<String, Object> map, Map<String, Object> devInfo) {
        try {
            // State from an earlier ad is reset first, so this load's callbacks never see stale
            // flags or reward data.
            showing = false;
            loaded = false;
            showDownloadDialog = false;
            rewardExtras = null;
            setAdapterServerExtra(devInfo);
            boolean mutePlayed = false;
            String placementId = "";
            if (devInfo != null) {
                Object showDownloadDialogObject = devInfo.get("showDownloadDialog");
                // Values are compared with `equals` against strings, so a non-string such as
                // Integer 1 does not match.
                if (showDownloadDialogObject != null && showDownloadDialogObject.equals("1")) {
                    showDownloadDialog = true;
                }

                Object autoPlayMuted = devInfo.get("autoPlayMuted");
                // Only the string "0" sets `mutePlayed`, which is passed to the `RewardVideoAD`
                // constructor.
                if (autoPlayMuted != null && autoPlayMuted.equals("0")) {
                    // 0为非静音,1为静音
                    mutePlayed = true;
                }

                // A non-String placementId throws `ClassCastException`, which the outer catch
                // turns into `callLoadFail`. `placementId` stays "" when `devInfo` is null.
                placementId = (String) devInfo.get("placementId");
            }
            SigmobLog.i(getClass().getSimpleName() + "----loadAd:" + placementId + " " + hashCode() + " " + devInfo);
            RewardVideoADListener listener = new RewardVideoADListener() {

                @Override
                public void onVideoCached() {
                    SigmobLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onVideoCached()");
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    SigmobLog.i("---onReward:" + map);
                    // Stored before forwarding, so `getRewardExtraOption` can read the reward data
                    // during and after the reward callback.
                    rewardExtras = map;
                    callVideoAdRewardWithData(true, map);
                }

                @Override
                public void onError(AdError adError) {
                    SigmobLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onError " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    WMAdapterError error = new WMAdapterError(adError.getErrorCode(), GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
                    // After `onADLoad` the ad exists, so a later error counts as a playback
                    // failure; before it, the load itself failed.
                    if (loaded) {
                        callVideoAdPlayError(error);
                    } else {
                        callLoadFail(error);
                    }
                }

                @Override
                public void onVideoComplete() {
                    //激励视频广告播放完毕
                    callVideoAdPlayComplete();
                }

                @Override
                public void onADShow() {
                    SigmobLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADShow()");
                }

                @Override
                public void onADLoad() {
                    SigmobLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADLoad()");
                    // Set before the success callbacks, so a caller reacting to `callLoadSuccess`
                    // already sees `isReady` pass.
                    loaded = true;
                    if (rewardVideoAD != null && showDownloadDialog) {
                        rewardVideoAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                    }

                    // Bidding type 1 reports the SDK's eCPM before load success. For example, an
                    // eCPM of 1500 becomes BidPrice("1500").
                    if (rewardVideoAD != null && getBiddingType() == 1) {
                        int price = rewardVideoAD.getECPM();
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                    }
                    callLoadSuccess(rewardVideoAD);
                }

                @Override
                public void onADExpose() {
                    SigmobLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADExpose()");
                    callVideoAdShow();
                }

                @Override
                public void onADClose() {
                    SigmobLog.i(GDTRewardVideoAdapter.this.getClass().getSimpleName() + " onADClose()");
                    // Skipped when `onDestroy` has already reported the close for this show, so
                    // closed is not sent twice.
                    if (showing) {
                        showing = false;
                        callVideoAdClosed();
                    }
                }

                @Override
                public void onADClick() {

                    callVideoAdClick();
                }
            };

            // Bidding type 0 passes the `getHbResponseStr()` token to the constructor; every other
            // type uses the plain constructor.
            if (getBiddingType() == 0) {//使用竞价方式创建
                rewardVideoAD = new RewardVideoAD(activity, placementId, listener, mutePlayed, getHbResponseStr());
            } else {
                rewardVideoAD = new RewardVideoAD(activity, placementId, listener, mutePlayed);
            }


            // Optional load parameters built from `devInfo`; nothing is set when `GdtUtil` returns
            // null.
            LoadAdParams params = GdtUtil.getLoadAdParams(getClass(), devInfo);
            if (params != null) {
                rewardVideoAD.setLoadAdParams(params);
            }
            // Attaches the user id, plus the caller's map serialized to JSON as custom data. A
            // failure here is only printed, so the ad still loads without these options.
            try {
                ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
                builder.setUserId(getUserId());
                if (map != null) {
                    String json = JSONSerializer.Serialize(map);
                    SigmobLog.i(getClass().getSimpleName() + " json " + json);
                    builder.setCustomData(json);
                }
                ServerSideVerificationOptions options = builder.build();
                rewardVideoAD.setServerSideVerificationOptions(options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Results arrive later through the listener. A throwable from construction or from
            // this call reaches the outer catch and becomes `callLoadFail` with
            // `ERROR_AD_ADAPTER_LOAD`.
            rewardVideoAD.loadAD();
        } catch (Throwable e) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> reason) {
        // Passes the current ad, which is null after `destroyAd`, to the shared bidding-result
        // helper.
        GdtNotifyBiddingResult.notifyBiddingResult(isWin, reason, rewardVideoAD, this);
    }

    @Override
    public void onCreate(Activity activity) {
        String name = activity.getClass().getName();
        // Only SDK `ADActivity` instances (class names under com.qq.e.ads) created during a show
        // with auto close enabled are recorded.
        if (!autoCloseCallback) {
            return;
        }
        if (showing && activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
            SigmobLog.e(getClass().getSimpleName() + " onCreate " + activity.getClass().getName() + " id " + activity.hashCode());
            activityRefs.add(new WeakReference<Activity>(activity));
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        try {
            String name = activity.getClass().getName();
            if (!autoCloseCallback) {
                return;
            }
            // Removes the destroyed activity's reference. If the list is then empty during a show,
            // it reports closed and turns auto close off until `showAd` enables it again. For
            // example, one `ADActivity` created after `showAd` gives a list size of 1; its
            // destruction empties the list and triggers the close.
            if (activity instanceof ADActivity && name.startsWith("com.qq.e.ads")) {
                SigmobLog.e(getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass().getSimpleName() + "-" + sequence);
                Iterator<WeakReference<Activity>> iterator = activityRefs.iterator();
                while (iterator.hasNext()) {
                    Activity reference = iterator.next().get();
                    if (activity.equals(reference)) {
                        SigmobLog.e(getClass().getSimpleName() + " remove " + activity.getClass().getName() + " id " + activity.hashCode());
                        iterator.remove();
                        break;
                    }
                }
                if (showing) {
                    if (activityRefs.isEmpty()) {
                        showing = false;
                        callVideoAdClosed();
                        autoCloseCallback = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showAd(Activity activity, HashMap<String, String> tag, Map<String, Object> devInfo) {
        try {
            // auto_close_callback is read only when the key is present, otherwise the earlier
            // value stays. A null `devInfo` throws here and becomes a play error.
            if (devInfo.containsKey("auto_close_callback")) {
                autoCloseCallback = devInfo.get("auto_close_callback").equals("1");
            }
            if (loaded && rewardVideoAD != null) {
                // A shown ad cannot be played again; a new load is needed.
                if (rewardVideoAD.hasShown()) {
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "此条广告已经展示过，请再次请求广告后进行广告展示！"));
                    return;
                }
                if (rewardVideoAD.isValid()) {
                    int biddingType = getBiddingType();
                    // Bidding types 0 and 1 pass the show-time eCpm to the SDK. A missing or
                    // unparsable value is skipped and the show goes on.
                    if (biddingType == 0 || biddingType == 1) {
                        try {
                            Object ecpm = devInfo.get("eCpm");
                            if (ecpm != null) {
                                rewardVideoAD.setBidECPM(WMBidUtil.parseInt(ecpm));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Set before `showAD`, so `ADActivity` instances created by the show are
                    // recorded in `onCreate` and `onADClose` is honoured.
                    showing = true;
                    rewardVideoAD.showAD(activity);
                } else {
                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "激励视频广告已过期，请再次请求广告后进行广告展示！"));
                }
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "rewardVideoAD is not isReady or is null"));
            }
        } catch (Throwable e) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

}
