/*
 * Native ad adapter that builds one of four NativeAdLoader implementations, picked from
 * getNativeType() and getNativeAdType(). It delegates loading, readiness, the ad list, extra info,
 * bidding outcomes and destroy to that loader. The loader reports back through the
 * BiddingResultListener callbacks, which forward to the base class's load callbacks.
 * nativeAdLoader is the only state, and before a loader exists the query methods return false or
 * null.
 */
package com.quatatix.toutiao;

import android.content.Context;

import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TouTiaoNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdLoader.BiddingResultListener {
    private NativeAdLoader nativeAdLoader;

    @Override
    public void loadAd(Context activity, Map<String, Object> requestInfo, Map<String, Object> adExtra) {
        try {
            String placementId = (String) adExtra.get("placementId");
            int nativeType = getNativeType();
            final int nativeAdType = getNativeAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeType + ":" + nativeAdType);

            // nativeType 2 selects the banner loaders and 1 the feed loaders. Within each,
            // nativeAdType 0 picks the plain loader and 1 the video loader, and any other pair
            // fails the load without starting a request.
            if (nativeType == 2) {
                if (nativeAdType == 0) {
                    nativeAdLoader = new NativeBannerAdLoader(this);
                } else if (nativeAdType == 1) {
                    nativeAdLoader = new NativeBannerVideoLoader(this);
                } else {
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType"));
                    return;
                }
            } else if (nativeType == 1) {
                if (nativeAdType == 0) {
                    nativeAdLoader = new NativeFeedAdLoader(this);
                } else if (nativeAdType == 1) {
                    nativeAdLoader = new NativeFeedVideoLoader(this);
                } else {
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType"));
                    return;
                }
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType"));
                return;
            }
            // This adapter is passed in as the listener, so the outcome arrives later through
            // onNativeAdLoadSuccess or onNativeAdFailToLoad.
            nativeAdLoader.loadAd(activity, this, placementId, requestInfo, adExtra);
        } catch (Throwable throwable) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String jsApiStr, Map<String, Object> winLossInfo) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult:")
                .append(win).append(":"), jsApiStr);
        try {
            // Outcomes are ignored until a loader exists. A missing price key becomes "null", and
            // the parseDouble failure is swallowed below.
            if (nativeAdLoader != null) {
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
                    nativeAdLoader.notifyWin(Double.parseDouble(String.valueOf(bidInfo.get("auctionBidToWin"))));
                } else {
                    nativeAdLoader.notifyLoss(Double.parseDouble(String.valueOf(bidInfo.get("auctionPrice"))),
                            String.valueOf(bidInfo.get("lossReason")), String.valueOf(bidInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (nativeAdLoader != null) {
                // Readiness is the loader's hasAds(); a Throwable from it counts as not ready.
                return nativeAdLoader.hasAds();
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (nativeAdLoader != null) {
            // Only request_id from the loader's extra info is exposed, in a new map; otherwise the
            // result is null.
            Map<String, Object> infoMap = nativeAdLoader.getExtraInfo();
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
    public void onNativeAdLoadSuccess(List<WMNativeAdData> ads, Object sortPriceObj) {
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdLoadSuccess:" + sortPriceObj);
        // When getBiddingType() returns 1, sortPriceObj becomes the bid price, and null gives "0".
        // Bidding success is reported before load success.
        if (getBiddingType() == 1) {
            String price = "0";
            if (sortPriceObj != null) {
                price = String.valueOf(sortPriceObj);
            }
            callLoadBiddingSuccess(new BidPrice(price));
        }
        callLoadSuccess(ads);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError loadAdapterError) {
        // Forwards the loader's error unchanged, so its code and message reach callLoadFail as the
        // loader built them.
        SigmobLog.i(getClass().getSimpleName() + " onNativeAdFailToLoad:" + loadAdapterError.toString());
        callLoadFail(loadAdapterError);
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (nativeAdLoader != null) {
            // The loader owns the ad list; the result is null if loadAd never created a loader.
            return nativeAdLoader.getAds();
        }
        return null;
    }
}
