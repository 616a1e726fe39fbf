package com.quatatix.vivatb.init;

import static com.quatatix.vivatb.init.InitSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.models.SdkConfig;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.WMSdkConfig;
import com.quatatix.vivatb.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Collections;

/** Config fetch, file cache, periodic refresh; server down: backup URL and the cache. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitConfigTest {
    /**
     * Exact request line of the primary config fetch. Counts compare against this string, so its
     * app id and SDK version must match what the SDK sends.
     */
    private static final String CONFIG = "POST /w/config?appId=10001&sdkVersion=4.7.8";

    @Test
    public void configIsFetchedCachedRefreshedAndBackedUp() throws Exception {
        AdPlatformServer server = InitSupport.start("/init/config.json");
        // Server root: the config URL with /w/config removed.
        String base = server.configUrl().replace("/w/config", "");
        WMSdkConfig config = WMSdkConfig.sharedInstance();
        assertEquals(base + "/log?appId=10001&sdkVersion=4.7.8", config.getLogUrl());
        assertEquals(base + "/waterfall/v1?appId=10001&sdkVersion=4.7.8", config.getBiddingUrl());
        // This 45 s period is why the clock is moved 45 s below.
        assertEquals(45, (int) config.getCommonConfig().configRefresh);
        assertTrue(config.isEnable_report_crash());

        File cache = new File(FileUtils.getStorageDir(), "tb_config");
        AdTestSupport.await(cache::exists);
        // The cache is an object stream that decodes with SdkConfig.ADAPTER to the config in
        // force.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache))) {
            assertEquals(config.getSdkConfig(), SdkConfig.ADAPTER.decode(in));
        }
        assertEquals("tb-4.7.8", prefs().getString("sdkConfigVer", ""));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        // The refresh timer fired after 45 s of looper time: a second primary fetch.
        AdTestSupport.await(() -> Collections.frequency(server.requests(), CONFIG) == 2);

        // next start with the config server down: the cached config is in force, then the backup URL answers
        server.setConfigDown(true);
        InitSupport.restart();
        InitSupport.startAgain();
        assertEquals(base + "/strategy/v6?appId=10001&sdkVersion=4.7.8", WMSdkConfig.sharedInstance().getStrategyUrl());
        AdTestSupport.await(() -> server.requests().contains("POST /w/config?backup=1&appId=10001&sdkVersion=4.7.8"));
        // The restarted SDK tries the primary URL once more, the third request, before using the
        // backup.
        assertEquals(3, Collections.frequency(server.requests(), CONFIG));
        assertTrue(WMSdkConfig.getConfigUrl().contains("backup=1"));
        // Reset because the server is shared by every test in this JVM.
        server.setConfigDown(false);
    }
}
