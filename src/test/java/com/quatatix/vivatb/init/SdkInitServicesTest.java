package com.quatatix.vivatb.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatix.vivacn.common.track.AdTracker;
import com.quatatix.vivacn.common.track.TrackManager;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.WMSdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** The background services started after the region lookup. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitServicesTest {
    /**
     * Request line of the failing tracking URL, with an empty query.
     */
    private static final String TRACK = "GET /missing/track?";

    @Test
    public void servicesReportInitClearCachesAndRetryTracking() throws Exception {
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        // Stale files are created before start; init must delete the wm_strategy and vivacn_images
        // caches.
        File staleStrategy = new File(cacheDir, "wm_strategy/old.pb");
        File staleImage = new File(cacheDir, "vivacn_images/old.img");
        for (File f : new File[]{staleStrategy, staleImage}) {
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
        // Set before start so it appears in the aggre_init point's custom_info.
        WindMillAd.sharedAds().initCustomMap(Collections.singletonMap("channel", "store-a"));
        AdPlatformServer server = InitSupport.start("/init/services.json");

        JSONObject init = InitSupport.awaitPoint("666", "category", "aggre_init");
        assertTrue(init.getJSONObject("options").getString("custom_info").contains("store-a"));
        assertEquals("0", init.getJSONObject("options").getString("is_minor"));
        AdTestSupport.await(() -> !staleStrategy.exists() && !staleImage.exists());
        // After clearing, the strategy cache version is set to the SDK version.
        assertEquals(WindMillAd.getVersion(), InitSupport.prefs().getString("strategyCacheVer", ""));

        // a tracking URL that fails is fired again after the retry interval
        String url = server.configUrl().replace("/w/config", "/missing/track");
        TrackManager.getInstance().sendTracking(new AdTracker(AdTracker.MessageType.TRACKING_URL, "win", url, "r1"));
        AdTestSupport.await(() -> Collections.frequency(server.requests(), TRACK) == 1);
        // Moves the clock by the configured retry interval; the second request is the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(WMSdkConfig.sharedInstance().getTracking_retry_interval()));
        AdTestSupport.await(() -> Collections.frequency(server.requests(), TRACK) == 2);
    }
}
