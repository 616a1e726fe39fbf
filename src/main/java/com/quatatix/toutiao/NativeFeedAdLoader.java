package com.quatatix.toutiao;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads express feed ads through loadNativeExpressAd and wraps each in an ExpressAdWrapper
 * (NativeFeedVideoLoader swaps in the self-render load). Bidding feedback and extra info use the
 * first ad.
 */
public class NativeFeedAdLoader extends NativeAdLoader {
    BiddingResultListener listener;
    final List<WMNativeAdData> ads = new ArrayList<>();

    public NativeFeedAdLoader(BiddingResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(Context context, WMCustomNativeAdapter customAdapter, String codeId, Map<String, Object> customInfoMap, Map<String, Object> localExtra) {
        // Cleared first so ads from an earlier request are never reported with this one. The
        // listener gets this same list, not a copy.
        ads.clear();
        // Bidding type 1 asks for exactly one ad. That matches notifyWin, notifyLoss and the
        // reported price, which all look only at the first ad.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setAdCount(customAdapter.getBiddingType() == 1 ? 1 : customAdapter.getAdCount());
        // Type 0 loads against the bid response string the adapter holds.
        if (customAdapter.getBiddingType() == 0) {
            builder.withBid(customAdapter.getHbResponseStr());
        }
        load(context, customAdapter, codeId, customInfoMap, builder);
    }

    /**
     * The express size is ad_key_width/ad_key_height (dp) from the request, else the screen width
     * with the height left to the ad.
     */
    void load(Context context, WMCustomNativeAdapter customAdapter, String codeId, Map<String, Object> customInfoMap, AdSlot.Builder builder) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Object width = customInfoMap != null ? customInfoMap.get("ad_key_width") : null;
        Object height = customInfoMap != null ? customInfoMap.get("ad_key_height") : null;
        // The map values must be Integer, or the cast throws ClassCastException. A width of 0 or
        // missing falls back to the screen width in dp, e.g. 1080 px at density 3.0 gives 360. A
        // null customInfoMap takes both fallbacks.
        builder.setExpressViewAcceptedSize(width != null && (Integer) width != 0 ? (Integer) width : metrics.widthPixels / metrics.density,
                height != null ? (Integer) height : 0);
        TouTiaoAdapterProxy.getTTAdNative().loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                fail(code, msg, codeId);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null list is tolerated here; ads then stays empty and loaded() reports a
                // failure.
                for (int i = 0; list != null && i < list.size(); i++) {
                    ads.add(new ExpressAdWrapper(list.get(i), customAdapter));
                }
                loaded(customAdapter, list, codeId);
            }
        });
    }

    void fail(int code, String msg, String codeId) {
        if (listener != null) {
            // The error text carries the code id so a failure can be traced to its placement.
            listener.onNativeAdFailToLoad(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(msg), msg + " codeId " + codeId));
        }
    }

    /**
     * The listener gets the wrapped ads, the adapter's report the SDK list.
     */
    void loaded(WMCustomNativeAdapter customAdapter, List<?> list, String codeId) {
        // An empty or null SDK list becomes a load failure, never a success with no ads.
        if (ads.isEmpty()) {
            fail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is null or size be 0", codeId);
            return;
        }
        // Read only after the wrappers are in ads, because getExtraInfo reads the first one.
        Map<String, Object> info = getExtraInfo();
        if (listener != null) {
            listener.onNativeAdLoadSuccess(ads, info != null ? info.get("price") : null);
        }
        // This still runs after destroy(); only the listener call is skipped then.
        customAdapter.callLoadSuccess(list);
    }

    private TTClientBidding first() {
        // Every wrapper's origin must be a TTClientBidding, or the cast throws.
        return ads.isEmpty() ? null : (TTClientBidding) ads.get(0).getOriginNativeAdData();
    }

    @Override
    public List<WMNativeAdData> getAds() {
        return ads;
    }

    @Override
    public boolean hasAds() {
        return !ads.isEmpty();
    }

    @Override
    public void destroy() {
        // Only the listener is dropped. The loaded ads stay, and later load callbacks no longer
        // reach the listener.
        listener = null;
    }

    @Override
    public void notifyWin(double price) {
        // Does nothing when no ad has loaded.
        if (first() != null) {
            first().win(price);
        }
    }

    @Override
    public void notifyLoss(double price, String reason, String adnId) {
        if (first() != null) {
            first().loss(price, reason, adnId);
        }
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return first() != null ? first().getMediaExtraInfo() : null;
    }
}
