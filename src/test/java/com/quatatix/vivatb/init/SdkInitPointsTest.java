package com.quatatix.vivatb.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quatatix.vivacn.common.exceptions.CrashHandler;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.server.AdPlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Points go in batches to the log URL; crash points at once. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitPointsTest {

    @Test
    public void pointsGoInBatchesAndCrashesAtOnce() throws Exception {
        AdPlatformServer server = InitSupport.start("/init/points.json");
        WindMillAd.sharedAds().reportSceneExposure("scene-a", null);
        WindMillAd.sharedAds().reportSceneExposure("scene-b", "wm-scene-b");
        // A point with an empty scene id is dropped; no /log body may contain it.
        WindMillAd.sharedAds().reportSceneExposure("", "dropped");
        InitSupport.awaitPoint("608", "scene_id", "wm-scene-b");
        JSONObject a = InitSupport.awaitPoint("608", "scene_id", "scene-a");
        assertEquals("scene_show", a.getString("category"));
        int batches = 0;
        for (String body : server.logs()) {
            batches += body.contains("scene-a") && body.contains("wm-scene-b") ? 1 : 0;
            assertFalse(body.contains("dropped"));
        }
        // Both scenes went in exactly one body, i.e. the same batch.
        assertEquals(1, batches);

        // the tenth kept point (max_send_log_records) sends the batch without waiting for the interval
        for (int i = 0; i < 10; i++) {
            WindMillAd.sharedAds().reportSceneExposure("burst-" + i, null);
        }
        // Ten points are sent without advancing the clock, so only the batch size can trigger this
        // send.
        AdTestSupport.await(() -> server.logs().get(server.logs().size() - 1).contains("burst-9"));

        // the crash hook comes with the cached config (enable_report_crash) on the next start
        InitSupport.restart();
        InitSupport.startAgain();
        AdTestSupport.await(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // A crash whose only frame is in java.lang.Thread is not reported; one in an SDK class is.
        // The Thread crash goes first, so its absence is checked after a later point has arrived.
        crash("java.lang.Thread");
        crash("com.quatatix.vivatb.WindMillAd");
        AdTestSupport.await(() -> server.logs().get(server.logs().size() - 1).contains("com.quatatix.vivatb.WindMillAd.crashed"));
        for (String body : server.logs()) {
            assertFalse(body.contains("java.lang.Thread.crashed"));
        }
    }

    /**
     * Throws on a new thread with a one-frame stack. join returns only after the uncaught handler
     * has run.
     */
    private static void crash(String className) throws Exception {
        Thread thread = new Thread(() -> {
            RuntimeException e = new IllegalStateException("boom");
            e.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "crashed", "X.java", 1)});
            throw e;
        });
        thread.start();
        thread.join();
    }
}
