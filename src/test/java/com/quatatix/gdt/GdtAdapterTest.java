package com.quatatix.gdt;

import static org.junit.Assert.assertEquals;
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
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.splash.WMSplashAdRequest;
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

/** Issue 7: the GDT adapters run through AdContext from a served waterfall and the GDT SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdapterTest {
    private static final List<String> inits = new ArrayList<>();
    private final List<String> ev = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() throws Exception {
        if (inits.isEmpty()) {
            WindMillAd.sharedAds().setNetworkInitListener(new WMNetworkInitListener() {
                public void onNetworkInitBefore(int id, Object appId) { inits.add("before " + id); }
                public void onNetworkInitSuccess(int id) { inits.add("success " + id); }
                public void onNetworkInitFailed(int id, int code, String msg) { inits.add("failed " + id); }
            });
            inits.add("listening");
        }
        AdTestSupport.startSdk("/issue7/gdt.json");
        // A config whose controller denies the android id and the app list (set after start: the
        // GDT network itself starts with its first load).
        WindMillAd.sharedAds().startWithAppId(RuntimeEnvironment.getApplication(), AdTestSupport.APP_ID, new WMAdConfig(new WMCustomController() {
            public boolean isCanUseAndroidId() { return false; }
            public boolean isCanUseAppList() { return false; }
        }));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AdContext load(WindMillAdRequest request, ViewGroup container) {
        AdContext ad = new AdContext(request) {
            @Override
            public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error) {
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
        ad.loadAd(container);
        AdTestSupport.await(() -> !ev.isEmpty());
        return ad;
    }

    /** Loads with the activity's content view as container, so the sources load with the activity. */
    private AdContext load(String placementId, int adType, Map<String, Object> options) {
        return load(new WindMillAdRequest(placementId, adType, "user-1", options), new FrameLayout(activity));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The ad view the stand-in rendered last into the parent: a click on it clicks, its close mark closes. */
    private static ViewGroup adView(ViewGroup parent) {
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
        load("gdt-reward", 1, new HashMap<>());
        assertEquals("[listening, before 16, success 16]", inits.toString());
        assertTrue(gdtLog().toString(), gdtLog().contains("setAgreeReadPrivacyInfo {android_id=false}"));
        assertTrue(gdtLog().contains("setEnableCollectAppInstallStatus false"));
        assertTrue(gdtLog().contains("setPersonalizedState 0"));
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
        adView(content()).getChildAt(0).performClick();
        assertEquals("[ready, shown, reward true, clicked, closed]", ev.toString());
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
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialHalfAndFullScreen() {
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // subType 2: half screen (a centred view of half the width); subType 1: full screen.
        for (String placement : new String[]{"gdt-inter", "gdt-inter-full"}) {
            ev.clear();
            AdContext ad = load(placement, 4, new HashMap<>());
            ad.showAd(activity, null);
            idle(1);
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
    public void loadErrorReachesListener() {
        load("gdt-empty", 1, new HashMap<>());
        assertEquals("[GDTRewardVideoAdapter WMAdapterError{errorCode=5004, externalErrorCode='102006', message='no ad fill, 详细码：102006'},"
                + " failed 300004 ad no fill]", ev.toString());
    }

    @Test
    public void showBeforeLoadRefused() {
        AdContext ad = new AdContext(new WindMillAdRequest("gdt-reward", 1, "user-1", new HashMap<>()));
        assertTrue(!ad.showAd(activity, null));
    }
}
