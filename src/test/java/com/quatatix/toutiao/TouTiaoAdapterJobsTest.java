package com.quatatix.toutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.quatatix.vivatb.splash.WMSplashAdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Toutiao (CSJ) adapters, each run through AdContext from a served waterfall and the CSJ stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdapterJobsTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Cleared by every load, so it holds one load's events.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        AdTestSupport.startSdk("/toutiao/csj.json");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** An AdContext listener that writes the events into seen. */
    public static AdContext.AdListener recorder(List<String> seen) {
        return new AdContext.AdListener() {
            public void onAdReady() { seen.add("ready"); }
            public void onAdFailed(WindMillError e) { seen.add("failed " + e.getErrorCode() + " " + e.getMessage()); }
            public void onAdShown() { seen.add("shown"); }
            public void onAdClicked() { seen.add("clicked"); }
            public void onAdClosed() { seen.add("closed"); }
            public void onAdReward(boolean rewarded) { seen.add("reward " + rewarded); }
        };
    }

    private AdContext load(WindMillAdRequest request, ViewGroup into) {
        seen.clear();
        AdContext ad = new AdContext(request);
        ad.setListener(recorder(seen));
        ad.loadAd(into);
        AdTestSupport.await(() -> !seen.isEmpty());
        return ad;
    }

    private AdContext load(String placementId, int adType) {
        return load(new WindMillAdRequest(placementId, adType, "u1", new HashMap<>()), null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the first view under root showing the text, or its nearest clickable parent (the stand-in's close mark is "×"). */
    public static boolean click(View root, String text) {
        // getText returns a CharSequence that may be styled, hence contentEquals. From a matching
        // view it walks up to the nearest ancestor with a click listener.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        // If a match has no clickable ancestor, the search goes on through later children rather
        // than failing.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    public static Object get(Object target, String name) throws Exception {
        // A Class target reads a static field with a null receiver; superclasses are walked
        // because getDeclaredField ignores inherited fields.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target instanceof Class ? null : target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void networkInitAndPrivacyReachTheCsjSdk() throws Exception {
        load("tt-reward", 1);
        assertTrue(TTAdSdk.isSdkReady());
        Object config = get(TTAdSdk.class, "config");
        assertEquals("tt-app-1", get(config, "appId"));
        // The Toutiao channel starts the CSJ SDK with useMediation off.
        assertEquals(false, get(config, "useMediation"));
        // The personalised-ads switch is written into the config data as "1" when on and "0" when
        // off, and is rewritten when it changes.
        assertTrue(((String) get(config, "data")).contains("\"value\":\"1\""));
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        try {
            assertTrue(((String) get(get(TTAdSdk.class, "config"), "data")).contains("\"value\":\"0\""));
        } finally {
            // sharedAds is process-wide, so the switch is restored for the tests that follow.
            WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        }
    }

    @Test
    public void rewardVideoPaysTheRewardWithItsData() throws Exception {
        AdContext ad = load("tt-reward", 1);
        assertTrue(ad.showAd(activity, container));
        // Six seconds lets the video play to its reward; closed comes only from the × click.
        idle(6000);
        assertEquals(List.of("ready", "shown", "reward true"), seen);
        Map<?, ?> data = (Map<?, ?>) get(get(ad, "readyStrategy"), "rewardData");
        // The reward data keeps the SDK's transaction id, which starts with "csj-".
        assertTrue(String.valueOf(data.get("transId")).startsWith("csj-"));
        assertEquals(false, data.get("rewardVerify"));
        assertTrue(click(activity.getWindow().getDecorView(), "×"));
        assertEquals("closed", seen.get(3));
    }

    @Test
    public void splashShowsInTheContainerUntilItsCountdownEnds() {
        AdContext ad = load(new WMSplashAdRequest("tt-splash", "u1", new HashMap<>()), container);
        assertTrue(ad.showAd(activity, container));
        idle(100);
        assertTrue(click(container, "CSJ 887002"));
        idle(5000);
        assertEquals(List.of("ready", "shown", "clicked", "closed"), seen);
    }

    @Test
    public void nativeAsSplashDrawsTheFeedAdInTheTemplate() {
        AdContext ad = load(new WMSplashAdRequest("tt-ns", "u1", new HashMap<>()), container);
        assertTrue(ad.showAd(activity, container));
        idle(100);
        // The splash template's id is looked up by name; a missing id gives 0 and a null view,
        // caught by assertNotNull.
        View cta = container.findViewById(activity.getResources().getIdentifier("tobid_splash_cta_bt", "id", activity.getPackageName()));
        assertNotNull(cta);
        cta.performClick();
        idle(6000);
        assertEquals(List.of("ready", "shown", "clicked", "closed"), seen);
    }

    @Test
    public void interstitialShowsForSubTypes1And2() {
        for (String placement : new String[]{"tt-inter-1", "tt-inter-2"}) {
            AdContext ad = load(placement, 4);
            assertTrue(ad.showAd(activity, container));
            idle(100);
            assertTrue(click(activity.getWindow().getDecorView(), "×"));
            assertEquals(placement, List.of("ready", "shown", "closed"), seen);
        }
    }

    @Test
    public void bannerRendersTheExpressAdAtTheAskedSize() {
        Map<String, Object> options = new HashMap<>();
        // The banner size is passed through the request options under these keys.
        options.put("ad_key_width", 320);
        options.put("ad_key_height", 50);
        AdContext ad = load(new WindMillAdRequest("tt-banner", 7, "u1", options), container);
        assertEquals("ready", seen.get(0));
        View banner = ad.getBannerView();
        assertNotNull(banner);
        container.addView(banner);
        idle(100);
        assertTrue(click(banner, "CSJ 887006"));
        assertTrue(click(banner, "×"));
        assertEquals(List.of("ready", "shown", "clicked", "closed"), seen);
    }

    @Test
    public void nativeFeedAndDrawShowInExpressAndSelfRender() {
        // Each placement is paired with the code id its ad text shows, e.g. "CSJ 887007".
        String[][] cases = {{"tt-feed-express", "887007"}, {"tt-feed-self", "887008"}, {"tt-draw-express", "887009"}, {"tt-draw-self", "887010"}};
        for (String[] c : cases) {
            container.removeAllViews();
            AdContext ad = load(c[0], 5);
            WMNativeAdData data = ad.getNativeAdDataList().get(0);
            if (data.isExpressAd()) {
                data.render();
                idle(100);
                container.addView(data.getExpressAdView());
            } else {
                WMNativeAdContainer adContainer = new WMNativeAdContainer(activity);
                container.addView(adContainer);
                // Self-render: the render callback's view is bound as the clickable view.
                data.connectAdToView(activity, adContainer, new WMNativeAdRender() {
                    public View createView(android.content.Context context, int patternType) {
                        TextView title = new TextView(context);
                        title.setText(data.getTitle());
                        return title;
                    }

                    public void renderAdView(View view, WMNativeAdData ad) {
                        ad.bindViewForInteraction(activity, adContainer, Collections.singletonList(view), null, null);
                    }
                });
            }
            idle(100);
            assertTrue(c[0], click(container, "CSJ " + c[1]));
            assertEquals(c[0], List.of("ready", "shown", "clicked"), seen);
        }
    }

    @Test
    public void biddingTellsTheWinnerAndTheLoser() {
        ShadowLog.clear();
        AdContext ad = load("tt-bid", 1);
        assertEquals(List.of("ready"), seen);
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CSJ")) {
            // Drops the leading "csj-<digits> " ad id so messages compare the same on every run.
            told.add(item.msg.replaceAll("^csj-\\d+ ", ""));
        }
        assertTrue(told.toString(), told.contains("win 400.0"));
        // The winner, whose ad text carries price=500, is told 400; the loser is told the winning
        // 500, reason 1 and bidder "csj".
        assertTrue(told.toString(), told.contains("loss 500.0 1 csj"));
        assertTrue(ad.showAd(activity, container));
        idle(100);
        assertTrue(click(activity.getWindow().getDecorView(), "CSJ 887011;price=500"));
    }

    @Test
    public void loadErrorFailsTheAd() {
        AdContext ad = load("tt-nofill", 1);
        assertEquals(List.of("failed " + WindMillError.ERROR_AD_NO_FILL.getErrorCode() + " ad no fill"), seen);
        assertFalse(ad.isReady());
    }

    @Test
    public void showBeforeReadyOrAfterExpiryIsAFailure() {
        seen.clear();
        AdContext ad = new AdContext(new WindMillAdRequest("tt-inter-1", 4, "u1", new HashMap<>()));
        ad.setListener(recorder(seen));
        ad.loadAd();
        assertFalse(ad.showAd(activity, container));
        AdTestSupport.await(() -> seen.contains("ready"));
        // Advances 31 minutes, past the loaded ad's expiry.
        idle(31 * 60 * 1000);
        // The return value is not checked; the failure reaches the listener once the looper idles.
        ad.showAd(activity, container);
        idle(100);
        assertEquals(3, seen.size());
        assertEquals("failed " + WindMillError.ERROR_AD_PLAY.getErrorCode() + " ad is not ready", seen.get(0));
        assertEquals("ready", seen.get(1));
        // An expired ad fails with ERROR_AD_ADAPTER_PLAY and carries the SDK's own message.
        assertTrue(seen.get(2), seen.get(2).startsWith("failed " + WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode() + " ")
                && seen.get(2).endsWith("成功加载广告后再进行广告展示！"));
    }

    @Test
    public void rewardVideoIsNotReadyOnceItExpires() throws Exception {
        WMAdBaseAdapter adapter = (WMAdBaseAdapter) get(load("tt-reward", 1), "readyAdapter");
        assertTrue(adapter.isReady());
        idle(31 * 60 * 1000);
        assertFalse(adapter.isReady());
    }

    @Test
    public void lossReasonAndErrorCodeMapping() {
        Map<String, Object> loss = new HashMap<>();
        loss.put(WMBidUtil.WIN_ECPM, "500");
        loss.put(WMBidUtil.ADN, "16");
        // With no REASON, the loss reason is 1, ADN 16 maps to bidder "gdt", and WIN_ECPM becomes
        // auctionPrice.
        assertEquals("1", TouTiaoAdapterProxy.castBiddingInfo(false, loss).get("lossReason"));
        assertEquals("gdt", TouTiaoAdapterProxy.castBiddingInfo(false, loss).get("winBidder"));
        assertEquals("500", TouTiaoAdapterProxy.castBiddingInfo(false, loss).get("auctionPrice"));
        loss.put(WMBidUtil.REASON, "100");
        // REASON 100 maps to 101, and 201 to 2.
        assertEquals("101", TouTiaoAdapterProxy.castBiddingInfo(false, loss).get("lossReason"));
        loss.put(WMBidUtil.REASON, "201");
        assertEquals("2", TouTiaoAdapterProxy.castBiddingInfo(false, loss).get("lossReason"));
        loss.put(WMBidUtil.LOSS_ECPM, "450");
        // On a win, LOSS_ECPM becomes auctionBidToWin, e.g. 450.
        assertEquals("450", TouTiaoAdapterProxy.castBiddingInfo(true, loss).get("auctionBidToWin"));
        // getReason takes the number after "reason: " and gives "" when there is none.
        assertEquals("20001", TouTiaoAdapterProxy.getReason("no ad, reason: 20001 codeId x"));
        assertEquals("", TouTiaoAdapterProxy.getReason("no ad"));
    }
}
