package com.quatatix.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.quatatix.toutiao.TouTiaoAdapterJobsTest;
import com.quatatix.vivacn.common.mta.PointEntitySuper;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.widget.InterstitialView_4102001;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The GroMore adapters, each run through AdContext from a served waterfall and the CSJ mediation stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroMoreAdapterJobsTest {
    private AdPlatformServer server;
    private Activity activity;
    private FrameLayout container;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Every test gets a freshly started platform server.
        server = AdTestSupport.startSdk("/gromore/gro.json");
        // Robolectric empties the main looper between tests: a log flush pending from the test before is gone.
        Field flushScheduled = PointEntitySuper.class.getDeclaredField("flushScheduled");
        flushScheduled.setAccessible(true);
        // Cleared so the next log event schedules a flush again. Left true, no flush is ever
        // posted in this test, and the bid report never reaches the server.
        flushScheduled.set(null, false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private AdContext load(String placementId, int adType) {
        // Each load clears seen, so it holds one ad's events only.
        seen.clear();
        AdContext ad = new AdContext(new WindMillAdRequest(placementId, adType, "u1", new HashMap<>()));
        ad.setListener(TouTiaoAdapterJobsTest.recorder(seen));
        ad.loadAd(container);
        // Returns on the first event, ready or failed.
        AdTestSupport.await(() -> !seen.isEmpty());
        return ad;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void initSetsUpMediationWithThePrivacyConfig() throws Exception {
        // The load is what starts the SDK, so the config can only be read after it.
        load("gro-inter", 4);
        assertTrue(TTAdSdk.isSdkReady());
        Object config = TouTiaoAdapterJobsTest.get(TTAdSdk.class, "config");
        assertEquals("gro-app-1", TouTiaoAdapterJobsTest.get(config, "appId"));
        assertEquals(true, TouTiaoAdapterJobsTest.get(config, "useMediation"));
        TTCustomController controller = (TTCustomController) TouTiaoAdapterJobsTest.get(config, "customController");
        // The controller reads the current setting on every call: personalization on gives no
        // limit, and switching it off below changes the result.
        assertFalse(((MediationPrivacyConfig) controller.getMediationPrivacyConfig()).isLimitPersonalAds());
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        try {
            assertTrue(((MediationPrivacyConfig) controller.getMediationPrivacyConfig()).isLimitPersonalAds());
            assertTrue(((String) TouTiaoAdapterJobsTest.get(config, "data")).contains("\"value\":\"0\""));
        } finally {
            // Restored so later tests in the same JVM see personalization on.
            WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        }
        assertEquals("6100", new GroAdapterProxy().getAdapterPluginVersion());
    }

    @Test
    public void rewardReportsTheShowEcpmAndTheBidReport() throws Exception {
        AdContext ad = load("gro-reward", 1);
        assertTrue(ad.showAd(activity, container));
        // Six seconds of looper time lets the video play until its reward.
        idle(6000);
        assertEquals(List.of("ready", "shown", "reward true"), seen);
        assertEquals("420.0", ((AdStrategy) TouTiaoAdapterJobsTest.get(ad, "readyStrategy")).getGroEcpm());
        // The close mark is found by its text, ×.
        assertTrue(TouTiaoAdapterJobsTest.click(decor(), "×"));
        assertEquals("closed", seen.get(3));
        idle(4000);
        // The bid report goes out with a later log flush, so it is awaited.
        AdTestSupport.await(() -> server.logs().toString().contains("gro_bid_report"));
        // The JSON is escaped inside the logged string. highestPrice 420 matches the show eCPM of
        // 420.0.
        assertTrue(server.logs().toString().contains("\\\"highestPrice\\\":420,\\\"slotId\\\":\\\"gro-901;price=420\\\""));
    }

    @Test
    public void interstitialShowsFullScreen() {
        AdContext ad = load("gro-inter", 4);
        assertTrue(ad.showAd(activity, container));
        idle(100);
        // The ad's label carries its slot and price, and that is how it is found for the click.
        assertTrue(TouTiaoAdapterJobsTest.click(decor(), "CSJ gro-902;price=300"));
        assertTrue(TouTiaoAdapterJobsTest.click(decor(), "×"));
        assertEquals(List.of("ready", "shown", "clicked", "closed"), seen);
    }

    @Test
    public void nativeAsInterstitialOpensTheTemplateScreen() {
        AdContext ad = load("gro-ni", 4);
        assertTrue(ad.showAd(activity, container));
        // This placement starts its own activity, so the screen is built from the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialView_4102001.class.getName(), started.getComponent().getClassName());
        ActivityController<InterstitialView_4102001> screen = Robolectric.buildActivity(InterstitialView_4102001.class, started).setup();
        idle(100);
        // The id is looked up by name at runtime, and is 0 if no such id exists.
        View cta = screen.get().findViewById(activity.getResources().getIdentifier("tobid_interstitial_cta_bt", "id", activity.getPackageName()));
        assertNotNull(cta);
        cta.performClick();
        // Destroying the screen is what reports closed.
        screen.pause().stop().destroy();
        assertEquals(List.of("ready", "shown", "clicked", "closed"), seen);
    }

    @Test
    public void nativeAsBannerDrawsTheBannerTemplate() {
        AdContext ad = load("gro-nb", 7);
        View banner = ad.getBannerView();
        assertNotNull(banner);
        container.addView(banner);
        idle(100);
        assertTrue(banner.performClick());
        assertEquals(List.of("ready", "shown", "clicked"), seen);
    }

    @Test
    public void drawFeedGivesExpressAdsOnly() {
        AdContext ad = load("gro-draw", 5);
        WMNativeAdData data = ad.getNativeAdDataList().get(0);
        assertTrue(data.isExpressAd() && data.isNativeDrawAd());
        data.render();
        idle(100);
        container.addView(data.getExpressAdView());
        idle(100);
        assertTrue(TouTiaoAdapterJobsTest.click(container, "CSJ gro-905;price=330"));
        assertEquals(List.of("ready", "shown", "clicked"), seen);
    }

    @Test
    public void reflectScorerPricesTheBidsFromTheAdObjects() {
        ShadowLog.clear();
        AdContext ad = load("gro-bid", 1);
        assertEquals(List.of("ready"), seen);
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSJ")) {
            // The csj-<digits> prefix is dropped so the messages compare across ad instances.
            told.add(item.msg.replaceAll("^csj-\\d+ ", ""));
        }
        assertTrue(told.toString(), told.contains("win 400.0"));
        assertTrue(told.toString(), told.contains("loss 500.0 1 other"));
        assertTrue(ad.showAd(activity, container));
        idle(100);
        assertTrue(TouTiaoAdapterJobsTest.click(decor(), "CSJ gro-906;price=500"));
    }

    @Test
    public void loadErrorFailsTheAd() {
        AdContext ad = load("gro-nofill", 1);
        // A no-fill load reaches the listener as ERROR_AD_NO_FILL and leaves the ad not ready.
        assertEquals(List.of("failed " + WindMillError.ERROR_AD_NO_FILL.getErrorCode() + " ad no fill"), seen);
        assertFalse(ad.isReady());
    }
}
