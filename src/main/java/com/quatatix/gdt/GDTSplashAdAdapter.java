/*
 * Adapts a `SplashAD` from the com.qq.e SDK to `WMCustomSplashAdapter`. The adapter registers
 * itself as the SDK listener, so SDK callbacks land directly in its methods. `loadAd` resets state
 * and only fetches. `onADLoaded` records the expiry time and reports success, with a bid price for
 * bidding type 1. `showAd` later puts the fetched ad into the caller's `ViewGroup`. `adLoaded`
 * decides whether `onNoAD` is a load failure or a show error, while `isReady` rests only on the
 * expiry time.
 */
package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomSplashAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.splash.IWMSplashEyeAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告适配器
 */
@SuppressWarnings("deprecation")
public class GDTSplashAdAdapter extends WMCustomSplashAdapter implements SplashADZoomOutListener {
    private SplashAD splashAD;
    /**
     * The time passed to `onADLoaded`, compared with `SystemClock.elapsedRealtime()`. Zero means
     * no ad is loaded.
     */
    private long expireTime;
    private boolean showDownloadDialog = false;
    private boolean adLoaded = false;
    /**
     * While true, `destroyAd` keeps `splashAD`; `loadAd` resets it to false.
     */
    private boolean loadInProgress = false;

    SplashEyeAdHolder splashEyeAd;
    private String logTag2 = getClass().getSimpleName();

    @Override
    public void onADLoaded(long time) {
        // The time is stored as the expiry, and `adLoaded` is set before the callbacks, so
        // `onNoAD` afterwards counts as a show error.
        StringLogger.appendAndLog(new StringBuilder(), logTag2
                , "---onADLoaded");
        this.expireTime = time;
        adLoaded = true;
        if (splashAD != null && showDownloadDialog) {
            splashAD.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
        }
        // Bidding type 1 reports the SDK's eCPM as a string price before load success. For
        // example, 800 becomes BidPrice("800").
        if (splashAD != null && getBiddingType() == 1) {
            int price = splashAD.getECPM();
            callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
        }
        callLoadSuccess(splashAD);
    }

    @Override
    public void onADPresent() {
        StringLogger.appendAndLog(new StringBuilder(), logTag2
                , "---onADPresent");
    }

    @Override
    public void destroyAd() {
        // Keeps the SDK object while a load is marked in progress; `adLoaded` is cleared either
        // way.
        if (splashAD != null && !loadInProgress) {
            splashAD = null;
        }
        adLoaded = false;
    }

    @Override
    public void gdtNoadNotify(String mReason, HashMap<String, Object> map) {
        GdtUtil.noAdReplace(mReason, map);
    }

    @Override
    public Object getChannelObject() {
        return splashAD;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (null != splashAD) {
            return GDTAdapterProxy.getRequestId(splashAD.getExtraInfo());
        }
        return null;
    }

    @Override
    public String getS2sResultUrl(boolean isWinUrl, String burl, HashMap<String, String> param) {
        WMLogUtil.i(getClass().getSimpleName() + "------getS2sResultUrl " + param);
        if (!TextUtils.isEmpty(burl)) {
            return GdtUtil.s2sMacroReplace(burl, GDTAdapterProxy.castBiddingInfo(isWinUrl, param));
        }
        return super.getS2sResultUrl(isWinUrl, burl, param);
    }

    @Override
    public IWMSplashEyeAd getSplashEyeAd() {
        return splashEyeAd;
    }

    @Override
    public boolean isReady() {
        // True only between load and expiry. For example, expireTime 60000 with elapsedRealtime
        // 45000 gives ready; the reset value 0 always gives false.
        return expireTime > 0 && SystemClock.elapsedRealtime() < expireTime;
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public void loadAd(Context activity, ViewGroup viewGroup, Map<String, Object> map, Map<String, Object> devInfo) {
        try {
            showDownloadDialog = false;
            loadInProgress = false;
            adLoaded = false;
            expireTime = 0;
            // A null context fails the load before any SDK object is created.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }

            String placementId = "";
            if (devInfo != null) {
                Object showDownloadDialogObject = devInfo.get("showDownloadDialog");
                if (showDownloadDialogObject != null && showDownloadDialogObject.equals("1")) {
                    showDownloadDialog = true;
                }
                // A non-String placementId throws `ClassCastException` and becomes `callLoadFail`.
                // `placementId` stays "" when `devInfo` is null.
                placementId = (String) devInfo.get("placementId");
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId);

            // Bidding type 0 passes the `getHbResponseStr()` token; every other type uses the
            // plain constructor.
            if (getBiddingType() == 0) {//使用竞价方式创建
                splashAD = new SplashAD(activity, placementId, this, 0, getHbResponseStr());
            } else {
                splashAD = new SplashAD(activity, placementId, this, 0);
            }

            LoadAdParams params = GdtUtil.getLoadAdParams(getClass(), devInfo);
            if (params != null) {
                splashAD.setLoadAdParams(params);
            }

            // Fetches without displaying; the result comes through `onADLoaded` or `onNoAD`, and
            // display waits for `showAd`.
            splashAD.fetchAdOnly();
        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> reason) {
        GdtNotifyBiddingResult.notifyBiddingResult(isWin, reason, splashAD, this);
    }

    @Override
    public void onADClicked() {
        SigmobLog.i(logTag2 + "---onADClicked");
        callSplashAdClick();
    }

    @Override
    public void onADDismissed() {
        SigmobLog.i(logTag2 + "---onADDismissed");
        callSplashAdClosed();
    }

    @Override
    public void onADExposure() {
        SigmobLog.i(logTag2 + "---onADExposure");
        callSplashAdShow();
    }

    @Override
    public void onADTick(long time) {
    }


    @Override
    public void onNoAD(AdError error) {
        SigmobLog.i(getClass().getName() + " onError: " + error.getErrorCode() + ":" + error.getErrorMsg());
        // A failure after `onADLoaded` is reported as a show error, otherwise as a load failure.
        if (adLoaded) {
            callSplashAdShowError(new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg()));
        } else {
            callLoadFail(new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg()));
        }
    }

    @Override
    public void onZoomOut() {
    }

    @Override
    public void onZoomOutPlayFinish() {
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> devInfo) {
        try {
            SigmobLog.i(getClass().getSimpleName() + " showAd");
            if (splashAD != null) {
                // Existing children are removed first, so the ad is the container's only content.
                // A null `viewGroup` throws and becomes a show error.
                viewGroup.removeAllViews();
                int biddingType = getBiddingType();
                // Bidding types 0 and 1 pass the show-time eCpm to the SDK. A null `devInfo` or an
                // unparsable value is swallowed here and the show continues.
                if (biddingType == 0 || biddingType == 1) {
                    try {
                        Object ecpm = devInfo.get("eCpm");
                        if (ecpm != null) {
                            splashAD.setBidECPM(WMBidUtil.parseInt(ecpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                splashAD.showAd(viewGroup);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "mSplashAD is null"));
            }
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

}
