package com.cyronor.libs.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyronor.libs.core.AdsState;
import com.garlenor.app.AppContext;
import com.garlenor.app.activity.MainActivity;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.WMSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's interstitial, loaded and shown by MainActivity's PeriodicRunnable (run at each
 * resume, then every 30 s) once an ads-config (app id, interstitial placement, daily limit 1) was
 * stored by an earlier sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PeriodicInterstitialTest.SyncedApp.class)
public class PeriodicInterstitialTest {

    /** The app, started with the ads-config an earlier launch synced, and the SDK pointed at the server stand-in. */
    public static class SyncedApp extends AppContext {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            try {
                // The static field lance of WMSdkConfig is set to the local server's config URL
                // before the app starts the SDK.
                AdPlatformServer server = AdPlatformServer.start(new File(getClass().getResource("/adcontext/ads.json").toURI()));
                Field lance = WMSdkConfig.class.getDeclaredField("lance");
                lance.setAccessible(true);
                lance.set(null, server.configUrl());
            } catch (Exception e) {
                // Any failure here stops the run with its cause.
                throw new AssertionError(e);
            }
            // Stored before the app reads it, as an earlier sync would have; the daily limit of 1
            // lets one interstitial through per day.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("ads-config",
                    "{\"appId\":\"" + AdTestSupport.APP_ID + "\",\"interstitialId\":\"p-inter\",\"interstitialDailyLimit\":1}").commit();
        }
    }

    private static boolean clickClose(View v) {
        // The close button is found by its × text, depth first; the search stops at the first view
        // clicked.
        if (v instanceof TextView && "×".contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickClose(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    /** The next run of the periodic task: a resume runs it at once. */
    private static void tick(ActivityController<MainActivity> controller) {
        controller.pause().resume();
    }

    @Test
    public void periodicRunLoadsShowsAndStopsAtTheDailyLimit() {
        // The SDK must be started and pointed at the loopback server before the activity is built.
        AdTestSupport.await(() -> WindMillAd.sharedAds().isInit() && WMSdkConfig.sharedInstance().getStrategyUrl().startsWith("http://127.0.0.1"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AdTestSupport.await(() -> AdsState.interstitialReady);
        assertNotNull(AdsState.interstitialAd);

        tick(controller);
        // Showing the ad clears the ready flag.
        AdTestSupport.await(() -> !AdsState.interstitialReady);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The count is kept as the day in yyyyMMdd form, a colon and the number shown that day.
        assertEquals(today + ":1", PreferenceManager.getDefaultSharedPreferences(controller.get()).getString("xinghe_ad_count_interstitial", ""));
        assertTrue(clickClose(controller.get().getWindow().getDecorView()));
        // Closing the ad releases it.
        assertNull(AdsState.interstitialAd);

        // Limit reached: the next ad loads but is not shown.
        tick(controller);
        // The next ad still loads after the limit is reached.
        AdTestSupport.await(() -> AdsState.interstitialReady);
        tick(controller);
        long end = System.currentTimeMillis() + 1000;
        // Gives the periodic task a second in which it could show the ad; it must not.
        AdTestSupport.await(() -> System.currentTimeMillis() > end);
        assertTrue(AdsState.interstitialReady && AdsState.interstitialAd.isReady());
        assertFalse(clickClose(controller.get().getWindow().getDecorView()));
        // Still one: the refused show is not counted.
        assertEquals(1, AdsState.getDailyAdCount("interstitial"));
    }
}
