package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.qq.e.comm.pi.LADI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native adapter: templateType 0 loads express (template) ads, 1 self-render ads, and the
 * loader's results come back through AdapterListener.
 */
public class GDTNativeAdAdapter extends WMCustomNativeAdapter implements AdapterListener {
    private NativeAdAdapter nativeAdAdapter;

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A missing placementId is passed on as null; a non-String value throws and becomes a
            // load fail.
            String placementId = (String) serverExtra.get("placementId");
            int nativeAdType = getNativeAdType();
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + nativeAdType);
            // Any other type fails the load without calling a loader.
            if (nativeAdType == 0) {
                // This adapter goes in twice: as the custom adapter and as the AdapterListener for
                // results.
                nativeAdAdapter = new ExpressNativeAdapter(this, this);
            } else if (nativeAdType == 1) {
                nativeAdAdapter = new UnifiedNativeAdapter(getBiddingType() == 0 || getBiddingType() == 1, this, this);
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType"));
                return;
            }
            nativeAdAdapter.loadAd(context, placementId, localExtra, serverExtra);
        } catch (Throwable throwable) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> info) {
        // The first ad stands for the load: express views and self-render data are both LADI.
        List<WMNativeAdData> ads = getNativeAdDataList();
        // No list or an empty one sends the result with a null ad; a loss then goes to the no-ad
        // notify.
        Object ad = ads != null && !ads.isEmpty() ? ads.get(0).getOriginNativeAdData() : null;
        // Here the ad is used whether or not isReady holds, unlike notifyBiddingResult.
        GdtNotifyBiddingResult.notifyNativeBiddingResult(win, info, ad instanceof LADI ? (LADI) ad : null, this);
    }

    @Override
    public String getS2sResultUrl(boolean isWinUrl, String burl, HashMap<String, String> param) {
        WMLogUtil.i(getClass().getSimpleName() + "------getS2sResultUrl " + param);
        // An empty burl falls back to the base handling; otherwise its macros take the cast
        // bidding info.
        if (!TextUtils.isEmpty(burl)) {
            return GdtUtil.s2sMacroReplace(burl, GDTAdapterProxy.castBiddingInfo(isWinUrl, param));
        }
        return super.getS2sResultUrl(isWinUrl, burl, param);
    }

    @Override
    public void gdtNoadNotify(String reason, HashMap<String, Object> info) {
        // Fires the info's noAdUrl, if any, with the reason filled in.
        GdtUtil.noAdReplace(reason, info);
    }

    @Override
    public boolean isReady() {
        // Ready only while a loader exists and still holds ads.
        return nativeAdAdapter != null && nativeAdAdapter.hasAds();
    }

    @Override
    public void destroyAd() {
        if (nativeAdAdapter != null) {
            nativeAdAdapter.destroy();
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (nativeAdAdapter != null) {
            nativeAdAdapter.onResume(activity);
        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return nativeAdAdapter != null ? nativeAdAdapter.getMediaExtraOption() : null;
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Null before the first load.
        return nativeAdAdapter != null ? nativeAdAdapter.getAdDataList() : null;
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> adDataList, int ecpm) {
        // For bidding type 1 the price is reported before the load success.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
        }
        callLoadSuccess(adDataList);
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }

    @Override
    public void onRenderFail(WMNativeAdData adData, WMAdapterError error) {
        // A render failure is reported as a show error for that ad.
        callNativeAdShowError(adData, error);
    }

    @Override
    public void onADClicked(WMNativeAdData adData) {
        callNativeAdClick(adData);
    }

    @Override
    public void onADExposure(WMNativeAdData adData) {
        callNativeAdShow(adData);
    }
}
