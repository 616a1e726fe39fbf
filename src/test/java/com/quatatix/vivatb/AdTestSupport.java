package com.quatatix.vivatb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.WMSdkConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stand-in ad platform server, started once per test JVM (surefire forks a JVM
 * per test class) on a data file from the test resources, and the SDK started against it as the
 * app starts it.
 */
public final class AdTestSupport {
    public static final String APP_ID = "10001";
    private static AdPlatformServer server;

    private AdTestSupport() {}

    /**
     * Only the first call in a JVM starts the server and the SDK. Later calls return that same
     * server and ignore dataResource, so every test class in one fork shares the first data file.
     */
    public static AdPlatformServer startSdk(String dataResource) throws Exception {
        if (server == null) {
            server = AdPlatformServer.start(new File(AdTestSupport.class.getResource(dataResource).toURI()));
            // The config URL field is overwritten before startWithAppId, so the first config fetch
            // already goes to the local server.
            Field lance = WMSdkConfig.class.getDeclaredField("lance");
            lance.setAccessible(true);
            lance.set(null, server.configUrl());
            boolean[] done = new boolean[1];
            WindMillAd.sharedAds().startWithAppId(RuntimeEnvironment.getApplication(), APP_ID, new WindMillAd.WindMillAdInitListener() {
                @Override
                public void onInitSuccess() {
                    done[0] = true;
                }

                @Override
                public void onInitFailed(int code, String msg) {
                    throw new AssertionError("init failed: " + code + " " + msg);
                }
            });
            await(() -> done[0] && WMSdkConfig.sharedInstance().getStrategyUrl().startsWith("http://127.0.0.1"));
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs only tasks that are already due; it never advances the looper clock.
            // Delayed tasks need idleFor. The sleep lets background HTTP threads progress between
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
