package com.quatatix.gromore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * GroMore native: draw feed (native type 2) through GroDrawFeedAdapter, which keeps express ads
 * only.
 */
public class GroNativeAdAdapter extends WMCustomNativeAdapter implements NativeAdLoadListener {
    private NativeAdapterBase nativeAd;

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + getNativeType());
            // Only native type 2 (draw feed) is served, and any other type fails the load at once.
            if (getNativeType() != 2) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType"));
                return;
            }
            // This adapter is both the owner and the load listener of the draw loader.
            nativeAd = new GroDrawFeedAdapter(this, getNativeAdType());
            // The loader gets localExtra, not serverExtra.
            nativeAd.loadAd(context, this, placementId, localExtra);
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> ads, PathChainReport report) {
        // In bidding type 1 the bid goes out before the ads, taken from the report's highestPrice
        // as a string.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(String.valueOf(report.highestPrice)));
        }
        // Load success is reported in every bidding type.
        callLoadSuccess(ads);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return nativeAd != null ? nativeAd.getAds() : null;
    }

    @Override
    public boolean isReady() {
        return nativeAd != null && nativeAd.hasAds();
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            // nativeAd stays set after release, so isReady still asks hasAds.
            nativeAd.release();
        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (isReady()) {
            // This relies on hasAds meaning getAds has a first element, whose origin object must
            // be a TTClientBidding.
            return GroAdapterProxy.getRequestId(((TTClientBidding) nativeAd.getAds().get(0).getOriginNativeAdData()).getMediaExtraInfo());
        }
        return null;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extras) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (nativeAd != null) {
                Map<String, Object> info = WMBidUtil.getBidInfoToOut(isWin, extras);
                Map<String, Object> withChannel = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extras, info);
                info = GroAdapterProxy.castBiddingInfo(isWin, withChannel != null ? withChannel : info);
                if (isWin) {
                    // As in the interstitial, a missing price makes the parse throw into the
                    // catch.
                    nativeAd.reportWin(Double.parseDouble(String.valueOf(info.get("auctionBidToWin"))));
                } else {
                    nativeAd.reportLoss(Double.parseDouble(String.valueOf(info.get("auctionPrice"))),
                            String.valueOf(info.get("lossReason")), String.valueOf(info.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
