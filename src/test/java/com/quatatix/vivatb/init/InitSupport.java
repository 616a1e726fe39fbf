package com.quatatix.vivatb.init;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivatb.AdTestSupport;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.common.PrivacyManager;
import com.quatatix.vivatb.server.AdPlatformServer;
import com.quatatix.vivatb.strategy.StrategyManager;
import com.quatatix.vivatb.strategy.WMSdkConfig;
import com.quatatix.vivatb.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the /log points, and an SDK restart as a new process would do it. */
final class InitSupport {
    /**
     * Set by start and read by points and awaitPoint.
     */
    static AdPlatformServer server;

    private InitSupport() {}

    static AdPlatformServer start(String dataResource) throws Exception {
        server = AdTestSupport.startSdk(dataResource);
        return server;
    }

    static SharedPreferences prefs() {
        return PreferenceUtils.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Flattens the "points" arrays of every /log body received so far, in arrival order.
     */
    static List<JSONObject> points() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (String body : server.logs()) {
            JSONArray array = new JSONObject(body).getJSONArray("points");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    /** Lets the batch timer run until a point with key = value (and this ac_type) reached /log. */
    static JSONObject awaitPoint(String acType, String key, String value) {
        // Each check advances the clock 1 s so the batch timer can fire. If several points match,
        // the last one is returned.
        JSONObject[] found = new JSONObject[1];
        AdTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try {
                for (JSONObject p : points()) {
                    if (acType.equals(p.optString("ac_type")) && value.equals(p.optString(key))) {
                        found[0] = p;
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Drops the SDK's process-wide state (files and prefs stay) and starts it again as the app does. */
    static void restart() throws Exception {
        Method cancel = WMSdkConfig.class.getDeclaredMethod("cancelRefreshTimer");
        cancel.setAccessible(true);
        cancel.invoke(WMSdkConfig.sharedInstance());
        set(WindMillAd.class, null, "instance", null);
        set(WMSdkConfig.class, null, "gInstance", null);
        set(WMSdkConfig.class, null, "backupConfigUrl", "");
        set(WMSdkConfig.class, null, "isRetry", false);
        set(WMSdkConfig.class, null, "mIsGDPRRegion", false);
        set(PrivacyManager.class, null, "instance", null);
        set(PrivacyManager.class, null, "gdprRegion", false);
        set(PrivacyManager.class, null, "consentStatus", 0);
        set(StrategyManager.class, null, "sInstance", null);
        set(ClientMetadata.class, ClientMetadata.getInstance(), "context", null);
        // Cleared so the next start initialises the networks again and reports before/success
        // anew.
        ChannelInitStore.getInstance().adapterProxies.clear();
        ChannelInitStore.getInstance().getAdnInitList().clear();
        ChannelInitStore.pendingAdnInits.clear();
    }

    static void startAgain() {
        // Uses the listener-less start and fails only on a false return. It does not wait for
        // init.
        if (!WindMillAd.sharedAds().startWithAppId(RuntimeEnvironment.getApplication(), AdTestSupport.APP_ID)) {
            throw new AssertionError("init failed");
        }
    }

    /**
     * Pass target null for static fields.
     */
    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
