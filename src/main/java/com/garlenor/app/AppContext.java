/*
 * Application class that runs its setup once when the process starts. It publishes itself through
 * a static field and the shared context holder, installs multidex, and writes a block of build and
 * device details to the info log. When the ad state reports ads enabled, it configures the shared
 * ad SDK and starts it with the app id read from that state.
 */
package com.garlenor.app;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.cyronor.libs.core.AdsState;
import com.cyronor.libs.core.AppContextHolder;
import com.cyronor.libs.platform.PlatformUtils;
import com.cyronor.libs.util.CommonUtils;
import com.quatatix.vivatb.WindMillAd;

import java.util.Objects;

public class AppContext extends MultiDexApplication {

    public static AppContext instance;

    public AppContext() {}

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first, before every other step of this method, so anything later that reads the
        // holder gets this context.
        AppContextHolder.instance.appContext = this;
        MultiDex.install(this);

        instance = this;

        // ==================== Log App Environment  ====================
        PlatformUtils.logInfo("AppEnv", "****** AppEnvironment ******");
        PlatformUtils.logInfo("AppEnv", " APPLICATION_ID: com.garlenor.app");
        PlatformUtils.logInfo("AppEnv", " FLAVOR: pdgg");
        PlatformUtils.logInfo("AppEnv", " BUILD_TYPE: release");
        PlatformUtils.logInfo("AppEnv", " isDebug: false");
        PlatformUtils.logInfo("AppEnv", " isProduction: true");
        PlatformUtils.logInfo("AppEnv", " VERSION_CODE: 12");
        PlatformUtils.logInfo("AppEnv", " VERSION_NAME: 1.0.12");
        PlatformUtils.logInfo("AppEnv", " DEV_VERSION: 121012");
        PlatformUtils.logInfo("AppEnv", " WEB_URL: https://www.livescores.example/");
        PlatformUtils.logInfo("AppEnv", " FIRESTORE_PATH: /APP_KVS/PDGG_PARAMS");
        PlatformUtils.logInfo("AppEnv", " XINGHE_ADS_ENABLE: true");
        PlatformUtils.logInfo("AppEnv", " Device: " + CommonUtils.getDeviceInfo());
        PlatformUtils.logInfo("AppEnv", "***************************");

        AdsState.isAdsEnabled();
        Objects.toString(AdsState.getXingheAds());
        // The shared SDK is configured before startWithAppId, so its settings are in place when it
        // starts. Nothing is configured or started when ads are disabled.
        if (AdsState.isAdsEnabled()) {
            String appId = AdsState.getXingheAds().getAppId();

            WindMillAd adsSdk = WindMillAd.sharedAds();
            adsSdk.setAdult(true);
            adsSdk.setPersonalizedAdvertisingOn(true);
            adsSdk.setDebugEnable(false);
            adsSdk.startWithAppId(this, appId);
        }
    }
}
