package com.garlenor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyronor.libs.store.ConfigStore;
import com.garlenor.app.activity.MainActivity;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.server.AdPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Start-up with ads enabled: the process starts with a stored ads-config, so AppContext starts the SDK. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartAdsTest {
    @Test
    public void startupStartsSdkWithStoredAppId() throws Exception {
        // Stored before the process (the lazy application) starts; the SDK is pointed at the stand-in server.
        ConfigStore.cache.put("ads-config", "{\"appId\":\"20002\"}");
        ConfigStore.cache.put("versionInfo", "{\"vCode\":12,\"homeUrl\":\"http://127.0.0.1:9/\"}");
        // Both origin keys point at the same loopback address.
        ConfigStore.cache.put("dapi", "http://127.0.0.1:9");
        ConfigStore.cache.put("KEY_DAPI", "http://127.0.0.1:9");
        AdPlatformServer server = AdTestSupport.startSdk("/app/ads.json");
        assertEquals("20002", WindMillAd.sharedAds().getAppId());
        // The SDK asks the server for its config with the stored app id.
        assertTrue(server.requests().contains("POST /w/config?appId=20002&sdkVersion=4.7.8"));
        // The main screen still builds with the SDK started.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().webView != null);
    }
}
