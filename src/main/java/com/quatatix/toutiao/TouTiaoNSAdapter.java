/*
 * Adapts a feed ad from the ad SDK into a splash ad for the mediation base class. loadAd sizes the
 * view from the display or from request overrides, requests exactly one ad, and on callback keeps
 * the first ad and wraps it in a FeedAdHolder. showAd hands that holder to a SplashViewManager,
 * whose interaction callbacks forward to the splash callbacks. The adLoaded, feedAd and
 * feedAdHolder fields are shared across calls: showAd and isReady need a completed load, and
 * showAd clears adLoaded so each load permits one show.
 */
package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomSplashAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.widget.SplashViewManager;
import com.quatatix.vivatb.widget.ViewInteractionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouTiaoNSAdapter extends WMCustomSplashAdapter {
    private FeedAdHolder feedAdHolder;
    private TTFeedAd feedAd;
    /**
     * Pixel size handed to SplashViewManager in showAd; set on every loadAd call, so a show uses
     * the size from the most recent load.
     */
    private int adWidth, adHeight;
    /**
     * Set true only when a non-empty ad list arrives; cleared when a load starts, after a show
     * attempt, and in destroyAd.
     */
    private boolean adLoaded = false;

    @Override
    public void loadAd(final Context activity, final ViewGroup container, final Map<String, Object> requestInfo, final Map<String, Object> adExtra) {
        try {
            // Cleared first so isReady reports false while the new request is pending, even if an
            // older ad is still held.
            adLoaded = false;
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            String placementId = (String) adExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);

            // Defaults to the full display, e.g. 1080x2340 on such a screen, unless the request
            // overrides it below.
            adWidth = activity.getResources().getDisplayMetrics().widthPixels;
            adHeight = activity.getResources().getDisplayMetrics().heightPixels;
            try {
                Object adWidthObj = requestInfo.get("ad_key_width");
                if (adWidthObj != null) {
                    // A zero keeps the display size. A value that is not an Integer throws
                    // ClassCastException, which the inner catch swallows, keeping whatever size
                    // was set before it.
                    if ((Integer) adWidthObj != 0) {
                        adWidth = WMBidUtil.parseInt(String.valueOf(adWidthObj));
                    }
                }
                Object adHeightObj = requestInfo.get("ad_key_height");
                if (adHeightObj != null) {
                    if ((Integer) adHeightObj != 0) {
                        adHeight = WMBidUtil.parseInt(String.valueOf(adHeightObj));
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            TTAdNative mAdNative = TouTiaoAdapterProxy.getTTAdNative();
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID(getUserId());
            // When getBiddingType() returns 0, the stored bid response string is attached to the
            // slot.
            if (getBiddingType() == 0) {
                builder.withBid(getHbResponseStr());
            }
            // Compared as an Object, so only the String values "" and "0" count as unset; an
            // Integer 0 still takes the 228x150 branch.
            Object imageType = adExtra.get("imageType");
            if (imageType != null && !imageType.equals("") && !imageType.equals("0")) {
                // smaller accepted image size when an image type is requested
                builder.setImageAcceptedSize(228, 150);
            } else {
                builder.setImageAcceptedSize(690, 388);
            }
            mAdNative.loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int code, String message) {
                    StringLogger.appendAndLog(new StringBuilder().append(TouTiaoNSAdapter.this.getClass().getSimpleName())
                            .append(" onError ").append(code).append(":"), message);
                    // The SDK message is kept as detail and also mapped through getReason for the
                    // error's reason.
                    callLoadFail(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message), message));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> fads) {
                    SigmobLog.i(TouTiaoNSAdapter.this.getClass().getSimpleName() + " onFeedAdLoad()");
                    if (fads != null && !fads.isEmpty()) {
                        adLoaded = true;
                        // Only the first ad is kept for showing, although the whole list is passed
                        // to callLoadSuccess.
                        feedAd = fads.get(0);
                        feedAdHolder = new FeedAdHolder(feedAd, getChannelId());
                        // When getBiddingType() returns 1, the price comes from the ad's "price"
                        // extra and defaults to "0" when it is absent. The bidding price is
                        // reported before load success.
                        if (getBiddingType() == 1) {
                            String price = "0";
                            Map infoMap = feedAd.getMediaExtraInfo();
                            if (infoMap != null) {
                                Object priceObj = infoMap.get("price");
                                if (priceObj != null) {
                                    price = String.valueOf(priceObj);
                                }
                            }
                            callLoadBiddingSuccess(new BidPrice(price));
                        }
                        callLoadSuccess(fads);
                    } else {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is null or size be 0 " + placementId));
                    }
                }
            });
        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String jsApiStr, Map<String, Object> winLossInfo) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult ")
                .append(win).append(":"), jsApiStr);
        try {
            // Results that arrive before any ad has loaded are dropped. The channel-specific info
            // is preferred, with infoToOut as the fallback.
            if (feedAd != null) {
                Map infoToOut = WMBidUtil.getBidInfoToOut(win, winLossInfo);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + win + ":" + winLossInfo + ":" + infoToOut);
                Map infoMap = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, winLossInfo, infoToOut);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + infoMap);
                Map bidInfo;
                if (infoMap != null) {
                    bidInfo = TouTiaoAdapterProxy.castBiddingInfo(win, infoMap);
                } else {
                    bidInfo = TouTiaoAdapterProxy.castBiddingInfo(win, infoToOut);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + bidInfo);
                if (win) {
                    // A missing key becomes the string "null", so parseDouble throws. The catch
                    // below swallows it, and the ad is then not told the outcome.
                    feedAd.win(Double.parseDouble(String.valueOf(bidInfo.get("auctionBidToWin"))));
                } else {
                    feedAd.loss(Double.parseDouble(String.valueOf(bidInfo.get("auctionPrice"))),
                            String.valueOf(bidInfo.get("lossReason")), String.valueOf(bidInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAd(final Activity activity, final ViewGroup container, final Map<String, Object> options) {
        try {
            // All three must hold. After destroyAd the holder is null, so a show without a new
            // load goes to the error branch.
            if (feedAd != null && feedAdHolder != null && adLoaded) {
                if (getBiddingType() == 1) {
                    Object objEcpm = options.get("eCpm");
                    if (objEcpm != null) {
                        // eCpm must be a String; any other type throws ClassCastException, which
                        // the outer catch reports as a show error.
                        feedAd.setPrice(Double.parseDouble((String) objEcpm));
                    }
                }
                SplashViewManager viewManager = new SplashViewManager(adWidth, adHeight, feedAdHolder, options, new ViewInteractionListener() {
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
                    public void onAdShowError(WMAdapterError adapterError) {
                        callSplashAdShowError(adapterError);
                    }
                });
                viewManager.show(container);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
            // Cleared on both branches, so a second showAd call without a new load reports the
            // show error.
            adLoaded = false;
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return adLoaded && feedAd != null && feedAdHolder != null;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Exposes only request_id, in a new map; the result is null when there is no ad, no extra
        // info or no request_id.
        if (feedAd != null) {
            Map<String, Object> infoMap = feedAd.getMediaExtraInfo();
            if (infoMap != null) {
                Object requestIdObj = infoMap.get("request_id");
                if (requestIdObj != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("request_id", requestIdObj);
                    return map;
                }
            }
        }
        return null;
    }

    @Override
    public Object getChannelObject() {
        return feedAd;
    }

    @Override
    public void destroyAd() {
        // feedAd is not cleared, so getChannelObject still returns it after destroy, but isReady
        // is false.
        if (feedAdHolder != null) {
            feedAdHolder.destroy();
            feedAdHolder = null;
        }
        adLoaded = false;
    }
}
