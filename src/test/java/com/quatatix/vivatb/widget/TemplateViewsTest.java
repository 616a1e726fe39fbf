package com.quatatix.vivatb.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quatatix.vivacn.common.utils.ResourceUtil;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.R;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.splash.WMSplashAdRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Native ads shown through the splash, interstitial and banner templates, loaded through AdContext. */
@RunWith(RobolectricTestRunner.class)
public class TemplateViewsTest {
    /**
     * This keeps the listener callbacks in order, and the tests compare whole sequences, so an
     * extra or a repeated callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout box;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.startSdk("/views/templates.json");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(activity);
        activity.setContentView(box);
    }

    /**
     * Loads the ad and requires "ready" alone, then clears the list, so each test sees only what
     * its show causes. Events must be empty on entry, or the await returns at once.
     */
    private AdContext load(WindMillAdRequest request) {
        AdContext ad = new AdContext(request);
        ad.setListener(new AdContext.AdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(WindMillError e) { events.add("failed " + e.getErrorCode() + " " + e.getMessage()); }
            public void onAdShown() { events.add("shown"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdReward(boolean reward) { events.add("reward" + (reward ? "" : " refused")); }
        });
        ad.loadAd();
        AdTestSupport.await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("ready"), events);
        events.clear();
        return ad;
    }

    /**
     * Ids are looked up by resource name at run time through ResourceUtil.
     */
    private View find(View root, String name) {
        return root.findViewById(ResourceUtil.getId(activity, name));
    }

    /**
     * Moves the paused main Looper's clock forward by ms and runs every task that falls due within
     * it. 0 runs only the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void splashTemplateShowsKuaishouNativeAd() {
        load(new WMSplashAdRequest("views-splash", "u", null)).showAd(activity, box);
        idle(500);
        assertEquals("Sample App", ((TextView) find(box, "tobid_splash_tittle_tv")).getText().toString());
        assertEquals("跳过｜3", ((TextView) find(box, "tobid_splash_skip_text")).getText().toString());
        assertEquals(1, ((FrameLayout) find(box, "tobid_splash_post_media")).getChildCount());
        find(box, "tobid_splash_cta_bt").performClick();
        find(box, "tobid_splash_skip_ll").performClick();
        // This runs well past any countdown, so a second close would show up in events.
        idle(5000);
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
    }

    @Test
    public void rewardSplashShowsInSpecialActivityAndRewardsOnClose() {
        load(new WMSplashAdRequest("views-splash-reward", "u", null)).showAd(activity, box);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SpecialActivity> page = Robolectric.buildActivity(SpecialActivity.class, intent).setup();
        idle(500);
        assertEquals("Sample App", ((TextView) find(page.get().getWindow().getDecorView(), "tobid_splash_tittle_tv")).getText().toString());
        // The reward splash draws in SpecialActivity, so nothing is added to the caller's
        // container.
        assertEquals(0, box.getChildCount());
        idle(3000);
        assertTrue(page.get().isFinishing());
        // The page is torn down before events are checked; by then the list must end with
        // "closed".
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "reward", "closed"), events);
    }

    @Test
    public void unknownSplashTemplateReportsShowError() {
        load(new WMSplashAdRequest("views-splash-unknown", "u", null)).showAd(activity, box);
        // The show error is posted, so it only arrives once the Looper runs.
        idle(0);
        assertEquals(1, events.size());
        // The message argument prints the actual event when the check fails.
        assertTrue(events.get(0), events.get(0).startsWith("failed " + WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode()));
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void privacyDialogPausesCountdownAndCountdownEndCloses() {
        load(new WMSplashAdRequest("views-splash-download", "u", null)).showAd(activity, box);
        idle(500);
        assertEquals(View.VISIBLE, find(box, "tobid_splash_post_image").getVisibility());
        find(box, "tobid_splash_privacy_ll").performClick();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // The close is pinned to between 2400 and 2600 ms after dismiss. With the 500 ms before
        // the dialog, that is about 3 s of shown time, so the 3000 ms under the dialog must not
        // count.
        idle(3000);
        assertEquals(Arrays.asList("shown"), events);
        dialog.dismiss();
        idle(2400);
        assertEquals(Arrays.asList("shown"), events);
        idle(200);
        assertEquals(Arrays.asList("shown", "closed"), events);
    }

    @Test
    public void interstitialTemplateOpensActivityPausesForPrivacyAndAutoCloses() {
        load(new WindMillAdRequest("views-inter", 4, "u", null)).showAd(activity, null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialView_4102001.class.getName(), intent.getComponent().getClassName());
        // The enter animation is recorded on the launching activity, not on the new page.
        assertEquals(R.anim.tobid_enter_anim, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        ActivityController<InterstitialView_4102001> page = Robolectric.buildActivity(InterstitialView_4102001.class, intent).setup();
        InterstitialView_4102001 view = page.get();
        idle(0);
        // CsjAd titles are "CSJ " plus the code id, so this shows the code id from the config
        // reached the network, with price 400.
        assertEquals("CSJ gro-inter-download price=400", view.titleText.getText().toString());
        view.ctaButton.performClick();
        idle(500);
        view.privacyLayout.performClick();
        // The timing matches the splash privacy test: the countdown must not run while the dialog
        // is open.
        idle(3000);
        assertFalse(view.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        idle(2400);
        assertFalse(view.isFinishing());
        idle(200);
        assertTrue(view.isFinishing());
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
    }

    @Test
    public void interstitialWithoutAutoCloseWaitsForCloseTap() {
        load(new WindMillAdRequest("views-inter-ks", 4, "u", null)).showAd(activity, null);
        ActivityController<InterstitialView_4102001> page =
                Robolectric.buildActivity(InterstitialView_4102001.class, shadowOf(activity).getNextStartedActivity()).setup();
        InterstitialView_4102001 view = page.get();
        // This runs well past a splash-length countdown; without auto close, the page must still
        // be open.
        idle(5000);
        assertEquals("关闭", view.skipText.getText().toString());
        assertFalse(view.isFinishing());
        view.skipLayout.performClick();
        // No idle is needed, because the close tap finishes the page synchronously.
        assertTrue(view.isFinishing());
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "closed"), events);
    }

    @Test
    public void bannerTemplateShowsGroMoreNativeAd() {
        View banner = load(new WindMillAdRequest("views-banner", 7, "u", null)).getBannerView();
        box.addView(banner);
        idle(0);
        // As above: "CSJ " plus the code id, priced 200.
        assertEquals("CSJ gro-banner price=200", ((TextView) find(banner, "tobid_banner_tittle_tv")).getText().toString());
        find(banner, "tobid_banner_cta_bt").performClick();
        find(banner, "tobid_banner_close_image").performClick();
        // The close tap detaches the banner from its parent synchronously.
        assertNull(banner.getParent());
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events);
    }
}
