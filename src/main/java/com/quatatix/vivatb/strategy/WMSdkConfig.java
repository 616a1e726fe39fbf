/*
 * Keeps one process-wide SDK configuration. It starts from built-in defaults, replaces them with a
 * cached copy from storage when the stored SDK version tag matches, and then refreshes from a
 * config server on a main-thread timer. Each accepted config passes through handleUpdateConfig,
 * which fills in missing endpoints, records the GDPR flag and refresh period, and pushes logging
 * and tracking settings to Config and TrackManager. The URL getters add the appId/sdkVersion query
 * to server-supplied endpoints or to built-in defaults. Listeners registered per ad type get a
 * config either at once or after an init timeout.
 */
package com.quatatix.vivatb.strategy;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivacn.common.models.Config;
import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivacn.common.track.TrackManager;
import com.quatatix.vivatb.WMAdnInitConfig;
import com.quatatix.vivatb.WMNetworkConfig;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.common.PrivacyManager;
import com.quatatix.vivatb.models.Android;
import com.quatatix.vivatb.models.ChannelConfig;
import com.quatatix.vivatb.models.Common;
import com.quatatix.vivatb.models.CommonEndpointsConfig;
import com.quatatix.vivatb.models.SdkConfig;
import com.quatatix.vivatb.models.SdkConfigResponse;
import com.quatatix.vivatb.utils.FileUtils;
import com.quatatix.vivatb.utils.PreferenceUtils;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMSdkConfig {
    /**
     * Appended to an ad type to form the SharedPreferences key read by loadAdTimeout, so ad type X
     * is looked up under X_timeout.
     */
    public static String _TIMEOUT = "_timeout";

    private static final String SDK_CONFIG_URL = "https://tm.ads-platform.example/w/config";
    private static final String SDK_CONFIG_URL_BACK = "https://c.ads-backup.example/w/config";
    private static WMSdkConfig gInstance;
    /**
     * Set after one failed fetch, so the next failure waits for the refresh timer instead of
     * retrying at once; any response clears it.
     */
    private static boolean isRetry;
    /**
     * Once a fetch fails and this is set, getConfigUrl returns it for every later request in the
     * process, since nothing in this class clears it.
     */
    private static String backupConfigUrl = "";

    private static final String SDK_GDPR_URL = "https://tm.ads-platform.example/extconfig?";

    /**
     * When non-empty, it replaces SDK_CONFIG_URL in getConfigUrl and supplies the host in
     * getGDPRRegionURL.
     */
    private static String lance = "";

    /**
     * Uses the server's bidding_url endpoint when present and joins the query with '&' if the
     * endpoint already has one, else with '?', so /b?x=1 becomes /b?x=1&appId=...; an empty
     * endpoint falls back to BIDDING_URL.
     */
    public String getBiddingUrl() {

        StringBuilder sb = new StringBuilder();

        String template = getCommonConfig().endpoints.bidding_url;
        if (!TextUtils.isEmpty(template)) {
            if (template.indexOf('?') == -1) {
                sb.append(template).append("?");
            } else {
                sb.append(template).append("&");
            }
        } else {
            sb.append(BIDDING_URL).append("?");
        }

        sb.append(getServerQueryString());

        return sb.toString();
    }

    /**
     * Follows the same join rule as getBiddingUrl, with SDK_LOG_URL as fallback;
     * handleUpdateConfig passes the result to Config, so the log destination changes only when a
     * config is applied.
     */
    public String getLogUrl() {
        StringBuilder sb = new StringBuilder();

        String template = getCommonConfig().endpoints.log;
        if (!TextUtils.isEmpty(template)) {
            if (template.indexOf('?') == -1) {
                sb.append(template).append("?");
            } else {
                sb.append(template).append("&");
            }
        } else {
            sb.append(SDK_LOG_URL).append("?");
        }

        sb.append(getServerQueryString());
        return sb.toString();
    }

    /**
     * Follows the same join rule again, falling back to STRATEGY_URL when the strategy endpoint is
     * empty.
     */
    public String getStrategyUrl() {

        StringBuilder sb = new StringBuilder();

        String template = getCommonConfig().endpoints.strategy;
        if (!TextUtils.isEmpty(template)) {
            if (template.indexOf('?') == -1) {
                sb.append(template).append("?");
            } else {
                sb.append(template).append("&");
            }
        } else {
            sb.append(STRATEGY_URL).append("?");
        }

        sb.append(getServerQueryString());
        return sb.toString();
    }

    /**
     * Keyed by ad type, so a second listener for the same type replaces the first; a
     * ConcurrentHashMap lets handListener iterate while listeners are added or removed without a
     * ConcurrentModificationException.
     */
    private static ConcurrentHashMap<String, SdkInitListener> initListenerMap = new ConcurrentHashMap<>();

    /**
     * Set from is_gdpr_region on each applied config; a null flag counts as false because of
     * Boolean.TRUE.equals.
     */
    private static boolean mIsGDPRRegion;


    /**
     * Version tag that saveToFile writes beside the cache file; loadFromFile discards the cache
     * when the stored tag differs, so a config cached by another SDK version is not reused.
     */
    private final String ver = "tb-4.7.8";
    private OnSDKUpdateListener mOnSDKUpdateListener;
    /**
     * Holds configRefresh converted to milliseconds; the default configRefresh of 1000 gives
     * 1,000,000 ms.
     */
    private long mRefreshTimeMillis = 0;
    /**
     * Null until handleUpdateConfig accepts a config; until then getSdkConfig falls back to
     * mDefaultSDKConfig.
     */
    private SdkConfig mSdkConfig = null;
    private SdkConfig mDefaultSDKConfig = null;
    /**
     * Instance field initializers run before the constructor body, so initDefaultSDKConfig already
     * sees these values as default endpoints; the URL getters also use them as fallbacks.
     */
    private String STRATEGY_URL = "https://tm.ads-platform.example/strategy/v6";
    private String BIDDING_URL = "https://tm.ads-platform.example/waterfall/v1";

    private String SDK_LOG_URL = "https://dc.ads-platform.example/log";
    private static final String SDK_CONFIG_VER = "sdkConfigVer";
    /**
     * Appended to FileUtils.getStorageDir() by both load and save, so both use the same path.
     */
    private static final String CONFIG_FILE_NAME = "/tb_config";

    /**
     * Bound to the main looper, so every run of mRefreshRunnable starts on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks in cancelRefreshTimer can drop any pending
     * refresh before a new one is posted.
     */
    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleRefreshSDKConfigRunnable();
        }
    };
    /**
     * When false, scheduleRefreshTimerIfEnabled posts nothing, which ends the periodic refresh
     * cycle.
     */
    private boolean mCurrentAutoRefreshStatus = true;


    /**
     * Defaults must exist before loadFromFile, because each of its fallback paths applies
     * mDefaultSDKConfig and handleUpdateConfig copies endpoints from it.
     */
    private WMSdkConfig() {
        initDefaultSDKConfig();
        loadFromFile();
    }


    /**
     * Registers the listener under adType and calls onConfigLoaded at once if a config was already
     * delivered. Otherwise it posts handListener on the WindMillAd handler's looper after
     * init_sync_timeout ms, or after 2000 ms when the current config has no positive value;
     * init_sync_timeout 500 gives a 500 ms wait. Exceptions are swallowed.
     */
    public static void addSDKInitConfigListener(String adType, SdkInitListener listener) {
        try {
            initListenerMap.put(adType, listener);
            if (rewardSdkConfig != null && listener != null) {
                WMLogUtil.i("------addSDKInitConfigListener: " + rewardSdkConfig.hashCode());
                listener.onConfigLoaded(rewardSdkConfig);
            }
            if (rewardSdkConfig == null) {
                // Each call made before delivery creates a new Handler and Runnable, so several
                // such calls post several delayed handListener runs.
                handler = new Handler(WindMillAd.sharedAds().getHandler().getLooper());
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        handListener();
                    }

                };
                long initSyncTime = 2000L;
                if (WMSdkConfig.sharedInstance().mSdkConfig != null && WMSdkConfig.sharedInstance().mSdkConfig.android_config != null && WMSdkConfig.sharedInstance().mSdkConfig.android_config.init_sync_timeout > 0) {
                    initSyncTime = WMSdkConfig.sharedInstance().mSdkConfig.android_config.init_sync_timeout;
                }
                handler.postDelayed(runnable, initSyncTime);
            }
        } catch (Exception e) {
        }
    }

    private static Handler handler;
    private static Runnable runnable;

    /**
     * Copies the current mSdkConfig into rewardSdkConfig when one exists, then notifies every
     * registered listener: onConfigLoaded with that config, or onConfigError with null when there
     * is neither a live config nor an earlier delivered one. Listeners stay in the map afterwards.
     */
    private static void handListener() {
        if (initListenerMap != null) {
            Iterator<SdkInitListener> it = initListenerMap.values().iterator();
            if (WMSdkConfig.sharedInstance().mSdkConfig != null) {
                rewardSdkConfig = WMSdkConfig.sharedInstance().mSdkConfig;
            }

            while (it.hasNext()) {
                SdkInitListener listener = it.next();
                if (rewardSdkConfig != null) {
                    listener.onConfigLoaded(rewardSdkConfig);
                } else {
                    listener.onConfigError(null);
                }
            }
        }
    }


    /**
     * Drops any pending refresh, so a caller that posts next leaves just its own run queued.
     */
    private void cancelRefreshTimer() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRefreshRunnable);
        }
    }

    /**
     * Builds the fallback config URL from endpoints.config, joined with '?' or '&' as in the other
     * getters, or from SDK_CONFIG_URL_BACK when that value is empty or reading it throws. The
     * default config's endpoints.config is SDK_CONFIG_URL_BACK, so both paths agree until a server
     * supplies another.
     */
    private String getBackupConfigUrl() {
        String backupUrl = "";
        try {
            String configServer = getCommonConfig().endpoints.config;
            if (TextUtils.isEmpty(configServer)) {
                backupUrl = SDK_CONFIG_URL_BACK + "?" + getServerQueryString();
            } else {
                if (configServer.indexOf('?') == -1) {
                    backupUrl = configServer + "?" + getServerQueryString();
                } else {
                    backupUrl = configServer + "&" + getServerQueryString();
                }

            }
        } catch (Exception e) {
            backupUrl = SDK_CONFIG_URL_BACK + "?" + getServerQueryString();
            e.printStackTrace();
        }

        return backupUrl;
    }

    /**
     * The same URL is passed to isNetworkConnected before each fetch and then fetched. The order
     * of choice is backupConfigUrl after a failure, then lance, then SDK_CONFIG_URL.
     */
    public static String getConfigUrl() {
        if (!TextUtils.isEmpty(backupConfigUrl)) {
            return backupConfigUrl;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(lance)) {
            sb.append(lance).append("?");
        } else {
            sb.append(SDK_CONFIG_URL).append("?");
        }
        sb.append(getServerQueryString());
        return sb.toString();
    }

    public static String getGDPRRegionURL() {
        // With lance set (a config server of its own), the region is asked of the same host.
        String url = (TextUtils.isEmpty(lance) ? SDK_GDPR_URL : lance.replaceFirst("^(\\w+://[^/]+).*", "$1/extconfig?")) + getServerQueryString();
        return url;
    }

    /**
     * Shared by every URL builder. appId is read from WindMillAd on each call, and sdkVersion is a
     * fixed literal rather than the ver field, which carries a prefix.
     */
    public static String getServerQueryString() {
        return "appId=" + WindMillAd.sharedAds().getAppId() + "&sdkVersion=4.7.8";
    }

    /**
     * Ignores a config without common_config, which leaves the previous one in force. Otherwise it
     * stores the config, converts the refresh period and notifies mOnSDKUpdateListener. It then
     * pushes settings to Config and TrackManager, whose getters read mSdkConfig, so the assignment
     * must come first.
     */
    private void handleUpdateConfig(SdkConfig config) {
        if (config == null || config.common_config == null) {
            return;
        }
        // A config without endpoints keeps the built-in ones, so the URL getters always have them.
        if (config.common_config.endpoints == null) {
            // Rebuilds the config through its builders, swapping in only the default endpoints and
            // keeping every other field.
            config = config.newBuilder().common_config(config.common_config.newBuilder().endpoints(mDefaultSDKConfig.common_config.endpoints).build()).build();
        }
        mIsGDPRRegion = Boolean.TRUE.equals(config.common_config.is_gdpr_region);
        mSdkConfig = config;
        // configRefresh is in seconds, so a value of 600 gives 600,000 ms.
        mRefreshTimeMillis = config.common_config.configRefresh * 1000;
        if (mOnSDKUpdateListener != null) {
            mOnSDKUpdateListener.onUpdate();
        }
        // Each getter passed here clamps or defaults its own value; for example getSendLogInterval
        // raises 0 to 3 and getMaxSendLogRecords turns 5 into 100.
        Config.sharedInstance().update(mIsGDPRRegion, isDisableBootMark(), getOaidApiDisable(), getDisable_up_OAid(), getLogUrl(), getSendLogInterval(), getMaxSendLogRecords(), getLog_enc());
        TrackManager.getInstance().setRetryExpiredTime(getTracking_expiration_time());
        TrackManager.getInstance().setRetryInterval(getTracking_retry_interval());
    }

    /**
     * Builds the fallback config once. It has built-in endpoints and a 1000-second refresh, leaves
     * location upload, boot mark and the OAID API disabled, turns GDPR, debug, permission and
     * crash reporting off, and uses an empty channel map so getChannelConfigs is non-null on
     * defaults.
     */
    private void initDefaultSDKConfig() {
        if (mDefaultSDKConfig == null) {
            SdkConfig.Builder sdkConfig = new SdkConfig.Builder();
            Common.Builder commonConfig = new Common.Builder();
            Android.Builder androidConfig = new Android.Builder();


            CommonEndpointsConfig.Builder endpointsConfig = new CommonEndpointsConfig.Builder();
            //设置默认值
            endpointsConfig.log(SDK_LOG_URL);
            endpointsConfig.strategy(STRATEGY_URL);
            endpointsConfig.bidding_url(BIDDING_URL);
            // The default config endpoint is the backup URL, so getBackupConfigUrl yields it until
            // a server supplies its own.
            endpointsConfig.config(SDK_CONFIG_URL_BACK);
            commonConfig.endpoints(endpointsConfig.build());

            commonConfig.configRefresh(1000);
            commonConfig.disable_up_location(true);
            commonConfig.is_gdpr_region(false);

            commonConfig.enable_debug_level(false);
            androidConfig.disable_boot_mark(true);
            androidConfig.oaid_api_is_disable(true);

            androidConfig.enable_permission(false);

            androidConfig.enable_report_crash(false);
            androidConfig.gm_price_percent(Android.DEFAULT_GM_PRICE_PERCENT);

            sdkConfig.common_config(commonConfig.build());
            sdkConfig.android_config(androidConfig.build());

            sdkConfig.channel_configs(new HashMap<Integer, ChannelConfig>());
            mDefaultSDKConfig = sdkConfig.build();
        }
    }

    public static boolean isGDPRRegion() {
        return mIsGDPRRegion;
    }

    /**
     * Sends one config request through the Volley queue. A reply with code 0 and a config is
     * applied and cached, any other reply is only logged, and both reschedule the timer. On a
     * network error the URL switches to the backup: the first error reposts mRefreshRunnable for
     * an immediate retry, and a second consecutive error waits for the timer.
     */
    private void loadConfig() {
        RequestQueue queue = Networking.getRequestQueue();
        SdkConfigRequest sdkConfigRequest = new SdkConfigRequest(getConfigUrl(), new SdkConfigRequest.ConfigResponseListener() {
            @Override
            public void onResponse(SdkConfigResponse sdkConfigResponse) {
                WMLogUtil.dd(WMLogUtil.TAG, "SdkConfigResponse:" + sdkConfigResponse.toString());
                isRetry = false;
                final SdkConfig config = sdkConfigResponse.config;
                if (sdkConfigResponse.code == 0 && config != null) {
                    handleUpdateConfig(config);
                    saveToFile(config);
                } else {
                    WMLogUtil.e("ConfigResponseError:" + sdkConfigResponse.error_message);
                }
                scheduleRefreshTimerIfEnabled();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                WMLogUtil.e("ConfigResponseError:" + error.toString());
                backupConfigUrl = getBackupConfigUrl();
                if (isRetry) {
                    scheduleRefreshTimerIfEnabled();
                } else {
                    isRetry = true;
                    mHandler.post(mRefreshRunnable);
                }
            }
        });
        // Without a queue nothing is sent, but the timer is still rescheduled so the refresh cycle
        // keeps going.
        if (queue == null) {
            WMLogUtil.e("queue is null");
            scheduleRefreshTimerIfEnabled();
        } else {
            queue.add(sdkConfigRequest);
            WMLogUtil.i(WMLogUtil.TAG, "start update sdk config");
        }
    }


    /**
     * 从本地缓存文件中获取
     */
    private void loadFromFile() {


        // Without ClientMetadata there is no context for preferences, so the defaults are applied
        // instead.
        if (ClientMetadata.getInstance() == null) {
            handleUpdateConfig(mDefaultSDKConfig);
            return;
        }
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(
                ClientMetadata.getInstance().getContext());
        String ver = sharedPreferences.getString(SDK_CONFIG_VER, null);
        File configFile = new File(FileUtils.getStorageDir() + CONFIG_FILE_NAME);
        // A missing tag, as before the first save, also counts as a mismatch, because equals(null)
        // is false.
        if (!WMSdkConfig.this.ver.equals(ver) || !configFile.exists()) { // 如果 更新了 sdk 版本，默认 config
            handleUpdateConfig(mDefaultSDKConfig);
            return;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(configFile));
            // saveToFile encodes the config into an ObjectOutputStream, so it is read back through
            // the matching ObjectInputStream.
            SdkConfig data = SdkConfig.ADAPTER.decode(objectInputStream);
            handleUpdateConfig(data);
            // Channels in the cached config start their network adapters before any fresh config
            // arrives.
            preInitAdn(data);
        } catch (Throwable e) {
            // Any failure, including an unreadable file, falls back to the defaults.
            handleUpdateConfig(mDefaultSDKConfig);
            WMLogUtil.e(e.getMessage());
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Throwable e) {
                    WMLogUtil.e(e.getMessage());
                }
            }
        }

    }

    /**
     * Makes one WMAdnInitConfig, keyed by channel type, for each channel with a non-empty
     * channel_appId, and hands the list to ChannelInitStore only if at least one was made. Every
     * error is swallowed, so a bad cache does not stop construction.
     */
    private void preInitAdn(SdkConfig config) {
        try {
            Map<Integer, ChannelConfig> configMap = config.channel_configs;
            if (configMap != null && !configMap.isEmpty()) {
                List<WMNetworkConfig.WMAdnInit> adnInitConfigs = new ArrayList<>();
                for (Map.Entry<Integer, ChannelConfig> entry : configMap.entrySet()) {
                    Integer adnType = entry.getKey();
                    ChannelConfig channelConfig = entry.getValue();
                    if (TextUtils.isEmpty(channelConfig.channel_appId)) {
                        continue;
                    }
                    WMNetworkConfig.WMAdnInit adnInitConfig = new WMAdnInitConfig(adnType,
                            channelConfig.channel_appId,
                            channelConfig.channel_appkey);
                    adnInitConfigs.add(adnInitConfig);
                }
                if (!adnInitConfigs.isEmpty()) {
                    ChannelInitStore.getInstance().initAdapters(ClientMetadata.getInstance().getContext(), adnInitConfigs);
                }
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Removing an ad type keeps later handListener runs from notifying it.
     */
    public static void removeInitConfigListener(String adType) {
        if (initListenerMap != null) {
            initListenerMap.remove(adType);
        }
    }

    /**
     * The config last delivered to listeners; once it is set, new listeners get it immediately and
     * no delayed run is posted.
     */
    private static SdkConfig rewardSdkConfig = null;


    /**
     * 保存到本地
     */
    private void saveToFile(SdkConfig config) {
        // Deletes any old file and creates parent directories before writing; the version tag is
        // stored only after encode returns, and loadFromFile needs both the tag and the file.
        if (config == null) {
            return;
        }
        File configFile = new File(FileUtils.getStorageDir() + CONFIG_FILE_NAME);
        if (configFile.exists()) {
            configFile.delete();
        }
        configFile.getParentFile().mkdirs();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(configFile));
            config.encode(objectOutputStream);

            PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext())
                    .edit().putString(SDK_CONFIG_VER, WMSdkConfig.this.ver).apply();
        } catch (IOException e) {
            WMLogUtil.e(e.getMessage());
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    WMLogUtil.e(e.getMessage());
                }
            }
        }


    }

    /**
     * Body of each refresh tick; without ClientMetadata it returns without rescheduling, so the
     * cycle stops until startUpdate posts again.
     */
    private void scheduleRefreshSDKConfigRunnable() {
        if (ClientMetadata.getInstance() == null) {
            return;
        }
        // A fetch is made only when the network is up and PrivacyManager.canCollectPersonalInformation()
        // returns true; otherwise it tries again after the refresh delay.
        if (ClientMetadata.getInstance().isNetworkConnected(getConfigUrl()) && PrivacyManager.canCollectPersonalInformation()) {
            loadConfig();
        } else {
            WMLogUtil.e("Can't load an ad because  is no network or can not CollectPersonalInformation");
            scheduleRefreshTimerIfEnabled();
        }
    }

    /**
     * Cancels any pending run first, so the new delay replaces it. The delay has a 30-second
     * floor: configRefresh 10 gives 10,000 ms, raised to 30,000.
     */
    private void scheduleRefreshTimerIfEnabled() {
        cancelRefreshTimer();
        if (mCurrentAutoRefreshStatus) {
            mHandler.postDelayed(mRefreshRunnable,
                    Math.max(30000, mRefreshTimeMillis));
        }
    }

    /**
     * Double-checked creation under the class lock; the first call runs the constructor, which
     * also reads the cache.
     */
    public static WMSdkConfig sharedInstance() {
        if (gInstance == null) {
            synchronized (WMSdkConfig.class) {

                if (gInstance == null) {
                    gInstance = new WMSdkConfig();
                }
            }
        }
        return gInstance;
    }


    /**
     * These accessors go through getSdkConfig, so they see the defaults until a config has been
     * applied.
     */
    public Android getAndroidConfig() {
        return getSdkConfig().android_config;
    }

    public Common getCommonConfig() {
        return getSdkConfig().common_config;
    }


    public Map<Integer, ChannelConfig> getChannelConfigs() {
        return getSdkConfig().channel_configs;
    }

    /**
     * Each flag getter returns its fallback when the config or its android section is null; most
     * fallbacks are false, but boot mark, OAID API and location upload default to disabled (true).
     */
    public boolean isEnable_report_crash() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().enable_report_crash;
        }
        return false;
    }

    public boolean isEnable_debug_level() {
        // enable_debug_level is a nullable Boolean, so the null check prevents an unboxing
        // NullPointerException.
        if (getSdkConfig() != null && getCommonConfig().enable_debug_level != null) {
            return getCommonConfig().enable_debug_level;
        }
        return false;
    }

    public boolean isDisableBootMark() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().disable_boot_mark;
        }
        return true;
    }

    public boolean getOaidApiDisable() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().oaid_api_is_disable;
        }
        return true;
    }

    public int getDisable_up_OAid() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().disable_up_oaid;
        }
        return 0;
    }

    public boolean isEnable_permission() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().enable_permission;
        }
        return false;
    }

    /**
     * Floors the interval at 3, so a server value of 1 becomes 3.
     */
    public int getSendLogInterval() {
        int time = getCommonConfig().send_log_interval;
        if (time < 3) {
            time = 3;
        }
        return time;
    }


    public int getGMPricePercent() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().gm_price_percent;
        }
        return 0;
    }

    public int enableReport_log() {
        if (getSdkConfig() != null && getAndroidConfig() != null) {
            return getAndroidConfig().report_log;
        }
        return 0;
    }

    /**
     * The single source for every getter: the live config when set, otherwise the defaults.
     */
    public SdkConfig getSdkConfig() {
        return mSdkConfig == null ? mDefaultSDKConfig : mSdkConfig;
    }

    /**
     * Reads the int stored under adType + _TIMEOUT and returns 0 when it is absent or when the
     * preferences can't be reached.
     */
    public long loadAdTimeout(String adType) {
        int timeout = 0;
        try {
            timeout = PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext()).getInt(adType + _TIMEOUT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeout;
    }

    public List<Integer> getLogBlackList() {
        return getCommonConfig().dclog_blacklist;
    }

    public boolean isDisable_up_location() {
        if (getSdkConfig() != null && getCommonConfig().disable_up_location != null) {
            return getCommonConfig().disable_up_location;
        }
        return true;
    }

    /**
     * Converts seconds to milliseconds; a value below 1 means 15 minutes, so 0 gives 900,000 ms.
     */
    public long getReadyExpired() {
        int readtiy_time = getCommonConfig().ready_expire_timestamp;
        if (readtiy_time < 1){
            readtiy_time = 15 * 60;
        }
        return readtiy_time * 1000L;
    }

    /**
     * load_interval is nullable: null or a value below 1 returns 0, while 5 returns 5000.
     */
    public long getLoadPeriodTime() {
        Integer load_interval = getCommonConfig().load_interval;
        if (load_interval != null) {
            if (load_interval >= 1) {
                return load_interval * 1000;
            }
        }

        return 0;
    }

    public boolean getLog_enc() {
        if (getCommonConfig() != null) {
            return getCommonConfig().log_enc;
        }
        return false;
    }

    /**
     * Values below 10 are replaced by 100, not by 10, so 9 gives 100 and 10 stays 10.
     */
    public int getMaxSendLogRecords() {
        int records = getCommonConfig().max_send_log_records;
        if (records < 10){
            records = 100;
        }
        return records;
    }

    /**
     * Values below 1 fall back to 86,400 seconds (one day); handleUpdateConfig passes the result
     * to TrackManager.
     */
    public int getTracking_expiration_time() {
        if (getCommonConfig() != null) {
            if (getCommonConfig().tracking_expiration_time < 1) {
                return 24 * 60 * 60;
            }
            return getCommonConfig().tracking_expiration_time;
        }
        return 24 * 60 * 60;
    }

    /**
     * Values below 10 seconds fall back to 180 seconds; the result also goes to TrackManager.
     */
    public int getTracking_retry_interval() {
        if (getCommonConfig() != null) {
            if (getCommonConfig().tracking_retry_interval < 10) {
                return 180;
            }
            return getCommonConfig().tracking_retry_interval;
        }
        return 180;
    }

    /**
     * handListener calls onConfigError with null rather than with a VolleyError.
     */
    public interface SdkInitListener {
        public void onConfigLoaded(SdkConfig sdkConfig);

        public void onConfigError(VolleyError error);
    }

    /**
     * Starts or restarts the refresh cycle: it cancels any pending run and posts one for the next
     * main-loop turn, so the first fetch happens right away instead of after the refresh delay.
     */
    public void startUpdate() {
        cancelRefreshTimer();

        if (mHandler != null) {
            mHandler.post(mRefreshRunnable);
        }
    }

    /**
     * The constructor applies configs before any listener can be set, so onUpdate fires only for
     * configs applied later.
     */
    public interface OnSDKUpdateListener {
        public void onUpdate();
    }

    /**
     * Returns the shared instance so calls can be chained.
     */
    public WMSdkConfig setOnSDKUpdateListener(OnSDKUpdateListener onSDKUpdateListener) {
        mOnSDKUpdateListener = onSDKUpdateListener;
        return gInstance;
    }

}
