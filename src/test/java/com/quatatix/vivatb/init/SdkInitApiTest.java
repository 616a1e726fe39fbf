package com.quatatix.vivatb.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WMWaterfallFilter;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.models.WaterfallFilterData;
import com.quatatix.vivatb.strategy.StrategyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The remaining public settings, and a waterfall filter that drops a network. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitApiTest {

    @Test
    public void settingsAndFilterThatDropsANetwork() throws Exception {
        InitSupport.start("/init/api.json");
        WindMillAd ads = WindMillAd.sharedAds();
        ads.setUserId("user-7");
        ads.initPlacementCustomMap("filter-1", Collections.singletonMap("level", "3"));
        ads.setFilterNetworkFirmIdList("filter-1", Arrays.asList("19"));
        assertEquals("user-7", WindMillAd.getUserId());
        assertEquals("3", StrategyManager.getInstance().getPlacementParams("filter-1").get("level"));
        // The firm ids are stored as given, under the placement id.
        assertEquals(Arrays.asList("19"), StrategyManager.getInstance().getPlacementStrategyLists().get("filter-1"));
        assertTrue(ads.getTobidHandlerLooper().getThread().isAlive());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shadow records the last permission request; READ_PHONE_STATE must be among the
        // permissions asked for.
        WindMillAd.requestPermission(activity);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));

        WMWaterfallFilter filter = new WMWaterfallFilter("filter-1");
        // Drops channel 16 from filter-1's waterfall.
        filter.equalTo(WMFilter.KEY_CHANNEL_ID, "16");
        ads.addFilter(filter);
        // The count below shows that this plain WMFilter is not kept in getFilters; only the
        // waterfall filter is.
        ads.addFilter(new WMFilter() {
            @Override
            public WindMillError doFilter(WaterfallFilterData data) {
                return null;
            }
        });
        assertEquals(1, StrategyManager.getInstance().getFilters().size());
        AdContext ad = new AdContext(new WindMillAdRequest("filter-1", 4, "user-7", null));
        boolean[] ready = new boolean[1];
        WindMillError[] failed = new WindMillError[1];
        ad.setListener(new AdContext.AdListener() {
            @Override public void onAdReady() { ready[0] = true; }
            @Override public void onAdFailed(WindMillError error) { failed[0] = error; }
            @Override public void onAdShown() {}
            @Override public void onAdClicked() {}
            @Override public void onAdClosed() {}
            @Override public void onAdReward(boolean reward) {}
        });
        ad.loadAd();
        AdTestSupport.await(() -> ready[0] || failed[0] != null);
        assertEquals(null, failed[0]);
        // the filtered GDT source (first by ecpm) was never started; Kuaishou served the load
        assertEquals(-1, ChannelInitStore.getInstance().getAdapterProxy(16).getInitStatus());
        assertEquals(0, ChannelInitStore.getInstance().getAdapterProxy(19).getInitStatus());
        ads.removeFilterWithPlacementIds("filter-1");
        assertTrue(StrategyManager.getInstance().getFilters().isEmpty());
        ads.addFilter(filter);
        // An id with no filter leaves filter-1's filter in place.
        ads.removeIdsFilter("other");
        assertEquals(1, StrategyManager.getInstance().getFilters().size());
        ads.removeFilters();
        assertTrue(StrategyManager.getInstance().getFilters().isEmpty());
    }
}
