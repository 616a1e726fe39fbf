package com.cyronor.libs.core;

import static com.cyronor.libs.core.SyncTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyronor.libs.config.ConfigFlags;
import com.cyronor.libs.providers.ValueProvider;
import com.cyronor.libs.store.ConfigStore;
import com.garlenor.app.model.XingheAds;
import com.quatatix.vivatb.AdTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** MainActivity's sync reads APP_KVS/PDGG_PARAMS and stores it for the next start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigSyncTest {
    @Test
    public void syncStoresTheDocumentForTheNextStart() throws Exception {
        start();
        // An older origin is stored first, so the check below shows the document's value replaced
        // it.
        stored("dapi", origin + "/old");
        Map<String, String> doc = new HashMap<>();
        doc.put("dapi", origin);
        doc.put("versionInfo", "{\"vCode\":13,\"homeUrl\":\"https://home.example/m/\"}");
        doc.put("ads-config", "{\"appId\":\"20002\"}");
        document(doc);

        launch();
        AdTestSupport.await(() -> ConfigFlags.synced);
        assertTrue(AppConfig.configLoaded);
        assertEquals(origin, pref("dapi"));
        assertEquals(doc.get("ads-config"), pref("ads-config"));
        // The next start reads the prefs alone.
        ConfigStore.cache.clear();
        // Each ValueProvider index reads a stored value; the asserts pin which index gives which.
        assertEquals(origin, new ValueProvider(2).invoke());
        assertEquals("https://home.example/m/", new ValueProvider(5).invoke());
        assertEquals("20002", ((XingheAds) new ValueProvider(8).invoke()).getAppId());
        assertEquals(13, AppConfig.getVersionInfo().getVersionCode());

        // Once synced, a new MainActivity in this process does not sync again.
        AdTestSupport.await(() -> requests.size() == 1);
        launch();
        // Time for a second request to arrive had a second sync started.
        Thread.sleep(300);
        assertEquals(1, requests.size());
    }
}
