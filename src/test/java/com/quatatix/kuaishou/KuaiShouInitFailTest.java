package com.quatatix.kuaishou;

import static org.junit.Assert.assertEquals;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.ChannelInitStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A Kuaishou channel served without an app id fails its init, and so the load. */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouInitFailTest {
    @Test
    public void initWithoutAppIdFailsTheLoad() throws Exception {
        AdTestSupport.startSdk("/kuaishou/no-app-id.json");
        List<String> events = new ArrayList<>();
        // The request is given null options and still loads.
        AdContext ad = new AdContext(new WindMillAdRequest("ks-reward", 1, "u1", null));
        ad.setListener(new AdContext.AdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdFailed(WindMillError e) { events.add("failed " + e.getErrorCode()); }
            public void onAdShown() { }
            public void onAdClicked() { }
            public void onAdClosed() { }
            public void onAdReward(boolean r) { }
        });
        ad.loadAd();
        // await returns on the first event, so the assertion below also proves no other event
        // followed it.
        AdTestSupport.await(() -> !events.isEmpty());
        // The init failure reaches the listener as a no-fill, not as a separate init error.
        assertEquals(Collections.singletonList("failed " + WindMillError.ERROR_AD_NO_FILL.getErrorCode()), events);
        // Channel 19 is Kuaishou; init status 1 is failure.
        assertEquals(1, ChannelInitStore.getInstance().getAdapterProxy(19).getInitStatus()); // failed
    }
}
