/*
 * Bridges a mediation framework's custom-adapter contract to the Kuaishou ad SDK. initializeADN
 * builds the SDK config from the adnInfo map, installs a privacy controller and initializes the
 * SDK. The controller forwards device-data questions to a WMCustomController when one is
 * configured, and otherwise uses the SDK defaults. Init results go back through callInitSuccess or
 * callInitFail, either from a start callback found by reflection or right after init.
 * getBiddingToken turns placement data into a Kuaishou bid token. Static helpers turn win/loss
 * notices and llsid maps into the shapes the Kuaishou side expects.
 */
package com.quatatix.kuaishou;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WMAdConfig;
import com.quatatix.vivatb.WMCustomController;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;
import com.quatatix.vivatb.utils.MUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KuaiShouAdapterProxy extends WMCustomAdapterProxy {

    /**
     * This field is set only inside initializeADN, and only when the shared ad config holds a
     * controller. While it stays null, every KsCustomController override falls back to its super
     * implementation.
     */
    private WMCustomController customController;

    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private String logTag = this.getClass().getSimpleName();

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public String getChannelAppId() {
        return KsAdSDK.getAppId();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public int getAdapterSdkVersion() {
        return 39000;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> adnInfo) {
        try {
            // A non-String appId or apiKey throws ClassCastException here. The outer catch reports
            // it as an init failure with the adapter-load error code.
            String appId = (String) adnInfo.get("appId");
            String apiKey = (String) adnInfo.get("apiKey");
            WMLogUtil.i(logTag + "---initializeADN:" + appId);

            // If appName is missing or empty, the application label from PackageManager is used
            // instead. Any failure, including a label that is not a String, is swallowed and
            // leaves "unknown".
            String appName = "unknown";
            try {
                Object name = adnInfo.get("appName");
                if (name == null || TextUtils.isEmpty((CharSequence) name)) {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                    name = pm.getApplicationLabel(applicationInfo);
                }
                appName = (String) name;
            } catch (Throwable e) {
            }

            // Both the personal and the programmatic recommendation switches follow the same
            // shared personalized-ads flag.
            KsAdSDK.setPersonalRecommend(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            KsAdSDK.setProgrammaticRecommend(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
            WMLogUtil.i(logTag + "---isPersonalizedAdvertisingOn:" + WindMillAd.sharedAds().isPersonalizedAdvertisingOn());

            WMAdConfig adConfig = WindMillAd.sharedAds().getAdConfig();
            // A null controller in the config does not clear a value stored by an earlier call.
            if (null != adConfig && null != adConfig.getCustomController()) {
                customController = adConfig.getCustomController();
            }
            SdkConfig.Builder builder = new SdkConfig.Builder().appName(appName).showNotification(true)
                    .customController(new KsCustomController() {
                        @Override
                        public String getImei() {
                            if (null != customController) {
                                return customController.getDevImei();
                            }
                            return super.getImei();
                        }

                        @Override
                        public String getOaid() {
                            if (null != customController) {
                                return customController.getDevOaid();
                            }
                            return super.getOaid();
                        }

                        @Override
                        public Location getLocation() {
                            if (null != customController) {
                                return customController.getLocation();
                            }
                            return super.getLocation();
                        }

                        @Override
                        public List<String> getInstalledPackages() {
                            if (null != customController) {
                                // This goes through the static helper to
                                // queryInstalledPackageNames. It can return null when the
                                // controller gives no packages or an empty list.
                                return getInstalledPackageNames(KuaiShouAdapterProxy.this);
                            }
                            return super.getInstalledPackages();
                        }

                        @Override
                        public String getMacAddress() {
                            if (null != customController) {
                                return customController.getMacAddress();
                            }
                            return super.getMacAddress();
                        }

                        @Override
                        public boolean canReadLocation() {
                            if (null != customController) {
                                return customController.isCanUseLocation();
                            }
                            return super.canReadLocation();
                        }

                        @Override
                        public boolean canUseMacAddress() {
                            if (null != customController) {
                                return customController.isCanUseMacAddress();
                            }
                            return super.canUseMacAddress();
                        }

                        @Override
                        public boolean canUseNetworkState() {
                            if (null != customController) {
                                return customController.isCanUseWifiState();
                            }
                            return super.canUseNetworkState();
                        }

                        @Override
                        public boolean canUseStoragePermission() {
                            if (null != customController) {
                                return customController.isCanUseWriteExternal();
                            }
                            return super.canUseStoragePermission();
                        }

                        @Override
                        public boolean canReadInstalledPackages() {
                            if (null != customController) {
                                return customController.isCanUseAppList();
                            }
                            return super.canReadInstalledPackages();
                        }

                        @Override
                        public boolean canUsePhoneState() {
                            if (null != customController) {
                                return customController.isCanUsePhoneState();
                            }
                            return super.canUsePhoneState();
                        }

                        @Override
                        public String getAndroidId() {
                            if (null != customController) {
                                return customController.getAndroidId();
                            }
                            return super.getAndroidId();
                        }

                        @Override
                        public boolean canUseOaid() {
                            if (null != customController) {
                                return customController.isCanUseOaid();
                            }
                            return super.canUseOaid();
                        }

                    });
            // 新版 SDK 提供 setStartCallback 时需在 init 后再调用 start
            boolean autoStart = false;
            try {
                // The method is looked up by reflection so the adapter works with SDK builds both
                // with and without it. If the method is missing, the throw skips the callback
                // setup and autoStart stays false.
                Method setStartCallback = builder.getClass().getMethod("setStartCallback", KsInitCallback.class);
                setStartCallback.invoke(builder, new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        SigmobLog.i(KuaiShouAdapterProxy.this.getClass().getSimpleName() + " fail:" + code + ":" + msg);
                        // In this path, the init result is reported only from these callbacks.
                        callInitFail(code, msg);
                    }

                    @Override
                    public void onSuccess() {
                        SigmobLog.i(KuaiShouAdapterProxy.this.getClass().getSimpleName() + " success");
                        callInitSuccess();
                    }
                });
                autoStart = true;
            } catch (Throwable e) {
                WMLogUtil.e("setStartCallback error " + e.getMessage());
            }

            // The hook receives the builder before appId and appKey are set and before build, so
            // anything it changes is carried into the final config.
            callInitBefore(builder);

            // appId and apiKey come straight from adnInfo. A null value is passed through
            // unchanged.
            KsAdSDK.init(context, builder.appId(appId).appKey(apiKey).build());

            // When the start callback was installed, start must be called after init. If that
            // reflective call fails, the failure is reported with code 0.
            if (autoStart) {
                try {
                    Method start = KsAdSDK.class.getMethod("start");
                    start.invoke(null);
                } catch (Throwable e) {
                    callInitFail(0, e.getMessage());
                }
            } else {
                // Without a start callback, init is treated as finished as soon as it returns, and
                // success is reported right away.
                callInitSuccess();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throw in the setup above, including a bad cast of adnInfo values, ends up here
            // as an adapter-load error.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        try {
            // Only personal recommendation is updated on a privacy change. The programmatic
            // setting keeps its value from initializeADN.
            KsAdSDK.setPersonalRecommend(WindMillAd.sharedAds().isPersonalizedAdvertisingOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns package names in the controller's order and skips null entries. It returns null when
     * there is no controller, when the controller's list is null or empty, or when an exception is
     * thrown.
     */
    private List<String> queryInstalledPackageNames() {
        try {
            if (null != customController) {
                List<PackageInfo> installedPackages = customController.getInstalledPackages();
                if (null != installedPackages && installedPackages.size() > 0) {
                    List<String> packageNames = new ArrayList<>();
                    for (int i = 0; i < installedPackages.size(); i++) {
                        PackageInfo packageInfo = installedPackages.get(i);
                        if (null != packageInfo) {
                            packageNames.add(packageInfo.packageName);
                        }
                    }
                    return packageNames;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> extralInfo, Map<String, Object> localInfo) {
        try {
            // placementId must be present, because a null value throws, is caught, and makes the
            // method return null. One trailing "L" or "l" is removed before the id is parsed to a
            // long, so "123456L" becomes "123456".
            String posId = (String) localInfo.get("placementId");
            if (posId.endsWith("L") || posId.endsWith("l")) {
                posId = posId.substring(0, posId.length() - 1);
            }

            Object playDirection = localInfo.get("playDirection");
            // The orientation starts at 1 and becomes 2 only when playDirection equals the String
            // "1". An Integer 1 does not match this check.
            int screenOrientation = 1;
            if (null != playDirection && playDirection.equals("1")) {
                screenOrientation = 2;
            }
            HashMap<String, String> rewardCallbackData = new HashMap<>();
            if (null != extralInfo) {
                try {
                    // The user id moves into its own thirdUserId entry and is removed from
                    // extralInfo, which changes the caller's map, before the remaining entries are
                    // serialized into extraData. A serialization failure leaves only thirdUserId,
                    // if any.
                    Object thirdUserId = extralInfo.get("TB_UserId");
                    if (null != thirdUserId) {
                        rewardCallbackData.put("thirdUserId", (String) thirdUserId);
                    }
                    extralInfo.remove("TB_UserId");
                    String json = JSONSerializer.Serialize(extralInfo);
                    SigmobLog.i(this.getClass().getSimpleName() + " json " + json);
                    rewardCallbackData.put("extraData", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            KsScene scene = new KsScene.Builder(WMBidUtil.parseLong(posId))
                    .screenOrientation(screenOrientation)
                    .rewardCallbackExtraData(rewardCallbackData)
                    .build();
            // A null or empty token falls through to return null, and so does any exception in
            // building the scene.
            String bidRequestToken = KsAdSDK.getLoadManager().getBidRequestTokenV2(scene);
            SigmobLog.i(this.getClass().getSimpleName() + "loadBidding bidRequestToken:" + posId + ":" + bidRequestToken);
            if (!TextUtils.isEmpty(bidRequestToken)) {
                Map<String, String> map = new HashMap<>();
                map.put("sdkToken", bidRequestToken);
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This static accessor lets the anonymous KsCustomController reach the private lookup through
     * the outer instance. It returns a raw List that may be null.
     */
    public static List getInstalledPackageNames(KuaiShouAdapterProxy proxy) {
        return proxy.queryInstalledPackageNames();
    }

    /**
     * Returns the controller captured by initializeADN, which may be null.
     */
    public static WMCustomController getCustomController(KuaiShouAdapterProxy proxy) {
        return proxy.customController;
    }

    /**
     * Copies the "llsid" value as a String under "request_id", so a Long 12345 becomes "12345". It
     * returns null when the map is null or has no llsid.
     */
    public static Map<String, Object> getRequestId(Map<String, Object> llsidMap) {
        if (null != llsidMap) {

            Object llsid = llsidMap.get("llsid");
            WMLogUtil.i("KuaiShouAdapterProxy------getRequestId " + llsid);

            if (llsid != null) {

                Map<String, Object> option = new HashMap<>();
                option.put("request_id", llsid.toString());
                WMLogUtil.i("KuaiShouAdapterProxy------option " + option);
                return option;
            }
        } else {
            WMLogUtil.i("KuaiShouAdapterProxy------getRequestId map null ");
        }

        return null;
    }

    /**
     * 根据竞胜结果转换快手需要的竞价信息，isWin：true竞胜，false竞败
     */
    public static Map<String, Object> castBiddingInfo(boolean isWin, Map<String, String> lossNoticeInfo) {
        // lossNoticeInfo must be non-null, because both branches read from it outside any catch.
        Map<String, Object> biddingInfoMap = new HashMap<>();
        if (isWin) {
            // bidEcpm takes WIN_ECPM when that value is non-empty, and otherwise WINNER_ECPM.
            // lossBidEcpm takes LOSS_ECPM when that value is non-empty, and otherwise WIN_ECPM.
            // The values stay as the raw strings, which may be null.
            biddingInfoMap.put("bidEcpm", lossNoticeInfo.get(!TextUtils.isEmpty(lossNoticeInfo.get(WMBidUtil.WIN_ECPM)) ? WMBidUtil.WIN_ECPM : WMBidUtil.WINNER_ECPM));
            SigmobLog.i("---notifyBiddingResult---castBiddingInfo---isWin:" + lossNoticeInfo.get(WMBidUtil.LOSS_ECPM));
            biddingInfoMap.put("lossBidEcpm", lossNoticeInfo.get(TextUtils.isEmpty(lossNoticeInfo.get(WMBidUtil.LOSS_ECPM)) ? WMBidUtil.WIN_ECPM : WMBidUtil.LOSS_ECPM));
        } else {
            AdExposureFailedReason adExposureFailedReason = new AdExposureFailedReason();
            try {
                adExposureFailedReason.setAdnType(2);
                // Only ADN ids "13", "16" and "21" get a specific name. A missing id or any other
                // id is reported as "other".
                String adn_Network_id = lossNoticeInfo.get(WMBidUtil.ADN);
                String adn_Name = "other";
                if (!TextUtils.isEmpty(adn_Network_id)) {
                    switch (adn_Network_id) {
                        case "13":
                            adn_Name = "chuanshanjia";
                            break;
                        case "16":
                            adn_Name = "guangdiantong";
                            break;
                        case "21":
                            adn_Name = "baidu";
                            break;
                        default:

                            break;
                    }
                }
                adExposureFailedReason.setAdnName(adn_Name);
                String isShow = lossNoticeInfo.get(WMBidUtil.IS_SHOW);
                // The value 2 is kept when parsing the show flag throws. The click flag below
                // works the same way.
                int showed = 2;
                try {
                    showed = WMBidUtil.parseInt(isShow);
                } catch (Exception e) {
                }
                adExposureFailedReason.setIsShow(showed);
                String isClick = lossNoticeInfo.get(WMBidUtil.IS_CLICK);
                int clicked = 2;
                try {
                    clicked = WMBidUtil.parseInt(isClick);
                } catch (Exception e) {
                }
                adExposureFailedReason.setIsClick(clicked);
                if (!TextUtils.isEmpty(lossNoticeInfo.get(WMBidUtil.AD_USERNAME))) {
                    adExposureFailedReason.setAdUserName(lossNoticeInfo.get(WMBidUtil.AD_USERNAME));
                }
                if (!TextUtils.isEmpty(lossNoticeInfo.get(WMBidUtil.AD_TITLE))) {
                    adExposureFailedReason.setAdTitle(lossNoticeInfo.get(WMBidUtil.AD_TITLE));
                }
                String ecpm = lossNoticeInfo.get(WMBidUtil.ECPM);
                if (!TextUtils.isEmpty(ecpm)) {
                    try {
                        int nEcpm = WMBidUtil.parseInt(ecpm);
                        // The reported winning eCPM is the parsed eCPM multiplied by
                        // MUtil.getRandom() and then divided by 100. For example, a factor of 95
                        // turns 1000 into 950. A parse failure only logs, and no winning eCPM is
                        // set.
                        adExposureFailedReason.setWinEcpm(nEcpm * MUtil.getRandom() / 100);
                    } catch (Exception e) {
                        SigmobLog.e("---notifyBiddingResul  ecpm parse error" + e.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reason object is added even when filling it threw partway, so it keeps whatever
            // fields were set before the exception.
            biddingInfoMap.put("adExposureFailedReason", adExposureFailedReason);
            // Reason "202" maps to 1, "204" to 3, "304" to 4 and "900" to 0. An empty, missing or
            // any other reason keeps the default of 2.
            int ksFailReason = 2;
            String reason = lossNoticeInfo.get(WMBidUtil.REASON);
            if (!TextUtils.isEmpty(reason)) {
                switch (reason) {
                    case "202":
                        ksFailReason = 1;
                        break;
                    case "204":
                        ksFailReason = 3;
                        break;
                    case "304":
                        ksFailReason = 4;
                        break;
                    case "900":
                        ksFailReason = 0;
                        break;
                    default:
                        break;
                }
            }
            biddingInfoMap.put("adExposureFailedReasonCode", ksFailReason);
        }
        return biddingInfoMap;
    }
}
