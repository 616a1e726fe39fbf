/*
 * Loads draw-feed video ads through the ad SDK for a native adapter, wraps each in FeedAdWrapper
 * and reports the batch and a bid price to the BiddingResultListener. loadAd empties the shared
 * ads list and issues an asynchronous request with a fixed image size. The callback refills the
 * list and notifies both the listener and the adapter. notifyWin, notifyLoss and getExtraInfo act
 * on the first entry of that list, so they do nothing, or return null, until a load has succeeded.
 */
package com.quatatix.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NativeBannerVideoLoader extends NativeAdLoader {

    /**
     * Set to null by destroy. Every callback checks it before reporting.
     */
    NativeAdLoader.BiddingResultListener listener;

    /**
     * Holds the latest load's wrappers. getAds returns this same list object, which is cleared at
     * the start of each load.
     */
    List<WMNativeAdData> ads = new ArrayList<WMNativeAdData>();

    public NativeBannerVideoLoader(BiddingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(final Context context, final WMCustomNativeAdapter customAdapter, final String codeId, Map<String, Object> customInfoMap, Map<String, Object> localExtra) {

        try {
            // Clear before requesting, so a previous load's wrappers are not reported alongside
            // the new ones.
            ads.clear();
            SigmobLog.i("j loadAd "+codeId);
            TTAdNative ttAdNative = TouTiaoAdapterProxy.getTTAdNative();
            // The accepted image size is a fixed 1080x1920 rather than being derived from the
            // screen.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080,1920)
                    .setSupportDeepLink(true)
                    .setUserID("");

            // Type 1 requests a single ad and other types use the adapter's batch count. Type 0
            // additionally attaches the bidding response string below.
            if (customAdapter.getBiddingType() == 1) {
                builder.setAdCount(1);
            } else {//设置批量加载
                builder.setAdCount(customAdapter.getAdCount());
            }
            if (customAdapter.getBiddingType() == 0) {
                builder.withBid(customAdapter.getHbResponseStr());
            }
            // Results arrive asynchronously in the listener below. Errors while building or
            // issuing the request are handled by the outer catch.
            ttAdNative.loadDrawFeedAd(builder.build(), new TTAdNative.DrawFeedAdListener() {

                @Override
                public void onError(int code, String message) {
                    if (null != listener) {
                        listener.onNativeAdFailToLoad(new WMAdapterError(code,
                                TouTiaoAdapterProxy.getReason(message), message + " codeId " + codeId));
                    }
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> feedAdList) {
                    // A null or empty list is reported as a failure with the code id appended, not
                    // as a success.
                    if (feedAdList != null && !feedAdList.isEmpty()) {
                        WMLogUtil.d(WMLogUtil.TAG, "-------------onFeedAdLoad-----------" + feedAdList.size());
                        Object price = null;
                        for (int i = 0; i < feedAdList.size(); i++) {
                            TTDrawFeedAd drawFeedAd = feedAdList.get(i);
                            FeedAdWrapper adData = new FeedAdWrapper(drawFeedAd, customAdapter);
                            NativeBannerVideoLoader.this.ads.add(adData);
                            // The price comes from the first ad whose extra info holds a non-null
                            // "price". Later ads are still wrapped but are not checked once a
                            // price is found.
                            if (price == null) {
                                Map<String, Object> mediaExtraInfo = drawFeedAd.getMediaExtraInfo();
                                if (mediaExtraInfo != null) {
                                    price = mediaExtraInfo.get("price");
                                }
                            }
                        }

                        if (null != listener) {
                            listener.onNativeAdLoadSuccess(NativeBannerVideoLoader.this.ads, price);
                        }
                        // The adapter gets the raw SDK list, while the listener gets the wrapped
                        // list.
                        if (null != customAdapter) {
                            customAdapter.callLoadSuccess((feedAdList));
                        }
                    }else{
                        if (null != listener) {
                            WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                    "ads is null or size be 0 " + codeId);
                            listener.onNativeAdFailToLoad(error);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Errors raised before the callback, such as a null SDK handle, surface as adapter
            // load failures carrying the exception message.
            if (null != listener) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        e.getMessage());
                listener.onNativeAdFailToLoad(error);
            }
        }
    }

    @Override
    public List<WMNativeAdData> getAds() {
        return ads;
    }

    @Override
    public boolean hasAds() {
        return ads.size() > 0;
    }

    @Override
    public void destroy() {
        this.listener = null;
    }

    @Override
    public void notifyWin(double price) {
        // Only the first loaded ad is told of the win, and its stored SDK object is used as a
        // TTFeedAd.
        if (ads != null && ads.size() > 0) {
            FeedAdWrapper firstAd = (FeedAdWrapper) ads.get(0);
            Object originNativeAdData = firstAd.getOriginNativeAdData();
            if (originNativeAdData != null) {
                ((TTFeedAd) originNativeAdData).win(price);
            }
        }
    }

    @Override
    public void notifyLoss(double price, String reason, String adnId) {
        // As with a win, the loss price, reason and id go only to the first loaded ad.
        if (ads != null && ads.size() > 0) {
            FeedAdWrapper firstAd = (FeedAdWrapper) ads.get(0);
            Object originNativeAdData = firstAd.getOriginNativeAdData();
            if (originNativeAdData != null) {
                ((TTFeedAd) originNativeAdData).loss(price, reason, adnId);
            }
        }
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        // Returns null when no ad has loaded or the first wrapper holds no SDK object.
        if (ads != null && ads.size() > 0) {
            FeedAdWrapper firstAd = (FeedAdWrapper) ads.get(0);
            Object originNativeAdData = firstAd.getOriginNativeAdData();
            if (originNativeAdData != null) {
                return ((TTFeedAd) originNativeAdData).getMediaExtraInfo();
            }
        }
        return null;
    }
}
