/*
 * Loads express-rendered draw-feed ads through the ad SDK for a native adapter, wraps each
 * returned ad in ExpressAdWrapper and reports the batch and a bid price to the
 * BiddingResultListener. loadAd empties the shared ads list and sizes the ad slot from the real
 * screen size in dp or from width and height overrides. It then gets its results asynchronously in
 * the SDK callback. getAds and hasAds read the filled list. notifyWin, notifyLoss and getExtraInfo
 * act on its first entry, so they only take effect after a successful load.
 */
package com.quatatix.toutiao;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class NativeBannerAdLoader extends NativeAdLoader {

    /**
     * Receives success and failure results. destroy sets it to null, and every callback checks for
     * null before reporting to it.
     */
    NativeAdLoader.BiddingResultListener listener;
    /**
     * Holds the wrapped results of the latest load. The same list object is reused across loads,
     * so a caller holding the list from getAds sees it cleared and refilled.
     */
    List<WMNativeAdData> ads = new ArrayList<WMNativeAdData>();

    public NativeBannerAdLoader(BiddingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(final Context context, final WMCustomNativeAdapter customAdapter, final String codeId, Map<String, Object> customInfoMap, Map<String, Object> localExtra) {

        try {
            // Drop a previous load's wrappers before the new request, so they are not reported
            // again alongside the new ones.
            ads.clear();
            TTAdNative mTTAdNative = TouTiaoAdapterProxy.getTTAdNative();
            // The default slot size is the full physical screen converted to dp. For example,
            // 1080x2340 px at density 3.0 gives 360x780 dp.
            final int widthPixels = getScreenMetrics(context).widthPixels;
            final int heightPixels = getScreenMetrics(context).heightPixels;
            float expressViewWidth = toDp(context, widthPixels);
            float expressViewHeight = toDp(context, heightPixels);

            try {
                // Overrides are expected as Integer, and a missing or zero value keeps the screen
                // size. A value of another type throws ClassCastException, which the catch below
                // only logs, so any override already applied is kept.
                if (customInfoMap != null) {
                    Object ad_key_width = customInfoMap.get("ad_key_width");
                    if (ad_key_width != null && ((Integer)ad_key_width) != 0) {
                        expressViewWidth = Float.parseFloat(String.valueOf(ad_key_width));
                    }
                    Object ad_key_height = customInfoMap.get("ad_key_height");
                    if (ad_key_height != null && ((Integer)ad_key_height) != 0) {
                        expressViewHeight = Float.parseFloat(String.valueOf(ad_key_height));
                    }
                }

            }catch (Exception e){
                WMLogUtil.d(WMLogUtil.TAG,"expressViewWidth:"+e.getMessage());
            }
            WMLogUtil.d(WMLogUtil.TAG,expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight);
            // Bidding type 0 attaches the bidding response string to the slot. This check is
            // independent of the count choice below, so type 0 also takes the adapter's batch
            // count.
            if (customAdapter.getBiddingType() == 0) {
                builder.withBid(customAdapter.getHbResponseStr());
            }
            // Type 1 asks for a single ad. Any other type, including 0, requests the adapter's
            // count.
            if (customAdapter.getBiddingType() == 1) {
                builder.setAdCount(1);
            } else {//设置批量加载
                builder.setAdCount(customAdapter.getAdCount());
            }
            // Results arrive later in the listener below. This method returns as soon as the
            // request is issued.
            mTTAdNative.loadExpressDrawFeedAd(builder.build(), new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int errCode, String msg) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onError---------:" + errCode + ":" + msg);
                    if (null != listener) {
                        listener.onNativeAdFailToLoad(new WMAdapterError(errCode,
                                TouTiaoAdapterProxy.getReason(msg), msg + " codeId " + codeId));
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // The parameter shadows the field, so the field is reached as
                    // NativeBannerAdLoader.this.ads. A null or empty list is reported as a load
                    // failure rather than a success.
                    if (ads != null && !ads.isEmpty()) {
                        WMLogUtil.d(WMLogUtil.TAG, "-----------onNativeExpressAdLoad---------" + ads.size());
                        Object price = null;
                        for (int i = 0; i < ads.size(); i++) {
                            TTNativeExpressAd expressAd = ads.get(i);
                            ExpressAdWrapper adData = new ExpressAdWrapper(expressAd, customAdapter);
                            NativeBannerAdLoader.this.ads.add(adData);
                            // The reported price is the first non-null "price" entry found while
                            // scanning the ads in order. For example, if ad 0 has no extra info
                            // and ad 1 has price 50, then 50 is reported. It stays null if no ad
                            // carries a price.
                            if (price == null) {
                                Map<String, Object> mediaExtraInfo = expressAd.getMediaExtraInfo();
                                if (mediaExtraInfo != null) {
                                    price = mediaExtraInfo.get("price");
                                }
                            }
                        }
                        if (null != listener) {
                            listener.onNativeAdLoadSuccess(NativeBannerAdLoader.this.ads, price);
                        }
                        // The adapter receives the raw SDK ads, separately from the listener, and
                        // is notified even after destroy has cleared the listener.
                        if (null != customAdapter) {
                            customAdapter.callLoadSuccess((ads));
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
            // Any error raised while building or issuing the request, such as a null SDK handle,
            // is reported as an adapter load failure carrying the exception message.
            if (null != listener) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        e.getMessage());
                listener.onNativeAdFailToLoad(error);
            }
        }

    }

    /**
     * Converts pixels to dp, rounding to the nearest whole number: 1080 px at density 2.75 gives
     * 392.7, plus 0.5, truncated to 393. A non-positive density is treated as 1, so the division
     * cannot yield an infinite or negative size.
     */
    private static int toDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        final float density = scale <= 0 ? 1.0f : scale;
        return (int) (px / density + 0.5f);
    }

    /**
     * Real metrics cover the whole display, including system bars, not just the app window.
     */
    private static DisplayMetrics getScreenMetrics(Context context) {
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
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
        // Only the listener is released. The ads list and the SDK objects it holds are kept.
        this.listener = null;
    }

    @Override
    public void notifyWin(double price) {
        // Bid results go only to the first loaded ad's SDK object. Any other ads in a batch
        // receive nothing.
        if (ads != null && ads.size() > 0) {
            ExpressAdWrapper firstAd = (ExpressAdWrapper) ads.get(0);
            Object originNativeAdData = firstAd.getOriginNativeAdData();
            if (originNativeAdData != null) {
                ((TTNativeExpressAd) originNativeAdData).win(price);
            }
        }
    }

    @Override
    public void notifyLoss(double price, String reason, String adnId) {

        if (ads != null && ads.size() > 0) {
            ExpressAdWrapper firstAd = (ExpressAdWrapper) ads.get(0);
            Object originNativeAdData = firstAd.getOriginNativeAdData();
            if (originNativeAdData != null) {
                ((TTNativeExpressAd) originNativeAdData).loss(price, reason, adnId);
            }
        }
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        // Returns the first ad's SDK extra info, or null when nothing has loaded or the wrapper
        // holds no SDK object.
        if (ads != null && ads.size() > 0) {
            ExpressAdWrapper firstAd = (ExpressAdWrapper) ads.get(0);
            Object originNativeAdData = firstAd.getOriginNativeAdData();
            if (originNativeAdData != null) {
                return ((TTNativeExpressAd) originNativeAdData).getMediaExtraInfo();
            }
        }
        return null;
    }
}
