// Stand-in for the Pangle/CSJ SDK class TTAdSdk: only the members this project calls. start() answers on the main
// Looper: success when init was given a config with an app id, fail(4000) otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    private static final AdManager MANAGER = new AdManager();
    static TTAdConfig config;
    private static volatile boolean ready;

    public static AdManager getAdManager() {
        return MANAGER;
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        CsjAd.post(() -> {
            if (config == null || TextUtils.isEmpty(config.appId)) {
                callback.fail(4000, "init fail, reason: 4000 app id is empty");
            } else {
                ready = true;
                callback.success();
            }
        }, 0);
    }

    public static boolean isInitSuccess() {
        return ready;
    }

    public static boolean isSdkReady() {
        return ready;
    }

    /** Updates the data (privacy) of the config init was given; the app id and the rest stay. */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null) {
            config.data = adConfig.data;
        }
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static final class AdManager {
        /**
         * Fixed here; the SDK reports its own version.
         */
        public String getSDKVersion() {
            return "6.1.0.0";
        }

        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
