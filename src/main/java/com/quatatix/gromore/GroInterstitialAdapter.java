package com.quatatix.gromore;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * GroMore interstitial: a full screen ad through GroFullScreenVideoAdapter.
 */
public class GroInterstitialAdapter extends WMCustomInterstitialAdapter {
    private BaseFullScreenAdapter fullScreenAd;

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            // Each load builds a new full-screen adapter owned by this one, and it replaces the
            // previous reference.
            fullScreenAd = new GroFullScreenVideoAdapter(this, 0);
            fullScreenAd.loadAd(placementId, serverExtra);
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> parts, Map<String, Object> serverExtra) {
        // Showing before a successful load reports a play error and never touches a null ad.
        if (isReady()) {
            fullScreenAd.showAd(activity, serverExtra);
        } else {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
        }
    }

    @Override
    public boolean isReady() {
        return fullScreenAd != null && fullScreenAd.isReady();
    }

    @Override
    public void destroyAd() {
        if (fullScreenAd != null) {
            fullScreenAd.destroy();
            // Cleared so isReady, getChannelObject and the bid calls all see no ad after destroy.
            fullScreenAd = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return fullScreenAd != null ? fullScreenAd.getAd() : null;
    }

    @Override
    public Map<String, Object> getNetworkOption() {
        return fullScreenAd != null ? fullScreenAd.getEcpmInfo() : null;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        Object ad = getChannelObject();
        // The channel object must be a TTClientBidding, or the cast throws.
        return ad != null ? GroAdapterProxy.getRequestId(((TTClientBidding) ad).getMediaExtraInfo()) : null;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extras) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + isWin + ":" + price);
        try {
            if (fullScreenAd != null) {
                // The channel-aware bid info is preferred, and the plain outgoing info is used
                // only when it is null.
                Map<String, Object> info = WMBidUtil.getBidInfoToOut(isWin, extras);
                Map<String, Object> withChannel = WMBidUtil.getBidInfoWithChannel(getChannelId(), isWin, extras, info);
                info = GroAdapterProxy.castBiddingInfo(isWin, withChannel != null ? withChannel : info);
                if (isWin) {
                    // A missing auctionBidToWin becomes the string "null", whose parse throws into
                    // the catch, so nothing is reported.
                    fullScreenAd.notifyWin(Double.parseDouble(String.valueOf(info.get("auctionBidToWin"))));
                } else {
                    fullScreenAd.notifyLoss(Double.parseDouble(String.valueOf(info.get("auctionPrice"))),
                            String.valueOf(info.get("lossReason")), String.valueOf(info.get("winBidder")));
                }
            }
        } catch (Exception e) {
            // Bid reporting failures are only printed and never reach the connector.
            e.printStackTrace();
        }
    }
}
