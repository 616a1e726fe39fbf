package com.quatatix.kuaishou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.BaseKSAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WMAdConfig;
import com.quatatix.vivatb.WMCustomController;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.splash.WMSplashAdRequest;
import com.quatatix.vivatb.widget.InterstitialView_4102001;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Every Kuaishou job through AdContext, from waterfalls (kuaishou/waterfall.json) whose
 * element is Kuaishou (channel 19), against the com.kwad stand-in. Its ads are priced by the last
 * four digits of the posId.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouJobsTest {
    /**
     * Shared by every load in a test; the looping tests clear it before each placement.
     */
    private final List<String> events = new ArrayList<>();
    private AdPlatformServer server;
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The server records every bid request, which is how the test reads back the bidding
        // token.
        server = AdTestSupport.startSdk("/kuaishou/waterfall.json");
        // The host's privacy controller, in place before the Kuaishou network is first initialised.
        WindMillAd.sharedAds().startWithAppId(RuntimeEnvironment.getApplication(), AdTestSupport.APP_ID, new WMAdConfig(new WMCustomController() {
            public String getDevImei() { return "imei-7"; }
            public String getDevOaid() { return "oaid-7"; }
            public boolean isCanUseLocation() { return false; }
            // A location is returned, yet the token shows location=null, so isCanUseLocation
            // decides.
            public Location getLocation() { return new Location("gps"); }
            public boolean isCanUseMacAddress() { return false; }
            public List<PackageInfo> getInstalledPackages() {
                PackageInfo info = new PackageInfo();
                info.packageName = "com.example.a";
                // The null entry is dropped: the token lists only com.example.a.
                return Arrays.asList(info, null);
            }
        }));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdContext load(WindMillAdRequest request, ViewGroup container) {
        AdContext ad = new AdContext(request);
        ad.setListener(new AdContext.AdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(WindMillError e) { events.add("failed " + e.getErrorCode()); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdReward(boolean r) { events.add("reward " + r); }
        });
        ad.loadAd(container);
        // Returns after the first event only; later events come from clicks, closes and idling
        // driven by each test.
        AdTestSupport.await(() -> !events.isEmpty());
        return ad;
    }

    /**
     * Delayed main-thread work such as countdowns and show callbacks runs only when this advances
     * the paused looper.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The stand-in ad objects of the load's adapters (the winner first once ready). */
    @SuppressWarnings("unchecked")
    private static List<Object> channelObjects(AdContext ad) throws Exception {
        // Reads the private fields readyAdapter and adapters, so renaming either breaks these
        // tests. The winner also sits in adapters, so entries are de-duplicated by channel object.
        List<Object> list = new ArrayList<>();
        Field ready = AdContext.class.getDeclaredField("readyAdapter");
        ready.setAccessible(true);
        if (ready.get(ad) != null) list.add(((WMAdBaseAdapter) ready.get(ad)).getChannelObject());
        Field adapters = AdContext.class.getDeclaredField("adapters");
        adapters.setAccessible(true);
        for (WMAdBaseAdapter a : ((Map<String, WMAdBaseAdapter>) adapters.get(ad)).values()) {
            if (!list.contains(a.getChannelObject())) list.add(a.getChannelObject());
        }
        return list;
    }

    private FrameLayout onScreen() {
        FrameLayout box = new FrameLayout(activity);
        activity.setContentView(box);
        return box;
    }

    @Test
    public void initWithPrivacyOverridesGivesTheBiddingTokenAndTheServerBidLoads() {
        load(new WindMillAdRequest("ks-s2s", 1, "u1", null), null);
        assertEquals(Collections.singletonList("ready"), events);
        assertEquals("ks-app-1", KsAdSDK.getAppId());
        // The last recorded bid is the one this load made.
        String token = server.bids().get(server.bids().size() - 1).get("sdkToken");
        // Unset device values print as null, and the four privacy switches read true by default.
        assertEquals("posId=9000260;imei=imei-7;androidId=null;oaid=oaid-7;mac=null;location=null;packages=[com.example.a]"
                + ";network=true;storage=true;personal=true;programmatic=true", token);
    }

    @Test
    public void rewardVideoShowsRewardsAndCloses() throws Exception {
        AdContext ad = load(new WindMillAdRequest("ks-reward", 1, "u1", null), null);
        KsRewardVideoAd video = (KsRewardVideoAd) channelObjects(ad).get(0);
        // 150 is the price the ks-reward posId yields.
        assertEquals(150, video.getECPM());
        assertTrue(ad.showAd(activity, null));
        idle(10);
        video.click();
        // Reward is reported before closed, as the expected list shows.
        video.close();
        idle(10);
        assertEquals(Arrays.asList("ready", "shown", "clicked", "reward true", "closed"), events);
        // After closing, the same AdContext is no longer ready and needs a new load.
        assertFalse(ad.isReady());
    }

    @Test
    public void splashShowsInTheContainerAndEndsAfterItsCountdown() {
        FrameLayout box = onScreen();
        AdContext ad = load(new WMSplashAdRequest("ks-splash", "u1", null), box);
        assertTrue(ad.showAd(activity, box));
        idle(10);
        // Child 0 is the splash view the adapter placed into the container.
        box.getChildAt(0).performClick();
        // No close is sent; closed must come from the countdown ending within these 5 seconds.
        idle(5000);
        assertEquals(Arrays.asList("ready", "shown", "clicked", "closed"), events);
    }

    @Test
    public void nativeAsSplashIsDrawnByTheSplashTemplate() {
        FrameLayout box = onScreen();
        AdContext ad = load(new WMSplashAdRequest("ks-ns", "u1", null), box);
        assertTrue(ad.showAd(activity, box));
        idle(10);
        // A native ad shown as a splash is drawn by the SplashView_2002001 template, not by the
        // channel.
        assertEquals("SplashView_2002001", box.getChildAt(0).getClass().getSimpleName());
        idle(6000);
        assertEquals(Arrays.asList("ready", "shown", "closed"), events);
    }

    @Test
    public void nativeAsInterstitialOpensTheInterstitialTemplate() {
        AdContext ad = load(new WindMillAdRequest("ks-ni", 4, "u1", null), null);
        assertTrue(ad.showAd(activity, null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialView_4102001.class.getName(), intent.getComponent().getClassName());
        // The template page is built from the intent showAd started; destroying it is what reports
        // closed.
        ActivityController<InterstitialView_4102001> page = Robolectric.buildActivity(InterstitialView_4102001.class, intent).setup();
        idle(10);
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("ready", "shown", "closed"), events);
    }

    @Test
    public void interstitialEntryServesFullScreenVideoForSubType1AndTheInteractionAdOtherwise() throws Exception {
        for (String placement : new String[]{"ks-full", "ks-half"}) {
            events.clear();
            AdContext ad = load(new WindMillAdRequest(placement, 4, "u1", null), null);
            // Index 0 is the winning ad object.
            Object channelAd = channelObjects(ad).get(0);
            assertEquals(placement.equals("ks-full") ? KsFullScreenVideoAd.class : KsInterstitialAd.class, channelAd.getClass());
            assertTrue(ad.showAd(activity, null));
            idle(10);
            if (channelAd instanceof KsFullScreenVideoAd) {
                ((KsFullScreenVideoAd) channelAd).click();
                ((KsFullScreenVideoAd) channelAd).close();
            } else {
                ((KsInterstitialAd) channelAd).click();
                ((KsInterstitialAd) channelAd).close();
            }
            idle(10);
            assertEquals(placement, Arrays.asList("ready", "shown", "clicked", "closed"), events);
        }
    }

    @Test
    public void nativeServesConfigFeedDrawAndSelfRenderAds() {
        for (String placement : new String[]{"ks-feed", "ks-draw", "ks-self"}) {
            events.clear();
            AdContext ad = load(new WindMillAdRequest(placement, 5, "u1", null), null);
            WMNativeAdData item = ad.getNativeAdDataList().get(0);
            FrameLayout box = onScreen();
            View click;
            // Express ads render their own view; self-render ads need a host view bound as the
            // click target.
            if (item.isExpressAd()) {
                item.render();
                click = item.getExpressAdView();
                box.addView(click);
            } else {
                click = new View(activity);
                box.addView(click);
                item.bindViewForInteraction(activity, box, Collections.singletonList(click), null, null);
            }
            idle(10);
            click.performClick();
            assertEquals(placement, Arrays.asList("ready", "shown", "clicked"), events);
            // Feed, draw and self-render placements each produce their own WMNativeAdData
            // subclass.
            assertEquals(placement, placement.equals("ks-feed") ? KuaiShouFeedAd.class : placement.equals("ks-draw")
                    ? KuaiShouDrawAd.class : KuaiShouAdHolder.class, item.getClass());
        }
    }

    @Test
    public void biddingTellsTheWinnerBothPricesAndTheLoserWhyItLost() throws Exception {
        AdContext ad = load(new WindMillAdRequest("ks-bid", 1, "u1", null), null);
        assertEquals(Collections.singletonList("ready"), events);
        List<Object> ads = channelObjects(ad);
        BaseKSAd winner = (BaseKSAd) ads.get(0);
        BaseKSAd loser = (BaseKSAd) ads.get(1);
        assertEquals(300, winner.getECPM());
        // The winner's reported bid equals its own 300, and it also learns the runner-up's 250.
        assertEquals(300, winner.bidEcpm);
        assertEquals(250, winner.lossBidEcpm);
        assertEquals(-1, winner.exposureFailedCode);
        // Only the loser gets exposure-failed code 2, with adn type 2 named "other".
        assertEquals(2, loser.exposureFailedCode);
        assertEquals(2, loser.exposureFailedReason.adnType);
        assertEquals("other", loser.exposureFailedReason.adnName);
        int shaded = loser.exposureFailedReason.winEcpm;
        // The price passed to the loser is shaded below the winning 300 by under 10%, e.g.
        // anything from 270 to 299.
        assertTrue(String.valueOf(shaded), shaded >= 270 && shaded < 300);
    }

    @Test
    public void noFillFailsTheLoad() {
        AdContext ad = load(new WindMillAdRequest("ks-nofill", 1, "u1", null), null);
        assertEquals(Collections.singletonList("failed " + WindMillError.ERROR_AD_NO_FILL.getErrorCode()), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void showBeforeReadyIsRefusedAndTheLoadStillCompletes() {
        AdContext ad = new AdContext(new WindMillAdRequest("ks-reward", 1, "u1", null));
        ad.setListener(new AdContext.AdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(WindMillError e) { events.add("failed " + e.getErrorCode()); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdReward(boolean r) { }
        });
        ad.loadAd();
        // Showing before ready returns false and reports ERROR_AD_PLAY at once, yet the load in
        // flight still finishes.
        assertFalse(ad.showAd(activity, null));
        AdTestSupport.await(() -> events.contains("ready"));
        assertEquals(Arrays.asList("failed " + WindMillError.ERROR_AD_PLAY.getErrorCode(), "ready"), events);
        assertTrue(ad.isReady());
    }
}
