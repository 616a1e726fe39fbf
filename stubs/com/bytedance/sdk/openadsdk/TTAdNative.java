// Stand-in for the Pangle/CSJ SDK class TTAdNative (the ad loader): only the members this project
// calls. Every load answers on the main Looper as the SDK does: no ad (20001) when the slot asks
// for "nofill" (see AdSlot), else adCount ads priced as the slot asks. Draw feed and express loads
// give network-rendered (express) ads, loadFeedAd gives self-render ones.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private void load(AdSlot slot, boolean express, BiConsumer<Integer, String> error, Consumer<List<CsjAd>> done) {
        CsjAd.post(() -> {
            String ask = slot.codeId + " " + slot.bid;
            if (slot.codeId == null || ask.contains("nofill")) {
                error.accept(20001, "no ad, reason: 20001 codeId " + slot.codeId);
                return;
            }
            Matcher m = Pattern.compile("price=(\\d+(\\.\\d+)?)").matcher(ask);
            Double price = m.find() ? Double.valueOf(m.group(1)) : null;
            List<CsjAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new CsjAd(context, slot, price, express));
            }
            done.accept(ads);
        }, 0);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, false, listener::onError, ads -> {
            listener.onRewardVideoAdLoad(ads.get(0));
            CsjAd.post(() -> {
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ads.get(0));
            }, 0);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, false, listener::onError, ads -> {
            listener.onFullScreenVideoAdLoad(ads.get(0));
            CsjAd.post(() -> {
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ads.get(0));
            }, 0);
        });
    }

    /**
     * The timeout is ignored here and render never fails; the SDK fails the load once the timeout
     * passes.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        load(slot, false, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)), ads -> {
            listener.onSplashLoadSuccess(ads.get(0));
            CsjAd.post(() -> listener.onSplashRenderSuccess(ads.get(0)), 0);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, true, listener::onError, ads -> listener.onNativeExpressAdLoad(new ArrayList<>(ads)));
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, true, listener::onError, ads -> listener.onNativeExpressAdLoad(new ArrayList<>(ads)));
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, true, listener::onError, ads -> listener.onNativeExpressAdLoad(new ArrayList<>(ads)));
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, false, listener::onError, ads -> listener.onFeedAdLoad(new ArrayList<>(ads)));
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        load(slot, true, listener::onError, ads -> listener.onDrawFeedAdLoad(new ArrayList<>(ads)));
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }
}
