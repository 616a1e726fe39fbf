package com.quatatix.vivatb.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.common.PrivacyManager;
import com.quatatix.vivatb.server.AdPlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GDPR region lookup fails; the services still start. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitRegionDownTest {

    @Test
    public void regionLookupFailureStillStartsServices() throws Exception {
        // the start returns once the served config (fetched by the services) is in force
        AdPlatformServer server = InitSupport.start("/init/region-down.json");
        // No wait is needed: startSdk already waited for the served config, and the region lookup
        // was requested before that.
        assertTrue(server.requests().contains("GET /extconfig?appId=10001&sdkVersion=4.7.8"));
        assertFalse(PrivacyManager.isGdprRegion());
        assertTrue(WindMillAd.sharedAds().canCollectPersonalInformation());
        // When the lookup fails, the consent point reports gdpr_region "0".
        assertEquals("0", InitSupport.awaitPoint("403", "sub_category", "consent").getString("gdpr_region"));
        InitSupport.awaitPoint("666", "category", "aggre_init");
    }
}
