package com.quatatix.vivatb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.splash.WMSplashAdRequest;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.strategy.FrequencyDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/** Ads loaded and shown through AdContext with the GDT adapters, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdContextLoadTest {
    private AdPlatformServer server;
    private Activity activity;
    /**
     * Listener callbacks in arrival order. Tests compare its toString, e.g. "[ready]".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = AdTestSupport.startSdk("/adcontext/ads.json");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdContext context(WindMillAdRequest request) {
        AdContext ad = new AdContext(request);
        ad.setListener(new AdContext.AdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(WindMillError e) { events.add("failed " + e.getErrorCode()); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdReward(boolean r) { events.add("reward " + r); }
        });
        return ad;
    }

    private AdContext load(WindMillAdRequest request, ViewGroup container) {
        AdContext ad = context(request);
        // Cleared before loadAd so the wait below ends on this load's first callback, not one left
        // from an earlier load.
        events.clear();
        ad.loadAd(container);
        // Returns on the first callback of any kind; callers assert whether it was "ready" or a
        // failure.
        AdTestSupport.await(() -> !events.isEmpty());
        return ad;
    }

    private AdContext load(String pid, int type) {
        return load(new WindMillAdRequest(pid, type, "u1", null), null);
    }

    /**
     * Depth-first search for the first TextView whose text is "×", which it clicks. Returns false
     * if the tree has none, so the close button is found by its text alone.
     */
    private static boolean clickClose(View v) {
        if (v instanceof TextView && "×".contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickClose(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private void showAndClose(AdContext ad, ViewGroup container) {
        assertTrue(ad.showAd(activity, container));
        AdTestSupport.await(() -> events.contains("shown"));
        assertTrue(clickClose(activity.getWindow().getDecorView()));
        AdTestSupport.await(() -> events.contains("closed"));
        // A closed ad is used up and is no longer ready.
        assertFalse(ad.isReady());
    }

    private long requests(String prefix) {
        return server.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    private long strategyRequests() {
        return requests("POST /strategy/v6");
    }

    @Test
    public void interstitialLoadsFromTheServerThenFromTheCacheShowsAndCloses() {
        AdContext ad = load("p-inter", 4);
        assertEquals("[ready]", events.toString());
        // Strategy requests after the first load. The second load must come from the cached
        // strategy and leave this count unchanged.
        long served = strategyRequests();
        showAndClose(ad, null);
        load("p-inter", 4);
        assertEquals("[ready]", events.toString());
        assertEquals(served, strategyRequests());
    }

    @Test
    public void rewardShowsRewardsAndCloses() {
        AdContext ad = load("p-reward", 1);
        assertEquals("[ready]", events.toString());
        assertTrue(ad.showAd(activity, null));
        AdTestSupport.await(() -> events.contains("shown"));
        // The reward is awaited only after the looper clock moves 2 s, because await alone never
        // advances time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AdTestSupport.await(() -> events.contains("reward true"));
        assertTrue(clickClose(activity.getWindow().getDecorView()));
        AdTestSupport.await(() -> events.contains("closed"));
    }

    @Test
    public void splashRendersInItsContainerAndCloses() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Counted before the load, so the expected two are the load's own request and the
        // pre-pull.
        long before = strategyRequests();
        AdContext ad = load(new WMSplashAdRequest("p-splash", "u1", null), container);
        assertEquals("[ready]", events.toString());
        // At ready the splash path pre-pulls the placement's waterfall for the next launch (WaterfallLoader).
        AdTestSupport.await(() -> strategyRequests() == before + 2);
        showAndClose(ad, container);
    }

    @Test
    public void bannerViewShowsAndCloses() {
        Map<String, Object> size = new HashMap<>();
        size.put("ad_key_width", 320);
        size.put("ad_key_height", 50);
        AdContext ad = load(new WindMillAdRequest("p-banner", 7, "u1", size), null);
        assertEquals("[ready]", events.toString());
        // The banner shows once its view is attached; there is no showAd call.
        activity.setContentView(ad.getBannerView());
        AdTestSupport.await(() -> events.contains("shown"));
        assertTrue(clickClose(activity.getWindow().getDecorView()));
        AdTestSupport.await(() -> events.contains("closed"));
    }

    @Test
    public void nativeDataRendersShowsAndCloses() {
        AdContext ad = load("p-native", 5);
        assertEquals("[ready]", events.toString());
        WMNativeAdData data = ad.getNativeAdDataList().get(0);
        data.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            public void onShow() {}
            // In this test the dislike selection is what records "closed".
            public void onSelected(int position, String value, boolean enforce) { events.add("closed"); }
            public void onCancel() {}
        });
        data.render();
        activity.setContentView(data.getExpressAdView());
        AdTestSupport.await(() -> events.contains("shown"));
        assertTrue(clickClose(activity.getWindow().getDecorView()));
        AdTestSupport.await(() -> events.contains("closed"));
    }

    @Test
    public void noFillReachesTheListenerAndShowIsRefused() {
        AdContext ad = load("p-nofill", 4);
        assertEquals("[failed " + WindMillError.ERROR_AD_NO_FILL.getErrorCode() + "]", events.toString());
        // Showing an ad that failed returns false and sends a second failure, ERROR_AD_PLAY, so
        // events then holds two entries.
        assertFalse(ad.showAd(activity, null));
        assertEquals("failed " + WindMillError.ERROR_AD_PLAY.getErrorCode(), events.get(1));
    }

    /**
     * Placement ids of the ready strategies in the manager's order. Index 0 is the one ranked
     * first.
     */
    private static List<String> ready(AdContext ad) {
        List<String> ids = new ArrayList<>();
        for (AdStrategy s : ad.getStrategyManager().getReadyStrategies()) ids.add(s.getPlacementId());
        return ids;
    }

    @Test
    public void frequencyCapFiltersTheSourceShownToday() {
        // Each source has one record for the day after two shows: the cap dropped gdt-capped on
        // the second load, and gdt-open served it.
        showAndClose(load("p-freq", 4), null);
        showAndClose(load("p-freq", 4), null);
        assertEquals(1, FrequencyDao.getInstance().queryByDay("gdt-capped", 0).size());
        assertEquals(1, FrequencyDao.getInstance().queryByDay("gdt-open", 0).size());
    }

    @Test
    public void clientSideBidsRankHighestPriceFirst() {
        // Counted before the load. Client-side bids are ranked without any /waterfall/v1 request,
        // so the count must not change.
        long bids = requests("POST /waterfall/v1");
        AdContext ad = load("p-ctc", 4);
        assertEquals("[ready]", events.toString());
        assertEquals("9000450", ready(ad).get(0));
        assertEquals(bids, requests("POST /waterfall/v1"));
    }

    @Test
    public void serverSideBiddingWinnerShowsAndWinLoseUrlsAreHit() {
        AdContext ad = load("p-sts", 4);
        assertEquals("[ready]", events.toString());
        assertEquals("9000300", ready(ad).get(0));
        // The lose URL is hit right after ranking, before show; the win URL is hit only once the
        // winner is shown.
        AdTestSupport.await(() -> server.trackingHits().stream().anyMatch(u -> u.contains("/track/lose?element=14")));
        assertTrue(ad.showAd(activity, null));
        AdTestSupport.await(() -> server.trackingHits().stream().anyMatch(u -> u.contains("/track/win?element=13")));
    }

    @Test
    public void normalSourcePreloadsWhileBidding() {
        AdContext ad = load("p-pre", 4);
        // Only the bidding winner is ready, yet the normal source was already loaded during
        // bidding.
        assertEquals("[9010300]", ready(ad).toString());
        assertTrue(ad.getStrategyManager().getNormalStrategies().get(0).isLoaded());
    }

    @Test
    public void strategyAnswerSlowerThanTheFirstStageTimeoutFailsTheLoad() {
        AdContext ad = context(new WindMillAdRequest("p-slow", 4, "u1", null));
        ad.loadAd();
        // Moves the clock 46 s at once, past the first-stage timeout. Events is read without a
        // wait, so the timeout failure must be its only entry by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertEquals("[failed " + WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode() + "]", events.toString());
    }
}
