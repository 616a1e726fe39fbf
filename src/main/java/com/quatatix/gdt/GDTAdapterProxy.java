/*
 * Wraps the third-party ad SDK for the host ad framework: it starts that SDK with privacy switches
 * taken from the host's custom controller, builds the buyer-id and SDK-info token used for
 * bidding, and maps the host's bidding-result values onto the keys and codes the SDK expects. The
 * shared static download-confirm listener and the helpers castBiddingInfo, getDetailCode and
 * getRequestId are also called from ad-format adapters in the same package, such as the banner
 * adapter. Init results reach the host only through callInitBefore, callInitSuccess and
 * callInitFail.
 */
package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WMAdConfig;
import com.quatatix.vivatb.WMCustomController;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GDTAdapterProxy extends WMCustomAdapterProxy {

    /**
     * Shared by adapters that set it on their ad views. Each call opens a DownloadConfirmDialog
     * over the given activity, and any Throwable is logged rather than thrown, so a failing dialog
     * never reaches the SDK callback.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public final void onDownloadConfirm(Activity activity, int security_WV,
                                            String info,
                                            DownloadConfirmCallBack dwonloadconfirmcallback) {
            try {
                DownloadConfirmDialog downloadconfirmdialog = new DownloadConfirmDialog(activity, info,
                        dwonloadconfirmcallback);
                // Shift binds tighter than &, so this tests bit 8 (value 256) of the flags; only
                // then is the confirm button label replaced.
                if ((security_WV & 1 << 8) != 0) {
                    downloadconfirmdialog.confirmButton.setText("立即安装");
                }

                downloadconfirmdialog.show();
            } catch (Throwable e3) {
                SigmobLog.e(" show DownloadApkConfirmDialogWebView fail", e3);
            }
        }
    };

    /**
     * Returns a raw HashMap whose values are Strings, except the Integer codes and the zeroed loss
     * price. The caller must pass a non-null info map. A non-numeric ecpm string makes parseDouble
     * throw out of this method.
     */
    public static Map<String, Object> castBiddingInfo(boolean win, Map<String, String> info) {
        HashMap biddingMap = new HashMap();
        if (info.containsKey("gdt_fail")) {
            WMLogUtil.i("-------Gdtproxy 没有填充或者已触发总超时");
        }

        if (win) {
            // Both prices are copied as strings; a missing key stores null.
            biddingMap.put("expectCostPrice", info.get(WMBidUtil.WIN_ECPM));
            biddingMap.put("highestLossPrice", info.get(WMBidUtil.LOSS_ECPM));
            if (info.get(WMBidUtil.LOSS_ECPM) != null && info.get(WMBidUtil.WIN_ECPM) != null) {
                // Prices are truncated to int before comparing: loss "12.7" and win "10.2" give 12
                // > 10, so highestLossPrice becomes 0, while "10.9" against "10.1" gives 10 vs 10
                // and keeps "10.9".
                int loss = (int) Double.parseDouble(info.get(WMBidUtil.LOSS_ECPM));
                int win2 = (int) Double.parseDouble(info.get(WMBidUtil.WIN_ECPM));
                if (loss > win2) {
                    biddingMap.put("highestLossPrice", Integer.valueOf(0));
                }
            }
        } else {
            // Uses the ECPM entry when it is present and non-null, else falls back to WIN_ECPM.
            biddingMap.put("winPrice", info.get(info.containsKey(WMBidUtil.ECPM) && info.get(WMBidUtil.ECPM) != null ? WMBidUtil.ECPM : WMBidUtil.WIN_ECPM));
            String reason = info.get(WMBidUtil.REASON);
            int lossCode = 0;
            int lossreason = 1;
            // An empty or missing reason leaves lossReason at 1.
            if (TextUtils.isEmpty(reason) == true) {
                lossreason = 1;
            } else {
                switch (reason) {
                    case "100":
                        lossCode = 2;
                        break;
                    case "203":
                        lossCode = 0;
                        break;
                    case "201":
                        lossCode = 1;
                        break;
                    case "900":
                        lossCode = 3;
                        break;
                    default:
                        lossCode = -1;
                        break;
                }
                // Net mapping from reason to lossReason: "201" gives 2, "100" gives 101, "900"
                // gives 10001, and "203" or any unknown code stays 1.
                if (lossCode == 1) {
                    lossreason = 2;
                } else if (lossCode == 2) {
                    lossreason = 101;
                } else if (lossCode == 3) {
                    lossreason = 10001;
                }
            }
            biddingMap.put("lossReason", lossreason);
            int adnType = 2;
            // A missing winner id type, or any value other than "0" or "1", gives adnId 2; "0"
            // gives 1 and "1" gives 4.
            if (info.containsKey(WMBidUtil.WINNER_IDTYPE)) {
                String type = info.get(WMBidUtil.WINNER_IDTYPE);
                if (!TextUtils.isEmpty(type) && type.equals("0")) {
                    adnType = 1;
                } else if (!TextUtils.isEmpty(type) && type.equals("1")) {
                    adnType = 4;
                } else {
                    adnType = 2;
                }
            }
            biddingMap.put("adnId", adnType);
        }
        return biddingMap;
    }


    /**
     * Returns the first run of digits that follows the label in the pattern and any spaces. A
     * label followed by two spaces and 4003 yields "4003". A null, empty or non-matching message
     * yields "".
     */
    public static String getDetailCode(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                Pattern pattern = Pattern.compile("详细码：[\\ ]*(\\d+)");
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Returns null both for a null map and when request_id is absent; otherwise a new map holding
     * only request_id converted to a String.
     */
    public static Map<String, Object> getRequestId(Map<String, Object> map) {
        if (map == null) return null;
        Map<String, Object> extra = new HashMap<>();
        Object request_id = map.get("request_id");
        if (request_id != null) {
            extra.put("request_id", request_id.toString());
            return extra;
        }
        return null;
    }

    /**
     * Set in initializeADN only when the host config has a controller, so a controller stored by
     * an earlier call stays in use if a later config has none.
     */
    private WMCustomController axdCustomController;
    /**
     * These two keys name the entries of the map that getBiddingToken returns.
     */
    private String BUYER_ID_KEY = "buyer_id";
    private String SDKINFO_KEY = "sdk_info";
    private String TAG = getClass().getSimpleName();

    @Override
    public int getAdapterSdkVersion() {
        return 39000;
    }

    @Override
    public String getNetworkSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }


    @Override
    public void initializeADN(Context context, Map<String, Object> adFormatConfig) {

        try {
            // Personalized state is 1 when the host has personalized ads off and 0 when on;
            // notifyPrivacyStatusChange repeats this mapping.
            GlobalSetting.setPersonalizedState(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? 1 : 0);
            String AppID = (String) adFormatConfig.get("appId");
            SigmobLog.i(TAG + " initializeADN:" + AppID);
            WMAdConfig config = WindMillAd.sharedAds().getAdConfig();

            if (config != null && config.getCustomController() != null) {
                axdCustomController = config.getCustomController();
            }

            if (axdCustomController != null) {
                SigmobLog.i(TAG + " initializeADN:" + AppID + " " + axdCustomController.isCanUseWifiState());
                // Only denied items are put in, each as false. With every permission granted the
                // map is empty, and it is still passed to the SDK.
                HashMap<String, Boolean> map = new HashMap<>();
                if (!axdCustomController.isCanUseWifiState()) {
                    map.put("mac_address", false);
                }

                if (!axdCustomController.isCanUseAndroidId()) {
                    map.put("android_id", Boolean.valueOf(false));
                }
                if (!axdCustomController.isCanUseWifiState()) {
                    map.put("ssid", false);
                    map.put("bssid", false);
                    map.put("wipaddr", false);
                    map.put("mipaddr", false);
                }

                if (!axdCustomController.isCanUseLocation()) {
                    map.put("cell_id", false);
                }

                if (!axdCustomController.isCanUsePhoneState()) {
                    map.put("device_id", false);
                    map.put("netop", false);
                }
                GlobalSetting.setAgreeReadPrivacyInfo(map);

                if (!axdCustomController.isCanUseAppList()) {
                    GlobalSetting.setEnableCollectAppInstallStatus(false);
                }
            }
            // callInitBefore runs before the SDK is touched. The SDK then reports the result
            // asynchronously through one of the two listener methods below.
            callInitBefore(null);
            if (!TextUtils.isEmpty(AppID)) {


                GDTAdSdk.initWithoutStart(context, AppID);
                GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                    @Override
                    public void onStartFailed(Exception e) {

                        SigmobLog.i(TAG + " onStartFailed:" + e.getMessage());
                        callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
                    }

                    @Override
                    public void onStartSuccess() {


                        SigmobLog.i(TAG + " onStartSuccess");
                        callInitSuccess();
                    }
                });
            } else {
                // An empty or missing appId reports an init failure synchronously, and the SDK is
                // never started.
                SigmobLog.i(TAG + " appId is null");
                callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "appId is null");
            }
        } catch (Throwable e2) {
            SigmobLog.i(TAG + " Throwable:   " + e2.getMessage());
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "init gdt fail " + e2.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        GlobalSetting.setPersonalizedState(!WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? 1 : 0);
    }


    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> info, Map<String, Object> adFormatConfig) {
        try {

            // The local is named AppID but holds the placement id, which is passed to getSDKInfo.
            String AppID = (String) adFormatConfig.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " getBiddingToken:" + AppID);
            String BUYER_ID_VALUE = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            String SDKINFO_VALUE = GDTAdSdk.getGDTAdManger().getSDKInfo(AppID);
            // A token is returned only when both the buyer id and the SDK info are non-empty;
            // otherwise, or on any exception, the method returns null.
            if (!TextUtils.isEmpty(BUYER_ID_VALUE) && !TextUtils.isEmpty(SDKINFO_VALUE)) {
                HashMap<String, String> map = new HashMap<>();
                map.put(this.BUYER_ID_KEY, BUYER_ID_VALUE);
                map.put(this.SDKINFO_KEY, SDKINFO_VALUE);
                map.put("thrmei", GdtUtil.getThrmei(adFormatConfig));
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
