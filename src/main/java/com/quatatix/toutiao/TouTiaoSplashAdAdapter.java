/*
 * Wraps a CSJ splash ad from the openadsdk library in the WMCustomSplashAdapter contract. loadAd
 * builds an AdSlot from the screen size, optional size overrides and a timeout, then hands itself
 * to loadSplashAd as the load listener. The SDK answers through onSplashLoadSuccess or
 * onSplashLoadFail and then through the render callbacks. Render success stores the ad, marks it
 * ready, reports a bid price once and signals load success. showAd uses up that readiness, and
 * notifyBiddingResult forwards auction outcomes to the stored ad. The fields splashAd, isAdReady
 * and biddingSuccessNotified carry state between these calls.
 */
package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomSplashAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.splash.IWMSplashEyeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as two listeners: the TTAdNative one gets the load and render results, and the
 * SplashAdListener one gets show, click and close events once showAd registers it.
 */
public class TouTiaoSplashAdAdapter extends WMCustomSplashAdapter implements CSJSplashAd.SplashAdListener,
        TTAdNative.CSJSplashAdListener {

    /**
     * Set only in onSplashRenderSuccess and cleared only by destroyAd, so it stays null until a
     * render succeeds.
     */
    private CSJSplashAd splashAd;
    /**
     * Set from getSplashType() in loadAd. While it is true, destroyAd leaves the ad and its
     * listeners in place.
     */
    private boolean isSplashEye = false;
    /**
     * True from a render success until the next showAd, destroyAd or loadAd, and isReady requires
     * it.
     */
    private boolean isAdReady = false;

    // 是否已通知竞价成功（用于避免重复回调）
    private volatile boolean biddingSuccessNotified = false;

    /**
     * getRealMetrics reports the full display size, including system bar areas, so the default ad
     * size covers the whole screen.
     */
    private static DisplayMetrics getRealDisplayMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * Does nothing until an ad has rendered. Channel-specific bid info is used when WMBidUtil
     * returns it, and the generic outInfo otherwise. A missing price key becomes the text "null",
     * so parseDouble throws and the catch below swallows it, which means no win or loss is sent.
     */
    @Override
    public void notifyBiddingResult(boolean isWinner, String currentWinner, Map<String, Object> result) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult ")
                .append(isWinner).append(":"), currentWinner);
        try {
            if (splashAd != null) {
                Map<String, Object> outInfo = WMBidUtil.getBidInfoToOut(isWinner, result);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + isWinner + ":" + result + ":" + outInfo);
                Map<String, Object> map = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWinner, result, outInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + map);
                if (map != null) {
                    map = TouTiaoAdapterProxy.castBiddingInfo(isWinner, map);
                } else {
                    map = TouTiaoAdapterProxy.castBiddingInfo(isWinner, outInfo);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + map);
                if (isWinner) {
                    splashAd.win(Double.parseDouble(String.valueOf(map.get("auctionBidToWin"))));
                } else {
                    splashAd.loss(Double.parseDouble(String.valueOf(map.get("auctionPrice"))),
                            String.valueOf(map.get("lossReason")),
                            String.valueOf(map.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "price" from the ad's media extra info as text, so a price of 12.5 gives "12.5". A
     * null ad, missing info, missing price or any exception gives defaultVal.
     */
    private static String getEcpmOrDefault(CSJSplashAd ad, String defaultVal) {
        if (ad != null) {
            try {
                Map<String, Object> info = ad.getMediaExtraInfo();
                if (info != null) {
                    Object price = info.get("price");
                    if (price != null) return String.valueOf(price);
                }
            } catch (Exception e) {
                SigmobLog.e(e.getMessage());
            }
        }
        return defaultVal;
    }

    /**
     * When isSplashEye is set, the whole branch is skipped, so splashAd and isAdReady are kept.
     */
    @Override
    public void destroyAd() {
        if (splashAd != null && !isSplashEye) {
            splashAd.getMediationManager().destroy();
            splashAd.setSplashAdListener(null);
            splashAd.setDownloadListener(null);
            splashAd = null;
            isAdReady = false;
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds to nearest: 10 dp at density 2.75 gives 27.5
     * + 0.5, which is 28.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public Object getChannelObject() {
        return splashAd;
    }

    /**
     * Exposes only the SDK's request_id, and returns null when there is no ad, no info or no id.
     */
    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (splashAd != null) {
            Map<String, Object> mediaExtraInfo = splashAd.getMediaExtraInfo();
            if (mediaExtraInfo != null) {
                Object request_id = mediaExtraInfo.get("request_id");
                if (request_id != null) {
                    Map<String, Object> opt = new HashMap<>();
                    opt.put("request_id", request_id);
                    return opt;
                }
            }
        }
        return null;
    }

    @Override
    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    /**
     * Needs both a completed render and an ad that has not yet been shown or destroyed.
     */
    @Override
    public boolean isReady() {
        return isAdReady && splashAd != null;
    }

    @Override
    public void loadAd(Context context, ViewGroup parent, Map<String, Object> localExtra, Map<String, Object> info) {
        try {
            isSplashEye = false;
            isAdReady = false;
            // Each load may report its bid price once more.
            biddingSuccessNotified = false; // 新一次加载需要重新控制

            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "context is null"));
                return;
            }

            // A null info map throws here, and the outer catch turns that into a load failure.
            String placementId = (String) info.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);
            TTAdNative ttAdNative = TouTiaoAdapterProxy.getTTAdNative();
            int w = getRealDisplayMetrics(context).widthPixels;
            int h = getRealDisplayMetrics(context).heightPixels;

            // Converts pixels to dp for the express size: 1080 px at density 3 gives 360 dp. The
            // image size keeps raw pixels.
            int expressWidth = px2dip(context, w);
            int expressHeight = px2dip(context, h);

            // Given in seconds and turned into milliseconds before the SDK call.
            int fetchDelay = 5;

            try {
                if (getSplashType() == 1) {
                    isSplashEye = true;
                } else {
                    isSplashEye = false;
                }

                // The cast needs an Integer. A value of another type, or a null localExtra, throws
                // into the inner catch. That skips the height and timeout overrides, but the load
                // still goes ahead with the values set so far.
                Object widthObj = localExtra.get("ad_key_width");
                if (widthObj != null && (int) widthObj != 0) {
                    w = WMBidUtil.parseInt(String.valueOf(widthObj));
                    expressWidth = px2dip(context, w);
                }
                Object heightObj = localExtra.get("ad_key_height");
                if (heightObj != null && (int) heightObj != 0) {
                    h = WMBidUtil.parseInt(String.valueOf(heightObj));
                    expressHeight = px2dip(context, h);
                }

                // "load_timeout" is read in seconds, so "3" becomes a 3000 ms timeout.
                Object delay = info.get("load_timeout");
                if (delay != null) {
                    fetchDelay = WMBidUtil.parseInt(String.valueOf(delay));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AdSlot.Builder adSlotBuilder = new AdSlot.Builder().setCodeId(placementId)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(w, h)
                    .setSupportDeepLink(true);

            // With bidding type 0 the server's bid response goes into the slot so the SDK loads
            // that exact ad.
            if (getBiddingType() == 0) {
                // 竞价下发，bid_response
                adSlotBuilder.withBid(getHbResponseStr());
            }

            AdSlot adSlot = adSlotBuilder.build();

            int TIME_OUT = fetchDelay * 1000;
            // Results come back to this object through the CSJSplashAdListener methods below.
            ttAdNative.loadSplashAd(adSlot, this, TIME_OUT);

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    e.getMessage()));
        }
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        callSplashAdClick();
    }

    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        callSplashAdClosed();
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        callSplashAdShow();
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashLoadFail:" + error.toString());
        // The SDK error code is kept, and the message is mapped to a reason by the proxy.
        callLoadFail(new WMAdapterError(error.getCode(), TouTiaoAdapterProxy.getReason(error.getMsg()), error.getMsg()));
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
        SigmobLog.i(getClass().getSimpleName().concat(" onSplashLoadSuccess"));
        // 若加载成功时已可拿到 eCPM，则回传竞价信息
        if (!biddingSuccessNotified && getBiddingType() == 1) {
            String ecpm = getEcpmOrDefault(ad, null);
            SigmobLog.i(getClass().getSimpleName() + " onSplashLoadSuccess eCpm = " + ecpm);
            if (!TextUtils.isEmpty(ecpm)) {
                biddingSuccessNotified = true;
                callLoadBiddingSuccess(new BidPrice(ecpm));
            }
        }
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        callLoadFail(new WMAdapterError(error.getCode(), TouTiaoAdapterProxy.getReason(error.getMsg()), error.getMsg()));
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        SigmobLog.i(getClass().getSimpleName().concat(" onSplashRenderSuccess"));
        if (ad == null) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ttSplashAd is null"));
            return;
        }

        // Stored only here, so showAd and notifyBiddingResult act only on a rendered ad.
        this.splashAd = ad;
        this.isAdReady = true;

        // 渲染成功时若尚未通知竞价成功，则通知；未取到 eCPM 时使用 0
        if (!biddingSuccessNotified && getBiddingType() == 1) {
            // Falls back to "0", so bidding type 1 always gets exactly one price report per load
            // before load success.
            String ecpm = getEcpmOrDefault(ad, "0");
            SigmobLog.i(getClass().getSimpleName() + " onSplashRenderSuccess eCpm = " + ecpm);
            biddingSuccessNotified = true;
            callLoadBiddingSuccess(new BidPrice(ecpm));
        }

        // 回调给上层
        callLoadSuccess(ad);
    }

    /**
     * A density of zero or less is treated as 1 to avoid dividing by zero. 1080 px at density 3
     * gives 360 dp.
     */
    public int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1f;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void showAd(Activity activity, ViewGroup parent, Map<String, Object> extra) {
        try {
            if (splashAd != null && isAdReady) {
                if (getBiddingType() == 1) {
                    // For bidding type 1 the final price comes in as a String under "eCpm", and it
                    // is passed to the ad before display.
                    Object eCpm = extra.get("eCpm");
                    if (eCpm != null) {
                        splashAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }
                splashAd.showSplashView(parent);
                // The listener is attached after showSplashView, and it routes show, click and
                // close events to the call methods above.
                splashAd.setSplashAdListener(this);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                        "mSplashAD is null"));
            }
            // Cleared in both branches, so each load supports one show. An exception thrown before
            // this line leaves the flag unchanged.
            isAdReady = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                    e.getMessage()));
        }
    }
}
