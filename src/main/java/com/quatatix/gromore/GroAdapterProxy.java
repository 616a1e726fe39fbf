/*
 * Connects the WindMill mediation layer to the TTAdSdk as a custom network adapter. initializeADN
 * builds a TTAdConfig from the host's privacy switches and custom controller, then starts the SDK
 * or joins a start already under way through WMInitManager, and reports the result through
 * callInitSuccess or callInitFail. It also stores a shared TTAdNative that other code reads
 * through getTTAdNative. notifyPrivacyStatusChange reuses the config kept by initializeADN, so it
 * has no effect until initialization has run. Static helpers convert bid results, error messages
 * and request ids into the forms the SDK and callers use.
 */
package com.quatatix.gromore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.bytedance.pangle.Zeus;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WMAdConfig;
import com.quatatix.vivatb.WMCustomController;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMInitManager;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroAdapterProxy extends WMCustomAdapterProxy {
    private String tag = getClass().getSimpleName();
    /**
     * Static, so every adapter instance shares one ad-native; each initializeADN call overwrites
     * it.
     */
    private static TTAdNative ttAdNative;
    /**
     * Process-wide cache filled by getPluginVersion or savePluginVersion; null or empty means not
     * yet known.
     */
    private static String pluginVersion;
    /**
     * Set only in initializeADN and read later by notifyPrivacyStatusChange, so it stays null
     * until initialization has reached build().
     */
    private TTAdConfig ttAdConfig;

    @Override
    public int getAdapterSdkVersion() {
        return 39000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getAdapterPluginVersion() {
        return getPluginVersion();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    /**
     * Stores the value and returns it, so a caller can cache and use the version in one
     * expression.
     */
    public static String savePluginVersion(String version) {
        pluginVersion = version;
        return pluginVersion;
    }

    /**
     * Returns the cached version if it is non-empty; otherwise asks the plugin framework for the
     * "com.byted.pangle" plugin and caches the result. When that lookup throws, "unknown" is
     * returned but not cached, so a later call tries again.
     */
    public static String getPluginVersion() {
        if (!TextUtils.isEmpty(pluginVersion)) {
            return pluginVersion;
        }
        String version = "unknown";
        try {
            version = String.valueOf(Zeus.getPlugin("com.byted.pangle").getVersion());
            return savePluginVersion(version);
        } catch (Exception e) {
            WMLogUtil.e("GroAdapterProxy getPluginVersion error: " + e.getMessage());
        }
        return version;
    }

    /**
     * The CSJ win/loss arguments from the bid result: auctionBidToWin (the second price, else the
     * win price) on a win; auctionPrice, lossReason ("100" under the floor gives 101, "201" no ad
     * in time gives 2, else 1: outbid) and winBidder on a loss. TouTiaoAdapterProxy shares it.
     */
    public static Map<String, Object> castBiddingInfo(boolean isSuc, Map<String, Object> map) {
        Map<String, Object> info = new HashMap<>();
        if (isSuc) {
            info.put("auctionBidToWin", map.get(map.get(WMBidUtil.LOSS_ECPM) != null ? WMBidUtil.LOSS_ECPM : WMBidUtil.WIN_ECPM));
        } else {
            info.put("auctionPrice", map.get(map.get(WMBidUtil.ECPM) != null ? WMBidUtil.ECPM : WMBidUtil.WIN_ECPM));
            Object reason = map.get(WMBidUtil.REASON);
            info.put("lossReason", "100".equals(reason) ? "101" : "201".equals(reason) ? "2" : "1");
            Object adn = map.get(WMBidUtil.ADN);
            info.put("winBidder", "16".equals(adn) ? "gdt" : "19".equals(adn) ? "kuaishou" : "13".equals(adn) ? "csj" : "other");
        }
        return info;
    }

    /**
     * Pulls the first run of digits after "reason:" and any spaces out of an SDK message; for
     * "load failed reason: 40021" it returns "40021". It returns an empty string for a null or
     * empty message, or when no match is found.
     */
    public static String getReason(String msg) {
        String ret = "";
        try {
            if (!TextUtils.isEmpty(msg)) {
                final Pattern pattern = Pattern.compile("reason:[\\ ]*(\\d+)");
                final Matcher matcher = pattern.matcher(msg);
                if (matcher.find()) {
                    String code = matcher.group(1);
                    return code;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns a new map holding only "request_id" when the input has a non-null value for it, and
     * null when the map is null, the id is absent, or any exception occurs, so callers must check
     * for null.
     */
    public static Map<String, Object> getRequestId(Map<String, Object> map) {
        Map<String, Object> requestIdMap = null;
        try {
            if (map != null) {
                Object id = map.get("request_id");
                WMLogUtil.i("-------getRequestId " + id);
                if (id != null) {
                    requestIdMap = new HashMap<>();
                    requestIdMap.put("request_id", id);
                }
            } else {
                WMLogUtil.i("----GroAdapterProxy---getRequestId map null");
            }
        } catch (Exception e) {

        }
        return requestIdMap;
    }

    public static TTAdNative getTTAdNative() {
        return ttAdNative;
    }

    /**
     * Each failure after the ad-manager check, including a null map or a non-String appId, lands
     * in the outer catch and is reported through callInitFail. A null ad manager instead returns
     * at once and reports nothing.
     */
    @Override
    public void initializeADN(Context context, Map<String, Object> map) {
        try {
            if (TTAdSdk.getAdManager() == null) {
                return;
            }
            final String appId = (String) map.get("appId");
            SigmobLog.i(getClass().getSimpleName() + "---initializeADN:" + appId + ":" + TTAdSdk.isInitSuccess());
            // Falls back to "unknown" when the package lookup fails or the label cannot be cast to
            // String, so a missing name never stops initialization.
            String appName = "unknown";
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (Throwable t) {

            }
            // The SDK receives personalisation as a JSON list whose personal_ads_type value is "1"
            // when personalised ads are on and "0" when off; notifyPrivacyStatusChange builds the
            // same string.
            String gdprConsent;
            if (WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                gdprConsent = "[{\"name\":\"personal_ads_type\",\"value\":\"1\"}]";
            } else {
                gdprConsent = "[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]";
            }
            final WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            // Read once here and captured by the controller below, so a controller set on the ad
            // config after initialization is not seen by the SDK.
            final WMCustomController customController;
            if (adConfig != null && adConfig.getCustomController() != null) {
                customController = adConfig.getCustomController();
            } else {
                customController = null;
            }
            // Every override in this anonymous controller follows one rule: delegate to the host's
            // controller when one exists, otherwise keep the TTCustomController default.
            TTAdConfig.Builder ttAdConfigBuilder = new TTAdConfig.Builder().titleBarTheme(1).data(gdprConsent)
                    .allowShowNotify(true).directDownloadNetworkType(4, 6, 5, 3, 2, 1)
                    .appId(appId)
                    .appName(appName)
                    .supportMultiProcess(WindMillAd.sharedAds().isSupportMultiProcess())
                    .customController(new TTCustomController() {
                        @Override
                        public boolean isCanUseLocation() {
                            if (customController != null) {
                                return customController.isCanUseLocation();
                            }
                            return super.isCanUseLocation();
                        }

                        @Override
                        public LocationProvider getTTLocation() {
                            // A location is passed only when the controller supplies one; it is
                            // wrapped at call time, so each SDK query sees the controller's
                            // current location.
                            if (customController != null && customController.getLocation() != null) {
                                return new LocationWrapper(customController.getLocation());
                            }
                            return super.getTTLocation();
                        }

                        @Override
                        public boolean alist() {
                            if (customController != null) {
                                return customController.isCanUseAppList();
                            }
                            return super.alist();
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            if (customController != null) {
                                return customController.isCanUsePhoneState();
                            }
                            return super.isCanUsePhoneState();
                        }

                        @Override
                        public String getDevImei() {
                            if (customController != null) {
                                return customController.getDevImei();
                            }
                            return super.getDevImei();
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            if (customController != null) {
                                return customController.isCanUseWifiState();
                            }
                            return super.isCanUseWifiState();
                        }

                        @Override
                        public String getMacAddress() {
                            if (customController != null) {
                                return customController.getMacAddress();
                            }
                            return super.getMacAddress();
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            if (customController != null) {
                                return customController.isCanUseWriteExternal();
                            }
                            return super.isCanUseWriteExternal();
                        }

                        @Override
                        public String getDevOaid() {
                            if (customController != null) {
                                return customController.getDevOaid();
                            }
                            return super.getDevOaid();
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            if (customController != null) {
                                return customController.isCanUseAndroidId();
                            }
                            return super.isCanUseAndroidId();
                        }

                        @Override
                        public String getAndroidId() {
                            if (customController != null) {
                                return customController.getAndroidId();
                            }
                            return super.getAndroidId();
                        }

                        @Override
                        public boolean isCanUsePermissionRecordAudio() {
                            if (customController != null) {
                                return customController.isCanUsePermissionRecordAudio();
                            }
                            return super.isCanUsePermissionRecordAudio();
                        }

                        @Override
                        public IMediationPrivacyConfig getMediationPrivacyConfig() {
                            return new MediationPrivacyConfig() {

                                @Override
                                public boolean isCanUseOaid() {
                                    if (customController != null) {
                                        return customController.isCanUseOaid();
                                    }
                                    return super.isCanUseOaid();
                                }

                                // Unlike the other switches, this is read live from WindMillAd on
                                // every call rather than taken from the captured controller.
                                @Override
                                public boolean isLimitPersonalAds() {
                                    return !WindMillAd.sharedAds().isPersonalizedAdvertisingOn();
                                }
                            };
                        }
                    });
            // Guarded separately so that a Throwable from enabling mediation does not abort the
            // rest of initialization.
            try {
                ttAdConfigBuilder.useMediation(true);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Called before build() so that extra settings applied to the builder are included in
            // the final config.
            callInitBefore(ttAdConfigBuilder);
            ttAdConfig = ttAdConfigBuilder.build();

            // Three paths: the SDK is already running, so success is reported at once; another
            // adapter's start is in progress, so this one waits on WMInitManager; otherwise this
            // adapter starts the SDK itself.
            if (TTAdSdk.isSdkReady()) {
                callInitSuccess();
                pluginVersion = getPluginVersion();
            } else {
                SigmobLog.i(getClass().getSimpleName() + " initializeADN:" + WMInitManager.sharedInstance().isInitiating());
                if (WMInitManager.sharedInstance().isInitiating()) {
                    // The listener relays the shared start's outcome to this adapter and, on
                    // success, caches the plugin version.
                    WMInitManager.sharedInstance().addInitListener(this, new WMInitManager.InitListener() {
                        @Override
                        public void onSuccess() {
                            SigmobLog.i(GroAdapterProxy.this.getClass().getSimpleName() + " WMInitManager onSuccess");
                            GroAdapterProxy.this.callInitSuccess();
                            GroAdapterProxy.savePluginVersion(getPluginVersion());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            StringLogger.appendAndLog(new StringBuilder().append(GroAdapterProxy.this.getClass().getSimpleName())
                                    .append(" WMInitManager onError:").append(code).append(":"), msg);
                            GroAdapterProxy.this.callInitFail(code, msg);
                        }
                    });
                } else {
                    // The initiating flag is set before init and start, so an adapter that
                    // initializes meanwhile takes the listener path instead of starting the SDK a
                    // second time.
                    WMInitManager.sharedInstance().setInitiating(true);
                    TTAdSdk.init(context, ttAdConfig);
                    TTAdSdk.start(new TTAdSdk.Callback() {
                        @Override
                        public void success() {
                            SigmobLog.i(GroAdapterProxy.this.getClass().getSimpleName() + " success");
                            GroAdapterProxy.this.callInitSuccess();
                            // Besides this adapter, WMInitManager is notified so that adapters
                            // waiting in the listener path get the same result.
                            WMInitManager.sharedInstance().callInitSuccess();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            StringLogger.appendAndLog(new StringBuilder().append(GroAdapterProxy.this.getClass().getSimpleName())
                                    .append(" fail:").append(code).append(":"), msg);
                            GroAdapterProxy.this.callInitFail(code, msg);
                            WMInitManager.sharedInstance().callInitFail(code, msg);
                        }
                    });
                }
            }

            // Runs straight after start is requested, without waiting for its callback, so the
            // ad-native may be created while SDK startup is still pending.
            ttAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        } catch (Throwable th) {
            th.printStackTrace();
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), th.getMessage());
        }
    }

    /**
     * Pushes a fresh personalisation flag into the config kept by initializeADN; the call is
     * ignored before that config exists.
     */
    @Override
    public void notifyPrivacyStatusChange() {
        SigmobLog.i(getClass().getSimpleName() + " notifyPrivacyStatusChange");
        if (ttAdConfig != null) {
            String gdprConsent;
            if (WindMillAd.sharedAds().isPersonalizedAdvertisingOn()) {
                gdprConsent = "[{\"name\":\"personal_ads_type\",\"value\":\"1\"}]";
            } else {
                gdprConsent = "[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]";
            }
            ttAdConfig.setData(gdprConsent);
            TTAdSdk.updateAdConfig(ttAdConfig);
        }
    }

    /**
     * Gives the SDK latitude and longitude from an Android Location. It is built only when the
     * controller's location is non-null, so the getters never see a null location.
     */
    public final class LocationWrapper implements LocationProvider {

        private Location location;

        public LocationWrapper(Location location) {
            this.location = location;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

    }
}
