package com.quatatix.gromore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quatatix.toutiao.TouTiaoAdapterJobsTest;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GroMore and Toutiao share one TTAdSdk. Both bid at once, so the proxy that comes second
 * while the first one's init runs waits on WMInitManager. The served GroMore app has no app id.
 */
@RunWith(RobolectricTestRunner.class)
public class GroMoreInitTest {

    /**
     * Returns -1 while no proxy is registered for the channel, so the awaits below keep polling
     * until the channel's init has actually ended.
     */
    private static int status(int channelId) {
        WMCustomAdapterProxy proxy = ChannelInitStore.getInstance().getAdapterProxy(channelId);
        return proxy != null ? proxy.getInitStatus() : -1;
    }

    private static List<String> load(String placementId, int initStatus) {
        List<String> seen = new ArrayList<>();
        AdContext ad = new AdContext(new WindMillAdRequest(placementId, 1, "u1", new HashMap<>()));
        ad.setListener(TouTiaoAdapterJobsTest.recorder(seen));
        ad.loadAd();
        // Both inits end (status 0 success, 1 failure); with every bid failed the load ends when the bidding window closes.
        AdTestSupport.await(() -> status(13) == initStatus && status(22) == initStatus);
        // The main looper is paused under Robolectric, so the bidding window's delayed task only
        // runs once its clock is advanced.
        if (initStatus == 1) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        AdTestSupport.await(() -> !seen.isEmpty());
        return seen;
    }

    @Test
    public void initFailureFailsEveryWaiterAndASucceedingInitReleasesThem() throws Exception {
        AdTestSupport.startSdk("/gromore/gro-init.json");
        ShadowLog.clear();
        // GroMore starts the SDK without an app id; Toutiao joins and fails with it.
        assertEquals(List.of("failed " + WindMillError.ERROR_AD_NO_FILL.getErrorCode() + " ad no fill"), load("gro-first", 1));
        // Exactly one error line: the waiting Toutiao proxy is told of the shared init's failure
        // once.
        assertEquals(1, ShadowLog.getLogsForTag("vivacn").stream()
                .filter(l -> l.msg.equals("TouTiaoAdapterProxy WMInitManager onError:4000:init fail, reason: 4000 app id is empty")).count());
        // Toutiao starts it with its app id; GroMore joins, loads and wins with its higher price.
        assertEquals(List.of("ready"), load("tt-first", 0));
        // One success line shows that GroMore, joining Toutiao's init, was released by it and did
        // not start its own.
        assertEquals(1, ShadowLog.getLogsForTag("vivacn").stream().filter(l -> l.msg.equals("GroAdapterProxy WMInitManager onSuccess")).count());
        // The winner is told a price of 400 exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("CSJ").stream().filter(l -> l.msg.endsWith(" win 400.0")).count());
    }
}
