package com.cyronor.libs.core;

import static com.cyronor.libs.core.SyncTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyronor.libs.config.ConfigFlags;
import com.cyronor.libs.store.ConfigStore;
import com.garlenor.app.activity.MainActivity;
import com.quatatix.vivatb.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A missing document or field, a failed /api/gg, the bridge with nothing stored. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFailureTest {
    @Before
    public void failingApi() throws Exception {
        start();
        // Every /api/gg reply is an HTTP 500.
        status = 500;
        // The API origin is read once per process: fix it at the loopback server before anything is stored.
        ConfigStore.cache.put("dapi", origin);
        // The cache is cleared right after, so each test still begins with nothing stored.
        AppConfig.baseUrl.getValue();
        ConfigStore.cache.clear();
    }

    @Test
    public void missingDocumentOrFieldKeepsStoredValuesAndLogs() throws Exception {
        stored("dapi", origin, "versionInfo", "{\"vCode\":13}", "ads-config", "{\"appId\":\"20002\"}");
        document(null);
        launch();
        AdTestSupport.await(() -> logged("fetchFirestore failure") && logged("/api/gg?hostname=app.example&countryCode=ID failed"));
        assertFalse(ConfigFlags.synced);
        assertEquals("{\"vCode\":13}", pref("versionInfo"));
        // A failed /api/gg leaves no domains.
        assertNull(NativeAdLoader.getInstance().domains);

        // Second start with versionInfo only: the two missing fields are logged and their stored
        // values kept, while versionInfo is replaced by vCode 14.
        document(Collections.singletonMap("versionInfo", "{\"vCode\":14}"));
        launch();
        AdTestSupport.await(() -> logged("sync dapi missing") && logged("sync ads-config missing"));
        assertEquals(origin, pref("dapi"));
        assertEquals("{\"appId\":\"20002\"}", pref("ads-config"));
        assertEquals("{\"vCode\":14}", pref("versionInfo"));
    }

    @Test
    public void bridgeAnswersEmptyWithNothingStored() throws Exception {
        document(null);
        MainActivity activity = launch();
        AdTestSupport.await(() -> logged("fetchFirestore failure") && logged("countryCode=ID failed"));
        // With nothing stored, both handlers answer an empty object.
        assertTrue(ask(activity, "GetCheckIn").isEmpty());
        assertTrue(ask(activity, "GetHomeUrlDns").isEmpty());
    }
}
