/*
 * Serves as the process-wide entry point of the ad mediation layer: a lazily built singleton holds
 * the app id, privacy settings and optional configs, and initSDK wires the shared subsystems
 * together once. Initialization stores the application context, sets up client metadata and
 * networking, loads frequency counters, pushes the privacy values to PrivacyManager, registers
 * activity tracking, initializes configured ad network adapters and then fires an asynchronous
 * region request. Whether that request succeeds or fails, startServices re-pushes privacy values
 * and moves reporting, config refresh, tracking retries, crash reporting and cache cleanup onto a
 * background pool. Privacy setters always store their value locally but forward it to
 * PrivacyManager only once initialized is true, and several getters lazily fall back to values
 * kept in shared preferences.
 */
package com.quatatix.vivatb;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivacn.common.ThreadPool.ThreadPoolFactory;
import com.quatatix.vivacn.common.exceptions.CrashHandler;
import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.common.mta.PointEntitySuper;
import com.quatatix.vivacn.common.network.JsonRequest;
import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivacn.common.track.AdTracker;
import com.quatatix.vivacn.common.track.TrackManager;
import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivasg.consent.ConsentStatus;
import com.quatatix.vivasg.consent.WindAdConsentInformation;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.PrivacyManager;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.ActivityTracker;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;
import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.point.PointEntityWMCommon;
import com.quatatix.vivatb.point.PointEntityWMCrash;
import com.quatatix.vivatb.strategy.WMSdkConfig;
import com.quatatix.vivatb.strategy.StrategyManager;
import com.quatatix.vivatb.strategy.AdCountStore;
import com.quatatix.vivatb.strategy.FrequencyDao;
import com.quatatix.vivatb.utils.startup.StartupHelper;
import com.quatatix.vivatb.utils.AdapterUtil;
import com.quatatix.vivatb.utils.FeedAdHolder;
import com.quatatix.vivatb.utils.NativeAdLoader;
import com.quatatix.vivatb.utils.NativeBannerAdLoader;
import com.quatatix.vivatb.utils.NetworkInitListenerWrapper;
import com.quatatix.vivatb.utils.PointReporter;
import com.quatatix.vivatb.utils.PreferenceUtils;
import com.quatatix.vivatb.utils.StrategyReporter;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * <b>功能描述: 聚合SDK的入口<br>
 * <b>用法:
 * {@code WindMillAd.sharedAds().startWithAppId(this, WIND_MILL_DEMO_APP_ID);} <br>
 */
public class WindMillAd {

    /**
     * Static, so every caller sees the id from the latest initSDK attempt that passed validation;
     * the constructor resets it to an empty string when the singleton is created.
     */
    public static String mAppId = "";
    private WeakReference<Activity> activityRef;
    private Handler handler;

    private String oaidVersion;
    /**
     * Read only inside initAdnConfigs during the first successful initSDK run, so it must be set
     * before initialization to have any effect.
     */
    private WMNetworkConfig networkConfig;
    /**
     * Holds the wrapper built by setNetworkInitListener, not the caller's listener itself, and
     * stays null until that setter runs.
     */
    private WMNetworkInitListener networkInitListener;

    /**
     * Becomes true only after every initialization step has run without throwing; while false,
     * privacy setters only update local fields and initSDK retries the whole sequence on its next
     * call.
     */
    private boolean initialized = false;
    /**
     * Application context captured by initSDK; the preference-backed getters skip their lookup
     * while it is null, and getContext needs it to be set.
     */
    private Context context;

    /**
     * Stored by the startWithAppId overloads that take a config; initSDK reads its custom
     * controller once, while reportAggregateInit reads it when the background task runs.
     */
    private WMAdConfig adConfig;

    /**
     * Cached privacy values: the Unknown/UNKNOWN defaults and an age of 0 act as "not yet known"
     * and make the matching getters consult shared preferences.
     */
    private WindMillUserAgeStatus ageRestrictedStatus = WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown;
    private WindMillConsentStatus gdprConsentStatus = WindMillConsentStatus.UNKNOWN;
    private boolean personalizedAdvertising = true;
    private boolean adult = true;
    private int userAge = 0;
    /**
     * Collects integration and frequency-store problems found during initSDK; it is never cleared,
     * so text from a failed attempt stays for the next one, and it is reported only when a
     * listener is supplied.
     */
    private StringBuffer initErrors = new StringBuffer();

