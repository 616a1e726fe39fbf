package com.quatatix.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WMAdConfig;
import com.quatatix.vivatb.WMCustomController;
import com.quatatix.vivatb.WMNetworkInitListener;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.splash.WMSplashAdRequest;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.AdStrategy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The GDT adapters run through AdContext from a served waterfall and the GDT SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdapterTest {
    /** The network init as the first load of the JVM saw it: WMNetworkInitListener events and the GDT log. */
    private static final List<String> inits = new ArrayList<>();
    /**
     * Null until the first start() of the JVM has run. It then holds the GDT log as it was right
     * after that network init.
     */
    private static List<String> initLog;
    private final List<String> ev = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the first test starts the SDK and records the init. Later tests reuse inits and
        // initLog, so each assertion holds whichever test runs first.
        if (initLog == null) {
            WindMillAd.sharedAds().setNetworkInitListener(new WMNetworkInitListener() {
                public void onNetworkInitBefore(int id, Object appId) { inits.add("before " + id + " " + appId); }
                public void onNetworkInitSuccess(int id) { inits.add("success " + id); }
                public void onNetworkInitFailed(int id, int code, String msg) { inits.add("failed " + id); }
            });
            AdTestSupport.startSdk("/gdt/gdt.json");
            // A config whose controller denies the android id and the app list (set after start:
            // the GDT network itself starts with its first load).
            WindMillAd.sharedAds().startWithAppId(RuntimeEnvironment.getApplication(), AdTestSupport.APP_ID, new WMAdConfig(new WMCustomController() {
                public boolean isCanUseAndroidId() { return false; }
                public boolean isCanUseAppList() { return false; }
            }));
            // The GDT network starts with this first load, so the privacy calls are logged here.
            load("gdt-reward", 1, new HashMap<>());
            initLog = gdtLog();
            // Events from the init load are dropped so that the test starts with an empty ev.
            ev.clear();
        }
    }

    private AdContext load(WindMillAdRequest request, ViewGroup container) {
        AdContext ad = ad(request);
        ad.loadAd(container);
        // Returns on the first event, ready or failed. Later events keep arriving in ev.
        AdTestSupport.await(() -> !ev.isEmpty());
        return ad;
    }

    /** An ad whose events (and its sources' load errors) go to ev. */
    private AdContext ad(WindMillAdRequest request) {
        AdContext ad = new AdContext(request) {
            @Override
            public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error) {
                // Recorded before super, so the adapter error comes ahead of the listener's
                // failure in ev.
                ev.add(adapter.getClass().getSimpleName() + " " + error);
                super.adapterDidFailToLoadAd(adapter, strategy, error);
            }
        };
        ad.setListener(new AdContext.AdListener() {
            public void onAdReady() { ev.add("ready"); }
            public void onAdFailed(WindMillError e) { ev.add("failed " + e.getErrorCode() + " " + e.getMessage()); }
            public void onAdShown() { ev.add("shown"); }
            public void onAdClicked() { ev.add("clicked"); }
            public void onAdClosed() { ev.add("closed"); }
            public void onAdReward(boolean r) { ev.add("reward " + r); }
        });
        return ad;
    }

    /** Loads with the activity's content view as container, so the sources load with the activity. */
    private AdContext load(String placementId, int adType, Map<String, Object> options) {
        // The user id is user-1, which the reward test looks for in the GDT log.
        return load(new WindMillAdRequest(placementId, adType, "user-1", options), new FrameLayout(activity));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The ad view the stand-in rendered last into the parent: a click on it clicks, its close mark closes. */
    private static ViewGroup adView(ViewGroup parent) {
        // With no children this returns null, because getChildAt is out of range.
        return (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private static List<String> gdtLog() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GDT")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void networkInitHandsOnPrivacyAndReportsSuccess() {
        // Exactly one init, since start() records it only once.
        assertEquals("[before 16 null, success 16]", inits.toString());
        // The controller's denials appear in the first three GDT calls: android_id=false and app
        // install status collection off.
        assertEquals("[setPersonalizedState 0, setAgreeReadPrivacyInfo {android_id=false}, setEnableCollectAppInstallStatus false]",
                initLog.subList(0, 3).toString());
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        List<String> log = gdtLog();
        // The state is inverted: personalization off logs 1 and on logs 0.
        assertEquals("[setPersonalizedState 1, setPersonalizedState 0]", log.subList(log.size() - 2, log.size()).toString());
    }

    @Test
    public void rewardLoadShowRewardClose() {
        Map<String, Object> options = new HashMap<>();
        options.put("level", "3");
        AdContext ad = load("gdt-reward", 1, options);
        assertEquals("[ready]", ev.toString());
        ad.showAd(activity, null);
        idle(2);
        adView(content()).performClick();
        // The first child is the close mark, so the click comes before the close in ev.
        adView(content()).getChildAt(0).performClick();
        assertEquals("[ready, shown, reward true, clicked, closed]", ev.toString());
        // The options map reaches GDT as JSON custom data, e.g. level 3 becomes {"level":"3"}.
        assertTrue(gdtLog().toString(), gdtLog().toString().contains("userId=user-1 customData={\"level\":\"3\"}"));
    }

    @Test
    public void splashLoadShowClickClose() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdContext ad = load(new WMSplashAdRequest("gdt-splash", "user-1", new HashMap<>()), container);
        assertEquals("[ready]", ev.toString());
        ad.showAd(activity, container);
        idle(1);
        assertEquals(1, container.getChildCount());
        adView(container).performClick();
        adView(container).getChildAt(0).performClick();
        assertEquals("[ready, shown, clicked, closed]", ev.toString());
        // Closing removes the splash view from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialHalfAndFullScreen() {
        // Integer division, e.g. a 1080-pixel width gives 540.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // subType 2: half screen (a centred view of half the width); subType 1: full screen.
        for (String placement : new String[]{"gdt-inter", "gdt-inter-full"}) {
            ev.clear();
            AdContext ad = load(placement, 4, new HashMap<>());
            ad.showAd(activity, null);
            idle(1);
            // -1 is MATCH_PARENT, the full-screen case.
            assertEquals(placement.endsWith("full") ? -1 : half, adView(content()).getLayoutParams().width);
            adView(content()).performClick();
            adView(content()).getChildAt(0).performClick();
            assertEquals(placement, "[ready, shown, clicked, closed]", ev.toString());
        }
    }

    @Test
    public void bannerSizedFromOptions() {
        Map<String, Object> options = new HashMap<>();
        options.put("ad_key_width", 320);
        options.put("ad_key_height", 50);
        AdContext ad = load("gdt-banner", 7, options);
        View banner = ad.getBannerView();
        float density = activity.getResources().getDisplayMetrics().density;
        // Dp to pixels rounded to nearest, e.g. 50 at density 1.5 is 75.5 + 0.5, cast down to 75.
        assertEquals((int) (320 * density + 0.5f), banner.getLayoutParams().width);
        assertEquals((int) (50 * density + 0.5f), banner.getLayoutParams().height);
        content().addView(banner);
        idle(1);
        adView((ViewGroup) banner).performClick();
        adView((ViewGroup) banner).getChildAt(0).performClick();
        assertEquals("[ready, shown, clicked, closed]", ev.toString());
    }

    @Test
    public void nativeExpressAndSelfRender() {
        AdContext express = load("gdt-native-express", 5, new HashMap<>());
        WMNativeAdData data = express.getNativeAdDataList().get(0);
        assertTrue(data.isExpressAd());
        // The express view is rendered before it is attached, and shown is reported only once it
        // is attached and idled.
        data.render();
        idle(1);
        content().addView(data.getExpressAdView());
        idle(1);
        adView((ViewGroup) data.getExpressAdView()).performClick();
        assertEquals("[ready, shown, clicked]", ev.toString());

        ev.clear();
        AdContext render = load("gdt-native-render", 5, new HashMap<>());
        data = render.getNativeAdDataList().get(0);
        assertEquals("Ad gdt-nr-1", data.getTitle());
        View button = new View(activity);
        // Only views in the click list report clicks, so a click on the bound button gives
        // clicked.
        data.bindViewForInteraction(activity, content(), Collections.singletonList(button), null, null);
        idle(1);
        button.performClick();
        assertEquals("[ready, shown, clicked]", ev.toString());
    }

    @Test
    public void downloadConfirmDialog() {
        AdContext ad = load("gdt-dialog", 4, new HashMap<>());
        ad.showAd(activity, null);
        idle(1);
        adView(content()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadConfirmDialog);
        ((DownloadConfirmDialog) dialog).confirmButton.performClick();
        assertTrue(gdtLog().contains("download confirmed gdt-dl-1"));
    }

    @Test
    public void bidding() throws Exception {
        AdPlatformServer server = AdTestSupport.startSdk("/gdt/gdt.json");
        // The server-side bid (token, 900) beats the client-side one (the stand-in's price 300).
        AdContext ad = load("gdt-bid", 4, new HashMap<>());
        // The order of bids is not fixed, so the token is the entry that carries buyer_id.
        Map<String, String> token = server.bids().get(server.bids().get(0).containsKey("buyer_id") ? 0 : 1);
        assertEquals("buyer_gdt-app-1", token.get("buyer_id"));
        assertEquals("gdt-app-1|gdt-s2s", token.get("sdk_info"));
        assertTrue(token.get("thrmei"), token.get("thrmei").contains("\"tobidId\":\"gdt-bid\""));
        // The client-side bid is reported only as its price.
        assertTrue(server.bids().contains(Collections.singletonMap("price", "300")));
        ad.showAd(activity, null);
        idle(1);
        // The loser is told the winning 900, and the winner is told the highest loss of 300.
        assertTrue(gdtLog().toString(), gdtLog().contains("sendLossNotification gdt-c2s price=300 {adnId=2, lossReason=1, winPrice=900}"));
        assertTrue(gdtLog().toString(), gdtLog().contains("sendWinNotification gdt-s2s {expectCostPrice=900, highestLossPrice=300}"));
        // The S2S result urls with GDT's macros filled in from the same bid info.
        AdTestSupport.await(() -> server.trackingHits().size() > 1);
        // The macros are filled as price=300, win=900, reason=1, adn=2 for the loss, and
        // price=900, cost=900, second=300 for the win.
        assertTrue(server.trackingHits().toString(), server.trackingHits().contains(server.configUrl().replace("/w/config", "/track/lose?element=10&price=300&win=900&reason=1&adn=2")));
        assertTrue(server.trackingHits().toString(), server.trackingHits().contains(server.configUrl().replace("/w/config", "/track/win?element=11&price=900&cost=900&second=300")));

        // A server-side winner with no ad: its no-ad url is told the loss reason.
        ev.clear();
        load("gdt-bid-noad", 4, new HashMap<>());
        // More than two hits means the no-ad call arrived after the earlier win and loss hits.
        AdTestSupport.await(() -> server.trackingHits().size() > 2);
        assertTrue(server.trackingHits().contains(server.configUrl().replace("/w/config", "/track/noad?reason=1")));
    }

    @Test
    public void winNotificationZeroesLossPriceAboveWinPrice() {
        Map<String, String> info = new HashMap<>();
        info.put(WMBidUtil.WIN_ECPM, "300");
        info.put(WMBidUtil.LOSS_ECPM, "900");
        // A loss price above the win price becomes the integer 0; otherwise the string passes
        // through unchanged.
        assertEquals(0, GDTAdapterProxy.castBiddingInfo(true, info).get("highestLossPrice"));
        // Compared as whole numbers: 300.9 is not above 300.
        info.put(WMBidUtil.LOSS_ECPM, "300.9");
        assertEquals("300.9", GDTAdapterProxy.castBiddingInfo(true, info).get("highestLossPrice"));
    }

    @Test
    public void loadErrorReachesListener() {
        load("gdt-empty", 1, new HashMap<>());
        // GDT's 102006 arrives as adapter error 5004 and reaches the listener as ad-level 300004.
        assertEquals("[GDTRewardVideoAdapter WMAdapterError{errorCode=5004, externalErrorCode='102006', message='no ad fill, 详细码：102006'},"
                + " failed 300004 ad no fill]", ev.toString());
    }

    @Test
    public void showBeforeLoadOrAfterExpiryRefused() {
        // Showing an ad that was never loaded returns false and reports 300008 through the
        // listener at once.
        assertFalse(ad(new WindMillAdRequest("gdt-reward", 1, "user-1", new HashMap<>())).showAd(activity, null));
        assertEquals("[failed 300008 ad is not ready]", ev.toString());
        ev.clear();
        AdContext ad = load("gdt-reward", 1, new HashMap<>());
        // The stand-in's ad is valid for 30 minutes; the adapter then refuses to show it.
        idle(31 * 60);
        ad.showAd(activity, null);
        // Expiry is reported as 300007, with the adapter's own message.
        assertEquals("[ready, failed 300007 300007 激励视频广告已过期，请再次请求广告后进行广告展示！]", ev.toString());
    }
}
