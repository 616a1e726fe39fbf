package com.quatatix.vivatb.init;

import static com.quatatix.vivatb.init.InitSupport.awaitPoint;
import static com.quatatix.vivatb.init.InitSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillConsentStatus;
import com.quatatix.vivatb.WindMillUserAgeStatus;
import com.quatatix.vivatb.common.PrivacyManager;
import com.quatatix.vivatb.strategy.WMSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GDPR region from /extconfig, the privacy setters, their prefs and 403 points. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitPrivacyTest {

    @Test
    public void gdprRegionAndPrivacySettings() throws Exception {
        WindMillAd ads = WindMillAd.sharedAds();
        // Set before start; ACCEPT is why personal information can be collected once the region is
        // GDPR.
        ads.setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
        InitSupport.start("/init/privacy.json");
        AdTestSupport.await(() -> PrivacyManager.isGdprRegion() && WMSdkConfig.isGDPRRegion());
        assertTrue(prefs().getBoolean("gdpr_region", false));
        assertTrue(ads.canCollectPersonalInformation());

        ads.setUserGDPRConsentStatus(WindMillConsentStatus.DENIED);
        ads.setUserAge(15);
        ads.setIsAgeRestrictedUser(WindMillUserAgeStatus.WindAgeRestrictedStatusYES);
        ads.setAdult(false);
        ads.setPersonalizedAdvertisingOn(false);
        assertFalse(ads.canCollectPersonalInformation());
        assertEquals(WindMillConsentStatus.DENIED, ads.getUserGDPRConsentStatus());
        // Stored values: DENIED is 2, age 15, and WindAgeRestrictedStatusYES is 2.
        assertEquals(2, prefs().getInt("consent_status", 0));
        assertEquals(15, prefs().getInt("user_age", 0));
        assertEquals(2, prefs().getInt("age_restricted_status", 0));

        // Each setter sends a 403 point; sub_category says which setting it was.
        assertEquals("1", awaitPoint("403", "user_consent", "2").getString("gdpr_region"));
        assertEquals("age", awaitPoint("403", "age", "15").getString("sub_category"));
        assertEquals("coppa", awaitPoint("403", "age_restricted", "2").getString("sub_category"));
        // setAdult(false) is reported as is_minor "1", and personalized ads off as
        // is_unpersonalized "1".
        assertEquals("adult", awaitPoint("403", "is_minor", "1").getString("sub_category"));
        assertEquals("personalized", awaitPoint("403", "is_unpersonalized", "1").getString("sub_category"));
    }
}