    /**
     * Only stored and returned by this class; nothing here changes behaviour based on it.
     */
    private boolean supportMultiProcess = false;  //默认关闭多进程支持
    private String wxOpenAppId = "";


    /**
     * @return 版本号
     */
    public static String getVersion() {
        // Fixed version string, also printed in the initSDK log line.
        return "4.7.8";
    }

    /**
     * 匿名用户
     */
    public static String getUserId() {
        return ClientMetadata.getUserId();
    }

    public static void setUserId(String userId) {
        ClientMetadata.setUserId(userId);
    }


    /**
     * @return true 当前在主线程
     */
    public static boolean isMainUI() {
        try {
            // Compares the main looper's thread with the calling thread by identity; any exception
            // is reported as not being on the main thread.
            return Looper.getMainLooper().getThread().equals(Thread.currentThread());
        } catch (Exception e) {
            return false;
        }
    }


    public static void requestPermission(Activity activity) {
        if (activity != null) {
            boolean phonePermission = ClientMetadata.isPermissionGranted(activity, Manifest.permission.READ_PHONE_STATE);
            boolean writePermission = ClientMetadata.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            boolean locationPermission = ClientMetadata.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            // If any one of the three permissions is missing, all three are requested together
            // with request code 0, so the result arrives in the activity's
            // onRequestPermissionsResult with that code. A null activity does nothing.
            if (!phonePermission || !writePermission || !locationPermission) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_PHONE_STATE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.ACCESS_FINE_LOCATION,
                };
                activity.requestPermissions(permissions, 0);
            }

        }
    }

    /**
     * 单例
     */
    private volatile static WindMillAd instance = null;

    /**
     * Runs once, under the class lock in sharedAds; it clears the static app id and binds the
     * callback handler to the main looper.
     */
    private WindMillAd() {
        mAppId = "";
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built object, and the second check inside the lock stops two threads from both constructing
     * one. The INFO log level is set only at creation, so a later setDebugEnable call overrides
     * it.
     */
    public static WindMillAd sharedAds() {
        if (instance == null) {
            synchronized (WindMillAd.class) {
                if (instance == null) {
                    instance = new WindMillAd();
                    SigmobLog.setSdkHandlerLevel(Level.INFO);
                }
            }
        }
        return instance;
    }

    /**
     * <p>添加filter</p>
     * <p>{@link WMWaterfallFilter}</p>
     *
     * @param filter 过滤条件
     */
    public void addFilter(WMFilter filter) {
        // Only WMWaterfallFilter instances are forwarded; any other filter type, including null,
        // is silently ignored.
        if (filter instanceof WMWaterfallFilter) {
            synchronized (this) {
                StrategyManager.getInstance().addFilter(filter);
            }
        }
    }

    /**
     * 是否需要开启获取用户数据的权限
     *
     * @return true 需要权限  ，false 不需要权限
     */
    public boolean canCollectPersonalInformation() {
        return PrivacyManager.canCollectPersonalInformation();
    }

    /**
     * 获取当前广告配置
     */
    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 美国地区的成年限制开关状态
     *
     * @return AgeStatus
     */
    public WindMillUserAgeStatus getAgeRestrictedStatus() {
        try {
            // Preferences are consulted only while the cached status is still Unknown and a
            // context exists, so before initSDK this returns the in-memory value. A stored value
            // matching neither NO nor YES keeps it Unknown, and the next call reads preferences
            // again; setIsAgeRestrictedUser does not write this preference. Any failure during the
            // read is swallowed and the cached value returned.
            if (ageRestrictedStatus == WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown && context != null) {
                int sp_value = PreferenceUtils.getSharedPreferences(context)
                        .getInt("age_restricted_status", WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown.getValue());

                if (sp_value == WindMillUserAgeStatus.WindAgeRestrictedStatusNO.getValue()) {
                    ageRestrictedStatus = WindMillUserAgeStatus.WindAgeRestrictedStatusNO;
                } else if (sp_value == WindMillUserAgeStatus.WindAgeRestrictedStatusYES.getValue()) {
                    ageRestrictedStatus = WindMillUserAgeStatus.WindAgeRestrictedStatusYES;
                } else {
                    ageRestrictedStatus = WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown;
                }
            }
        } catch (Throwable ignored) {
        }

        return ageRestrictedStatus;
    }

    /**
     * 返回设置的AppId
     */
    public String getAppId() {
        return mAppId;
    }

    public Context getContext() {
        // context is assigned only in initSDK, so this may be called only after initialization has
        // at least stored it.
        return context.getApplicationContext();
    }

    /**
     * 全局回调
     */
    public Handler getHandler() {
        // The constructor already creates this handler; the null check just rebuilds it on the
        // main looper if it is missing.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        return handler;
    }

    public WMNetworkInitListener getNetworkInitListener() {
        return networkInitListener;
    }

    public String getOaidVersion() {
        return oaidVersion;
    }

    /**
     * Static worker thread shared by all callers, created lazily and started at most once while it
     * is alive.
     */
    private static HandlerThread tobidHandlerThread = null;
    public Looper getTobidHandlerLooper() {
        synchronized (this) {
            try {
                // Lazily creates the worker thread and starts it if it is not running; getLooper
                // on a started HandlerThread waits until its looper exists. If starting fails, for
                // example because the thread already ran and ended, the main looper is returned
                // instead.
                if (tobidHandlerThread == null) {
                    tobidHandlerThread = new HandlerThread("Tobid_HandlerThread");
                }
                if (!tobidHandlerThread.isAlive()) {
                    tobidHandlerThread.start();
                }
                return tobidHandlerThread.getLooper();
            } catch (Exception e) {
                return Looper.getMainLooper();
            }
        }
    }
    /**
     * 美国地区的用户年龄
     *
     * @return 年龄
     */
    public int getUserAge() {
        try {
            // An age of 0 means unset: while it stays 0 and a context exists, each call rereads
            // "user_age" from preferences, whose default is also 0.
            if (userAge == 0 && context != null) {
                userAge = PreferenceUtils.getSharedPreferences(context)
                        .getInt("user_age", 0);
            }
        } catch (Throwable ignored) {
        }
        return userAge;
    }

    /**
     * 欧盟地区的用户同意状态
     *
     * @return ConsentStatus
     */
    public WindMillConsentStatus getUserGDPRConsentStatus() {
        // Same lazy pattern as the age status: preferences are read only while the cached value is
        // UNKNOWN and a context exists, and unrecognized stored values keep it UNKNOWN so later
        // calls look again.
        if (gdprConsentStatus == WindMillConsentStatus.UNKNOWN && context != null) {
            try {
                int sp_value = PreferenceUtils.getSharedPreferences(context)
                        .getInt("consent_status", WindMillConsentStatus.UNKNOWN.getValue());
                if (sp_value == WindMillConsentStatus.ACCEPT.getValue()) {
                    gdprConsentStatus = WindMillConsentStatus.ACCEPT;
                } else if (sp_value == WindMillConsentStatus.DENIED.getValue()) {
                    gdprConsentStatus = WindMillConsentStatus.DENIED;
                } else {
                    gdprConsentStatus = WindMillConsentStatus.UNKNOWN;
                }
            } catch (Throwable ignored) {
            }
        }
        return gdprConsentStatus;
    }

    public String getWxOpenAppId() {
        return wxOpenAppId;
    }

    /**
     * 初始化额外的流量分组
     */
    public void initCustomMap(Map<String, String> customParams) {
        // The common-parameter map is shared with initSDK, which adds installTime to it, and with
        // reportAggregateInit, which serializes it as custom_info.
        StrategyManager.getInstance().putCommonParams(customParams);
    }

    public void initPlacementCustomMap(String placementId, Map<String, String> customParams) {
        StrategyManager.getInstance().putPlacementParams(placementId, customParams);
    }

    public boolean initSDK(Context context, String appId, WindMillAdInitListener listener) {
        synchronized (this) {

            // A null context or empty app id fails fast with a callback and returns false, without
            // touching initialized or mAppId.
            if (context == null || TextUtils.isEmpty(appId)) {

                WMLogUtil.d("startWithOptions with invalid parameter!");

                if (listener != null) {
                    listener.onInitFailed(WindMillError.ERROR_INIT_FAIL.getErrorCode(),
                            "AppId为空或者context为空");
                }
                return false;
            }

            // Throws when AdapterUtil.getVersion() reports a value above 194, the number also
            // printed as c_version in the log below; being outside the try block, the exception
            // leaves this method.
            if (194 < AdapterUtil.getVersion()) {
                throw new SecurityException("please integration right common version and must be equal or higher than " + AdapterUtil.getVersion());
            }

            // The whole sequence runs only while initialized is false; once it is true, later
            // calls just repeat onInitSuccess to the listener and return true.
            if (!initialized) {
                String error;
                try {
                    error = null;
                    WMLogUtil.d("-----initSDK:version " + getVersion() + " c_version194");
                    // The app id and application context are stored first because the following
                    // steps, from metadata to networking, use this.context.
                    mAppId = appId;
                    this.context = context.getApplicationContext();

                    StrategyManager.getInstance().getCommonParams().put("installTime", NativeBannerAdLoader.getInstallTime(this.context));

                    // A non-empty result from the integration check is recorded in initErrors but
                    // does not stop initialization.
                    error = NativeAdLoader.checkIntegration(this.context, "windmill");
                    if (!TextUtils.isEmpty(error)) {
                        initErrors.append(error);
                    }

                    ClientMetadata.getInstance().initialize(this.context);
                    // Networking has to be ready before requestGdprRegion below, which adds its
                    // request to the shared request queue.
                    initNetworking(this.context);

                    // Passing null clears any controller left from an earlier configuration, so
                    // only the adConfig present at this point is applied.
                    if (adConfig != null && adConfig.getCustomController() != null) {
                        FeedAdHolder.getInstance().setCustomController(adConfig.getCustomController());
                    } else {
                        FeedAdHolder.getInstance().setCustomController(null);
                    }

                    // A failure loading the frequency store or counters is recorded in initErrors
                    // instead of aborting initialization.
                    try {
                        FrequencyDao.getInstance().init(this.context);

                        AdCountStore.getInstance().loadCounters();
                    } catch (Exception err) {
                        initErrors.append("WMFrequencyManager: " + err.getMessage());
                    }

                    PrivacyManager.getInstance().init(this.context);

                    // These first pushes pass false as the second argument, whereas the setters
                    // and startServices pass true; resolveGdprConsentStatus may pull consent from
                    // WindAdConsentInformation before that value is forwarded.
                    PrivacyManager.getInstance().setMinor(this.adult, false);
                    PrivacyManager.getInstance().setPersonalized(this.personalizedAdvertising, false);
                    PrivacyManager.getInstance().setUserAge(this.getUserAge(), false);
                    PrivacyManager.getInstance().setAgeRestrictedStatus(this.getAgeRestrictedStatus().getValue(), false);
                    PrivacyManager.getInstance().setConsentStatus(resolveGdprConsentStatus().getValue(), false);

                    ActivityTracker.register((Application) context.getApplicationContext());

                    initAdnConfigs();

                    // Only queues the region request; startServices runs from its callback, so
                    // background services start asynchronously rather than inline here.
                    requestGdprRegion();

                    SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(this.context);
                    // Persisted counter: an empty value becomes "1", "1" becomes "2", and any
                    // other value is left alone. For example the first initialized run stores "1",
                    // the next stores "2", and later runs keep "2"; commit writes synchronously.
                    String init_status = sharedPreferences.getString("init_status", "");
                    if (TextUtils.isEmpty(init_status)) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("init_status", "1");
                        editor.commit();
                    } else {
                        if (init_status.equals("1")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("init_status", "2");
                            editor.commit();
                        }

                    }
                    // Set before the listener is notified, so an exception from onInitSuccess or
                    // from the reporters below reaches the catch block with initialized already
                    // true, and no failure callback follows.
                    initialized = true;

                    if (listener != null) {
                        listener.onInitSuccess();

                        // Collected errors are reported only when a listener was supplied, and
                        // only after its success callback.
                        if (!TextUtils.isEmpty(initErrors.toString())) {
                            PointReporter.report("error", "init_exception", null, null, null, WindMillError.ERROR_INIT_FAIL.getErrorCode(), "", initErrors.toString(), null);
                        }
                    }
                    StrategyReporter.report(context, appId);
                } catch (Throwable throwable) {
                    // The full stack trace becomes the failure message; when a step before the
                    // flag threw, initialized stays false and the next initSDK call runs the whole
                    // sequence again.
                    try {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        throwable.printStackTrace(pw);
                        error = sw.toString();
                        if (!initialized && listener != null) {
                            listener.onInitFailed(WindMillError.ERROR_INIT_FAIL.getErrorCode(), error);
                        }
                        WMLogUtil.d("----startWithOptions throwable:" + throwable.getMessage() + " " + error);
                        PointReporter.report("error", "init", null, null, null, WindMillError.ERROR_INIT_FAIL.getErrorCode(), "", error, null);
                    } catch (Throwable error1) {
                        error1.printStackTrace();
                    }
                }
            } else if (listener != null) {
                listener.onInitSuccess();
            }
            WMLogUtil.d("already startWithOptions");

            return initialized;
        }
    }

    /**
     * 是否国内成年
     *
     * @return true 是 ，false 不是
     */
    public boolean isAdult() {
        return adult;
    }

    /**
     * 判断SDK是否初始化
     */
    public boolean isInit() {
        return initialized;
    }

    /**
     * Returns true when no adapter proxy is stored for the source, or when its init status is -1
     * or 1; any other status returns false, and so does any exception during the lookup.
     */
    public boolean isNeedInit(Integer windMillAdSource) {
        synchronized (this) {
            try {
                WMCustomAdapterProxy lastProxy = ChannelInitStore.getInstance().getAdapterProxy(windMillAdSource);
                if (lastProxy == null) {
                    return true;
                } else return lastProxy.getInitStatus() == -1 || lastProxy.getInitStatus() == 1;

            } catch (Throwable ignored) {
                return false;
            }
        }
    }

    /**
     * 是否开启个性化广告推荐 (国内使用)
     *
     * @return true 是 ，false 不是
     */
    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertising;
    }

    /**
     * 是否开启多进程
     *
     * @return true 开启 ，false 关闭
     */
    public boolean isSupportMultiProcess() {
        return supportMultiProcess;
    }

    /**
     * 按广告位ID 移除过滤器
     */
    public void removeFilterWithPlacementIds(String... placementIds) {
        synchronized (this) {
            StrategyManager.getInstance().removeFiltersByPlacementIds(placementIds);
        }
    }

    public void removeFilters() {
        synchronized (this) {
            StrategyManager.getInstance().clearFilters();
        }
    }

    /**
     * @use removeFilterWithPlacementIds
     */
    @Deprecated
    public void removeIdsFilter(String... placementIds) {
        synchronized (this) {
            StrategyManager.getInstance().removeFiltersByPlacementIds(placementIds);
        }
    }


    // 场景曝光上报
    public void reportSceneExposure(String sceneId, String wmSceneId) {
        // Both ids go into the same scene field: sceneId is required, and a non-empty wmSceneId
        // overwrites it. For example ("a", "b") reports scene "b", ("a", "") reports "a", and ("",
        // "b") reports nothing.
        synchronized (this) {
            if (TextUtils.isEmpty(sceneId)) {
                return;
            }
            PointEntityWMCommon entity = new PointEntityWMCommon();
            entity.setAc_type("608");
            entity.setCategory("scene_show");
            entity.setSceneId(sceneId);
            if (!TextUtils.isEmpty(wmSceneId)) {
                entity.setSceneId(wmSceneId);
            }
            entity.setIs_mediation("1");
            entity.commit();
        }
    }


    /**
     * 按国内政策设置是否已成年
     */
    public void setAdult(boolean isAdult) {
        // The value is always stored, but reaches PrivacyManager here only after initialization;
        // before that, initSDK forwards the stored value itself.
        adult = isAdult;
        if (initialized) {
            PrivacyManager.getInstance().setMinor(this.adult, true);
        }
    }

    /**
     * 设置SDK是否开启Debug日志
     */
    public void setDebugEnable(boolean enable) {
        // The WMLogUtil flag and the SDK logger level switch together: INFO when enabled, SEVERE
        // when disabled.
        WMLogUtil.isEnableLog = enable;
        if (enable) {
            SigmobLog.setSdkHandlerLevel(Level.INFO);
        } else {
            SigmobLog.setSdkHandlerLevel(Level.SEVERE);
        }
    }


    /**
     * <p/>
     * 开发者指定要请求的广告平台id列表 针对单个广告位过滤
     *
     * @Deprecated
     */
    @Deprecated
    public void setFilterNetworkFirmIdList(String placementId, List<String> networkFirmIds) {
        synchronized (this) {
            StrategyManager.getInstance().putPlacementStrategyLists(placementId, networkFirmIds);
        }
    }

    /**
     * 在SDK初始化之前设置广告平台初始化配置
     */
    public void setInitNetworkConfig(WMNetworkConfig networkConfig) {
        this.networkConfig = networkConfig;
    }

    /**
     * 设置是否为受年龄限制的用户
     *
     * @param status 是/否/不确定
     */
    public void setIsAgeRestrictedUser(WindMillUserAgeStatus status) {
        ageRestrictedStatus = status;
        if (initialized) {
            PrivacyManager.getInstance().setAgeRestrictedStatus(this.ageRestrictedStatus.getValue(), true);
        }
    }

    /**
     * @param assetPath 配置文件放在assets的下用assets下的相对路径
     */
    public void setLocalStrategyAssetPath(Context context, String assetPath) {
        synchronized (this) {
            StrategyManager.getInstance().setLocalStrategyAssetPath(context, assetPath);
        }
    }

    /**
     * 设置初始化监听
     */
    public void setNetworkInitListener(WMNetworkInitListener listener) {
        // A wrapper is created even for a null listener, so getNetworkInitListener returns a
        // non-null object once this has run.
        this.networkInitListener = new NetworkInitListenerWrapper(listener);
    }

    /**
     * 设置oaid_cert.pem
     *
     * @param certPemStr content of raw/oaid_cert.pem
     */
    public void setOAIDCertPem(String certPemStr) {
        try {
            // Any Throwable, including linkage errors, is caught and logged as an unsupported OAID
            // module instead of propagating.
            ClientMetadata.setOAIDCertPem(certPemStr);
        } catch (Throwable e) {
            SigmobLog.e("not support OAID Module");
        }
    }

    public void setOaidVersion(String oaidVersion) {
        this.oaidVersion = oaidVersion;
    }

    /**
     * 针对国内政策，开发者可以主动收集个人信息或处理个人敏感数据为广告进行个性化推荐，默认开启。
     */
    public void setPersonalizedAdvertisingOn(boolean enable) {
        personalizedAdvertising = enable;
        if (initialized) {
            PrivacyManager.getInstance().setPersonalized(this.personalizedAdvertising, true);
        }
    }

    /**
     * 开启多进程
     */
    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }

    /**
     * 设置用户的年龄
     */
    public void setUserAge(int age) {
        userAge = age;
        if (initialized) {
            PrivacyManager.getInstance().setUserAge(this.userAge, true);
        }
    }

    /**
     * 主动设置用户的欧盟地区同意状态
     */
    public void setUserGDPRConsentStatus(WindMillConsentStatus status) {
        // When called from resolveGdprConsentStatus during initSDK, initialized is still false, so
        // only the field changes and initSDK forwards it afterwards.
        gdprConsentStatus = status;
        if (initialized) {
            PrivacyManager.getInstance().setConsentStatus(this.gdprConsentStatus.getValue(), true);
        }
    }

    /**
     * 设置微信APPId, 如果需要微信支持
     */
    public void setWxOpenAppId(String wxOpenAppId) {
        this.wxOpenAppId = wxOpenAppId;
    }

    /**
     * 开启聚合init 上报
     */
    private void reportAggregateInit() {

        // Builds one aggregate-init event: location_switch holds two flags as "a,b", and options
        // carry custom_info plus is_minor and is_unpersonalized.
        PointEntitySuper pointEntitySuper = new PointEntityWMCommon();
        pointEntitySuper.setAc_type("666");
        pointEntitySuper.setCategory("aggre_init");
        pointEntitySuper.setIs_mediation("1");
        boolean enableLocation = false;
        boolean can_use_current_location = false;
        // Location is also enabled in ClientMetadata unless the current config disables location
        // upload; since this runs before startUpdate in startServices, it reads the config as it
        // stood before that refresh.
        if (!WMSdkConfig.sharedInstance().isDisable_up_location()) {//后台控制关闭是否上传location
            enableLocation = true;
            ClientMetadata.getInstance().setEnableLocation(true);
        }
        WMCustomController customController = adConfig != null ? adConfig.getCustomController() : null;
        // Current location counts as usable when there is no custom controller, when it allows
        // location, or when it supplies a location itself. Example: upload not disabled and no
        // controller gives "1,1"; upload disabled and a controller that refuses location and
        // returns null gives "0,0".
        if (customController == null || customController.isCanUseLocation() || customController.getLocation() != null) {
            can_use_current_location = true;
        }

        HashMap<String, String> options = new HashMap<>();
        // A serialization failure only drops custom_info; the event is still committed with the
        // remaining options.
        try {
            if (StrategyManager.getInstance().getCommonParams() != null) {
                String custom_info = JSONSerializer.Serialize(StrategyManager.getInstance().getCommonParams());
                if (!TextUtils.isEmpty(custom_info)) {
                    options.put("custom_info", custom_info);
                    pointEntitySuper.setOptions(options);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pointEntitySuper.setLocation_switch(((enableLocation ? "1" : "0") + "," + (can_use_current_location ? "1" : "0")));
        // Both flags are inverted: an adult user reports is_minor "0", and personalized ads on
        // reports is_unpersonalized "0".
        options.put("is_minor", isAdult() ? "0" : "1");
        options.put("is_unpersonalized", isPersonalizedAdvertisingOn() ? "0" : "1");
        // The same map is set again so the entries added after custom_info are included even when
        // custom_info was skipped.
        pointEntitySuper.setOptions(options);

        pointEntitySuper.commit();

    }

    private void requestGdprRegion() {
        String url = WMSdkConfig.getGDPRRegionURL();
        // Both callbacks end in startServices, so services start whether or not the region lookup
        // succeeds; the error path first asks PrivacyManager to report consent, and a null JSON
        // body just skips the region update.
        JsonRequest request = new JsonRequest(url, new JsonRequest.Listener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PrivacyManager.getInstance().reportConsent();

                startServices();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        // A missing field reads as false through optBoolean.
                        boolean isEGEU = jsonObject.optBoolean("is_request_in_eea_or_unknown");
                        PrivacyManager.getInstance().setGdprRegion(isEGEU);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                startServices();
            }
        }, 0);

        Networking.getRequestQueue().add(request);

    }

    /**
     * Adapter setup errors are printed and swallowed so they never fail initSDK; without a network
     * config no adapter is initialized.
     */
    private void initAdnConfigs() {
        try {
            if (networkConfig != null) {
                ChannelInitStore.getInstance().initAdapters(context, networkConfig.getAdnInitConfigList());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startServices() {
        // Re-pushes privacy values with the flag set to true once the region lookup has finished;
        // consent status is not part of this push.
        PrivacyManager.getInstance().setMinor(this.adult, true);
        PrivacyManager.getInstance().setPersonalized(this.personalizedAdvertising, true);
        PrivacyManager.getInstance().setUserAge(this.getUserAge(), true);
        PrivacyManager.getInstance().setAgeRestrictedStatus(this.getAgeRestrictedStatus().getValue(), true);

        // The remaining work runs on the shared background pool in this order: init report, config
        // refresh, tracking listener and retries, optional crash hook, startup helper and image
        // cache cleanup.
        ThreadPoolFactory.BackgroundThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 上报init
                reportAggregateInit();

                // 刷新一次配置
                WMSdkConfig.sharedInstance().startUpdate();

                TrackManager.getInstance().setToBidTrackListener(new TrackManager.Listener() {
                    @Override
                    public void onErrorResponse(AdTracker adTracker, VolleyError volleyError) {
                        WMLogUtil.d(WMLogUtil.TAG, "------startServices----trackingEvent------onErrorResponse----------");
                        // Tracking outcomes are forwarded with 0 for failure, passing the error's
                        // network response when there is one, and 1 for success.
                        AdContext.reportTracking(adTracker, 0, volleyError != null ? volleyError.networkResponse : null);
                    }

                    @Override
                    public void onSuccess(AdTracker data, NetworkResponse response) {
                        WMLogUtil.d(WMLogUtil.TAG, "-------startServices---trackingEvent------onSuccess----------");
                        AdContext.reportTracking(data, 1, response);
                    }
                });
                TrackManager.getInstance().startRetryTracking();

                // 上报crash
                if (WMSdkConfig.sharedInstance().isEnable_report_crash()) {
                    // Registered only when the config enables crash reporting at the moment this
                    // task runs.
                    CrashHandler.getInstance().add(new CrashHandler.CrashHandlerListener() {
                        @Override
                        public void reportCrash(String data) {
                            if (!TextUtils.isEmpty(data)) {
                                // Only crash traces containing "com.quatatix.vivatb" are sent. Other app
                                // crashes are ignored.
                                if (data.contains("com.quatatix.vivatb")) {
                                    PointEntityWMCrash.WindCrash(data).sendServe();
                                }
                            }
                        }
                    });
                }
                StartupHelper.initialize();

                clearImageCache();
            }
        });
    }

    private void clearImageCache() {
        // Runs on the background pool and uses the context stored by initSDK.
        ImageManager.with(this.context).clearCache();
    }

    private static void initNetworking(Context context) {
        // The three server URLs are registered before the networking layer is initialized with the
        // context.
        Networking.AddSigmobServerURL(WMSdkConfig.getConfigUrl());
        Networking.AddSigmobServerURL(WMSdkConfig.sharedInstance().getLogUrl());
        Networking.AddSigmobServerURL(WMSdkConfig.sharedInstance().getStrategyUrl());
        Networking.initializeMill(context);
    }

    /**
     * Loads any stored consent first; only when it is still UNKNOWN does it ask the shared consent
     * information, mapping each of its three states onto the matching WindMillConsentStatus
     * through the setter. Failures are swallowed and the current field is returned.
     */
    private WindMillConsentStatus resolveGdprConsentStatus() {
        try {
            getUserGDPRConsentStatus();
            if (this.gdprConsentStatus == WindMillConsentStatus.UNKNOWN) {
                WindAdConsentInformation consentInformation = WindAdConsentInformation.getInstance(context);
                ConsentStatus consentStatus = consentInformation.getConsentStatus();
                switch (consentStatus) {
                    case UNKNOWN:
                        setUserGDPRConsentStatus(WindMillConsentStatus.UNKNOWN);
                        break;
                    case ACCEPT:
                        setUserGDPRConsentStatus(WindMillConsentStatus.ACCEPT);
                        break;
                    case DENIED:
                        setUserGDPRConsentStatus(WindMillConsentStatus.DENIED);
                        break;
                }
            }
        } catch (Throwable ignored) {
        }
        return gdprConsentStatus;
    }

    /**
     * The overloads without a listener return the initSDK result; the listener variants discard it
     * and rely on the callbacks.
     */
    public boolean startWithAppId(Context context, String appId) {
        return initSDK(context, appId, null);
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        initSDK(context, appId, listener);
    }

    //--------------带配置的启动方式-----------------------------------------------------------------------------------
    public boolean startWithAppId(Context context, String appId, WMAdConfig adConfig) {
        // The config is stored before initSDK runs so its custom controller can be applied; if the
        // SDK is already initialized, the new config is kept but the controller is not reapplied.
        this.adConfig = adConfig;
        return startWithAppId(context, appId);
    }

    public void startWithAppId(Context context, String appId, WMAdConfig adConfig, WindMillAdInitListener listener) {
        this.adConfig = adConfig;
        startWithAppId(context, appId, listener);
    }

    // ------------初始化监听
    public interface WindMillAdInitListener {

        /**
         * Called on every initSDK call after the first success, not only once.
         */
        void onInitSuccess();

        void onInitFailed(int code, String msg);
    }

}
