// Stand-in for the Kuaishou SDK entry class KsAdSDK: only the members this project calls.
// Nothing goes to the network: init succeeds on the main Looper, and KsLoadManager answers loads there.
package com.kwad.sdk.api;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class KsAdSDK {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static Context context;
    static SdkConfig config;
    static boolean started;
    static boolean personalRecommend = true;
    static boolean programmaticRecommend = true;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /**
     * A fixed string here; the real SDK reports its own version.
     */
    public static String getSDKVersion() {
        return "3.3.0";
    }

    public static String getAppId() {
        return config == null ? null : config.appId;
    }

    public static void setPersonalRecommend(boolean on) {
        personalRecommend = on;
    }

    public static void setProgrammaticRecommend(boolean on) {
        programmaticRecommend = on;
    }

    public static void init(Context appContext, SdkConfig sdkConfig) {
        context = appContext.getApplicationContext();
        config = sdkConfig;
        started = false;
    }

    /**
     * Reports through the start callback on the main Looper: a config without an app id fails.
     */
    public static void start() {
        final SdkConfig cfg = config;
        MAIN.post(() -> {
            started = !TextUtils.isEmpty(cfg.appId);
            if (cfg.startCallback == null) {
                return;
            }
            if (started) {
                cfg.startCallback.onSuccess();
            } else {
                cfg.startCallback.onFail(40001, "appId is empty");
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /**
     * The device facts the SDK may send, each read only where the host's controller allows it.
     */
    static String deviceInfo() {
        KsCustomController c = config == null || config.controller == null ? new KsCustomController() : config.controller;
        Location location = c.canReadLocation() ? c.getLocation() : null;
        return "imei=" + (c.canUsePhoneState() ? c.getImei() : null)
                + ";androidId=" + (c.canUsePhoneState() ? c.getAndroidId() : null)
                + ";oaid=" + (c.canUseOaid() ? c.getOaid() : null)
                + ";mac=" + (c.canUseMacAddress() ? c.getMacAddress() : null)
                + ";location=" + (location == null ? null : location.getLatitude() + "," + location.getLongitude())
                + ";packages=" + (c.canReadInstalledPackages() ? c.getInstalledPackages() : null)
                + ";network=" + c.canUseNetworkState() + ";storage=" + c.canUseStoragePermission()
                + ";personal=" + personalRecommend + ";programmatic=" + programmaticRecommend;
    }
}
