package com.cyronor.libs.core;

import static com.cyronor.libs.core.SyncTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garlenor.app.activity.MainActivity;
import com.garlenor.app.model.ClientCheckInEntity;
import com.quatatix.vivatb.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** /api/gg, the prepare job and the bridge answers, on a start after a sync stored its values. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStartJobsTest {
    private final NativeAdLoader loader = NativeAdLoader.getInstance();

    @Before
    public void previousRun() throws Exception {
        start();
        // No document, so this start works only from the stored values.
        document(null);
        // What an earlier sync left: the API origin at the loopback server and a version info with
        // vCode 13.
        stored("dapi", origin, "versionInfo", "{\"vCode\":13,\"homeUrl\":\"https://home.example/m/\"}");
    }

    @Test
    public void apiGgKeepsTheDnsAnswer() {
        launch();
        AdTestSupport.await(() -> loader.domains != null);
        // The first request the loopback server sees is /api/gg for the app's host.
        assertEquals("/api/gg?hostname=app.example&countryCode=ID", requests.get(0));
        assertEquals("app.example=127.0.0.9", loader.domains.domains);
    }

    @Test
    public void prepareBuildsTheCheckInFromStoredValues() {
        launch();
        AdTestSupport.await(() -> loader.checkIn != null);
        ClientCheckInEntity checkIn = loader.checkIn;
        assertEquals("https://home.example/m/", checkIn.homeUrl);
        assertEquals(origin, checkIn.apiOrigin);
        assertEquals(13, checkIn.latestVersionCode);
        // No document on this start, so no sync ran and the check-in reports the config as not
        // loaded.
        assertFalse(checkIn.configLoaded);
    }

    @Test
    public void bridgeAnswersCheckInAndDns() {
        MainActivity activity = launch();
        AdTestSupport.await(() -> loader.checkIn != null && loader.domains != null);
        Map checkIn = ask(activity, "GetCheckIn");
        assertEquals("https://home.example/m/", checkIn.get("homeUrl"));
        // Gson parses JSON numbers into a Map as Double, so 13 comes back as 13.0.
        assertEquals(13.0, checkIn.get("latestVersionCode"));
        assertEquals("app.example=127.0.0.9", ask(activity, "GetHomeUrlDns").get("domains"));
    }
}
