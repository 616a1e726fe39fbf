package com.quatatix.vivatb.init;

import static com.quatatix.vivatb.init.InitSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.models.FreEntity;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.FrequencyDao;
import com.quatatix.vivatb.strategy.FrequencyDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Init's parameter check and set-up, then init status on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitStartTest {

    /**
     * The empty app id must be refused before any set-up, then a real start must reach the server
     * and persist the init status.
     */
    @Test
    public void initChecksAppIdThenSetsUpAndRecordsStatus() throws Exception {
        // A one-element array, because the anonymous listener can only write to an effectively
        // final local.
        int[] failed = new int[1];
        WindMillAd.sharedAds().startWithAppId(RuntimeEnvironment.getApplication(), "", new WindMillAd.WindMillAdInitListener() {
            @Override
            public void onInitSuccess() {
                throw new AssertionError("empty app id accepted");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                failed[0] = code;
            }
        });
        // This holds only if onInitFailed runs before startWithAppId returns; a later callback
        // would leave 0 here.
        assertEquals(WindMillError.ERROR_INIT_FAIL.getErrorCode(), failed[0]);

        AdPlatformServer server = InitSupport.start("/init/start.json");
        assertTrue(WindMillAd.sharedAds().isInit());
        assertEquals(AdTestSupport.APP_ID, WindMillAd.sharedAds().getAppId());
        assertNotNull(ClientMetadata.getInstance().getContext());
        assertNotNull(Networking.getRequestQueue());
        assertEquals("1", prefs().getString("init_status", ""));
        assertTrue(prefs().getString("reward_num", "").contains("\"number\":0"));
        assertEquals(0, prefs().getInt("consent_status", -1));
        assertTrue(server.requests().contains("GET /extconfig?appId=10001&sdkVersion=4.7.8"));
        assertTrue(server.requests().contains("POST /w/config?appId=10001&sdkVersion=4.7.8"));

        // the next start purges the frequency rows of other days and moves init_status on
        FrequencyDao dao = FrequencyDao.getInstance();
        // The two rows have the same values. One goes through recordExposure and the other is
        // written straight to the table, past the DAO.
        dao.recordExposure(new FreEntity(16, "p1", "a1", 0, 0, 0, 0));
        // try-with-resources closes this second handle on the database.
        try (SQLiteDatabase db = new FrequencyDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            db.insert("table_frequency", null, dao.toContentValues(new FreEntity(16, "p1", "a1", 0, 0, 0, 0)));
        }
        // Both rows must exist before the restart, so the drop to 1 comes from the next start
        // alone.
        assertEquals(2, dao.queryAll().size());
        InitSupport.restart();
        InitSupport.startAgain();
        assertEquals(1, dao.queryAll().size());
        // The status read "1" after the first start, so each start advances it.
        assertEquals("2", prefs().getString("init_status", ""));
    }
}
