/*
 * Loads and shows one banner from the ad SDK on behalf of the host framework. loadAd works out a
 * size in dp, builds a UnifiedBannerView against an Activity and starts loading; the listener then
 * forwards receive, exposure, click, close and no-ad events to the host's call* methods. The
 * bannerView field is the shared state: loadAd creates it, isReady, getBannerView,
 * getMediaExtraOption and notifyBiddingResult read it, and destroyAd clears it. Bid price and
 * bidding-result values are reported through GDTAdapterProxy helpers and GdtNotifyBiddingResult.
 */
package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomBannerAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GDTBannerAdapter extends WMCustomBannerAdapter {

    private UnifiedBannerView bannerView;
    /**
     * Reset on every loadAd and set only when the config holds the String "1"; onADReceive reads
     * it to decide whether to attach the shared download-confirm listener.
     */
    private boolean showDownloadDialog = false;

    @Override
    public void notifyBiddingResult(boolean win, String s, Map<String, Object> info) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append("----notifyBiddingResult:")
                .append(win).append(":"), s);
        try {
            // Win or loss is sent through the view only while a valid banner exists. Otherwise the
            // result goes through notifyNativeBiddingResult with a null ad object, so a timed-out
            // or empty load still gets reported.
            if (bannerView != null && isReady()) {
                HashMap map = GdtNotifyBiddingResult.notifyMap(win, info, this);
                SigmobLog.i(getClass().getSimpleName() + "----notifyBiddingResult-----3:" + map);
                if (win) {
                    bannerView.sendWinNotification(map);
                } else {
                    bannerView.sendLossNotification(map);
                }
            } else {
                WMLogUtil.i("---失败 没有广告或者超时：");
                GdtNotifyBiddingResult.notifyNativeBiddingResult(win, info, null, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void destroyAd() {

        // Clearing the field makes isReady return false and makes getBannerView and
        // getMediaExtraOption return null until the next loadAd.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void gdtNoadNotify(String gdtChildReqId, HashMap<String, Object> gdtLoadAdParams) {
        GdtUtil.noAdReplace(gdtChildReqId, gdtLoadAdParams);
    }

    @Override
    public View getBannerView() {
        return this.bannerView;
    }

    @Override
    public Object getChannelObject() {
        return this.bannerView;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns null before a load and after destroy; with a view but no request_id in its extra
        // info it returns an empty map.
        if (bannerView != null) {
            HashMap<String, Object> map = new HashMap<>();
            WMLogUtil.i(getClass().getSimpleName() + "------getMediaExtraOption " + bannerView.getExtraInfo());
            if (bannerView.getExtraInfo() != null && bannerView.getExtraInfo().get("request_id") != null) {
                map.put("request_id", bannerView.getExtraInfo().get("request_id").toString());
            }
            return map;
        }
        return null;
    }

    @Override
    public String getS2sResultUrl(boolean win, String url, HashMap<String, String> price) {
        WMLogUtil.i(getClass().getSimpleName() + "------getS2sResultUrl " + price);
        // A non-empty URL has its macros filled from castBiddingInfo, so the lossReason and adnId
        // codes match those used by the proxy. An empty URL is left to the base class.
        if (!TextUtils.isEmpty(url)) {
            return GdtUtil.s2sMacroReplace(url, GDTAdapterProxy.castBiddingInfo(win, price));
        }
        return super.getS2sResultUrl(win, url, price);
    }

    @Override
    public boolean isReady() {
        try {
            // Any Throwable from the SDK's validity check counts as not ready.
            if (bannerView != null)
                return bannerView.isValid();
        } catch (Throwable error) {
            SigmobLog.e("GDT isReady error", error);
        }
        return false;
    }


    @Override
    public void loadAd(Context context, Map<String, Object> info, Map<String, Object> adFormatConfig) {

        try {
            // Reset first so a dialog setting from an earlier load cannot carry over when this
            // config lacks the flag.
            showDownloadDialog = false;
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null "));
                return;
            } else if (!(context instanceof Activity)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is not activity "));
                return;
            }

            int bannerWidth = 0;
            int bannerHeight = 0;
            try {
                if (info != null) {
                    Object width = info.get("ad_key_width");
                    // A zero or missing value counts as unset. The cast means a non-Integer value
                    // throws, and the catch below leaves the sizes as already set.
                    bannerWidth = width != null && ((Integer) width) != 0 ? (int) width : 0;
                    Object height = info.get("ad_key_height");
                    bannerHeight = height != null && ((Integer) height) != 0 ? (int) height : 0;
                }
                // If either dimension is unset, both come from the config's "adSize" in "WxH"
                // form: "640x100" splits at the x into 640 and 100.
                if (bannerWidth == 0 || bannerHeight == 0) {
                    String adSize = (String) adFormatConfig.get("adSize");
                    String width = adSize.substring(0, adSize.indexOf("x"));
                    String height = adSize.substring(adSize.indexOf("x") + 1);
                    bannerWidth = WMBidUtil.parseInt(width);
                    bannerHeight = WMBidUtil.parseInt(height);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing adSize or one without an x throws inside the try, leaving a zero size that
            // is rejected here.
            if (bannerWidth <= 0 || bannerHeight <= 0) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with adSize is error"));
                return;
            }

            String AppID = (String) adFormatConfig.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + AppID + ":" + bannerWidth + ":" + bannerHeight);
            Object showDownloadDialogObject = adFormatConfig.get("showDownloadDialog");
            // equals compares against a String, so only the String "1" enables the dialog; an
            // Integer 1 leaves it off.
            if (showDownloadDialogObject != null && showDownloadDialogObject.equals("1")) {
                showDownloadDialog = true;
            }

            UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
                @Override
                public void onADClicked() {
                    SigmobLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADClicked()");
                    callBannerAdClick();
                }

                @Override
                public void onADClosed() {
                    SigmobLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADClose()");
                    callBannerAdClosed();
                }

                @Override
                public void onADExposure() {
                    SigmobLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADExposure()");
                    callBannerAdShow();
                }

                @Override
                public void onADLeftApplication() {
                    SigmobLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADLeftApplication()");
                }

                @Override
                public void onADReceive() {
                    SigmobLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onADReceive()");
                    if (bannerView != null && showDownloadDialog) {
                        bannerView.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                    }
                    if (bannerView != null) {
                        // With bidding type 1 the SDK's ecpm is reported as the bid price before
                        // load success, so the host has the price when the load completes.
                        if (getBiddingType() == 1) {
                            int ecpm = bannerView.getECPM();
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                        }
                    }

                    callLoadSuccess(bannerView);
                }

                @Override
                public void onNoAD(AdError error) {
                    SigmobLog.i(GDTBannerAdapter.this.getClass().getSimpleName() + " onError " + error.getErrorCode() + ":" + error.getErrorMsg());
                    // The error code is passed as is. The detail code is taken from the message by
                    // getDetailCode and is "" when the message carries none.
                    callLoadFail(new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg()));
                }
            };

            // with bidding type 0 the banner is built from the header-bidding response
            if (getBiddingType() == 0) {
                bannerView = new UnifiedBannerView((Activity) context, AppID, unifiedBannerADListener, null, getHbResponseStr());
            } else {
                bannerView = new UnifiedBannerView((Activity) context, AppID, unifiedBannerADListener);
            }

            LoadAdParams loadAdParams = GdtUtil.getLoadAdParams(getClass(), adFormatConfig);
            if (loadAdParams != null) {
                bannerView.setLoadAdParams(loadAdParams);
            }
            // Sizes are in dp and converted to pixels for the view, for example 320 x 50 dp at
            // density 3.0 gives 960 x 150 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dip2px(context, bannerWidth),
                    dip2px(context, bannerHeight));
            bannerView.setLayoutParams(layoutParams);
            bannerView.setRefresh(0);
            bannerView.loadAD();


        } catch (Throwable throwable) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + throwable);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage()));
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 50 dp at density 2.75 is
     * 137.5, plus 0.5 gives 138.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

}
