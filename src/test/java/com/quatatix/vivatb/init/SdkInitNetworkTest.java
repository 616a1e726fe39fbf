package com.quatatix.vivatb.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WMAdnInitConfig;
import com.quatatix.vivatb.WMNetworkConfig;
import com.quatatix.vivatb.WMNetworkInitListener;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.common.ChannelInitStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad networks are initialised from the app's network config and the cached channel configs. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitNetworkTest {
    /**
     * Copy-on-write because callbacks can arrive on other threads while await reads the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    private void listen() {
        WindMillAd.sharedAds().setNetworkInitListener(new WMNetworkInitListener() {
            @Override
            public void onNetworkInitBefore(int networkId, Object appId) {
                heard.add("before " + networkId);
            }

            @Override
            public void onNetworkInitSuccess(int networkId) {
                heard.add("success " + networkId);
            }

            @Override
            public void onNetworkInitFailed(int networkId, int code, String message) {
                heard.add("failed " + networkId);
            }
        });
    }

    @Test
    public void networksInitFromAppConfigAndCachedChannels() throws Exception {
        listen();
        // Set before start. Network 16 with empty ids is expected to fail init; 99 gets no adapter
        // proxy.
        WindMillAd.sharedAds().setInitNetworkConfig(new WMNetworkConfig(Arrays.<WMNetworkConfig.WMAdnInit>asList(
                new WMAdnInitConfig(16, "", ""), new WMAdnInitConfig(99, "x", ""))));
        InitSupport.start("/init/network.json");
        AdTestSupport.await(() -> heard.contains("failed 16"));
        assertTrue(heard.contains("before 16"));
        assertEquals(null, ChannelInitStore.getInstance().getAdapterProxy(99));

        // next start: the channels of the cached config
        InitSupport.restart();
        heard.clear();
        // Registered again because restart drops the WindMillAd instance that held the listener.
        listen();
        InitSupport.startAgain();
        AdTestSupport.await(() -> heard.containsAll(Arrays.asList("success 13", "success 16", "success 19", "success 22")));
        System.out.println("HEARD " + heard);
        assertTrue(heard.containsAll(Arrays.asList("before 16", "before 19", "before 22")));
        assertEquals(0, ChannelInitStore.getInstance().getAdapterProxy(19).getInitStatus());
    }
}
