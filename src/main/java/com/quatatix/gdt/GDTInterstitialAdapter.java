/*
 * Adapts one UnifiedInterstitialAD to the WMCustomInterstitialAdapter contract by turning the ad's
 * callbacks into the base class's call* reports. loadAd resets the per-ad flags, builds the ad
 * with a listener, applies options from localExtra and then starts either a full-screen or a
 * regular load, as updateStatus decides. The renderSuccess flag set by onRenderSuccess is shared
 * by load and show: it splits failures into load failures and play errors, and showAd and isReady
 * both require it. isShowing runs from the show call until the first close report. When
 * auto_close_callback is set, onCreate and onDestroy track the ad's ADActivity instances and
 * report the close once the last one is destroyed.
 */
package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.qq.e.ads.ADActivity;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GDTInterstitialAdapter extends WMCustomInterstitialAdapter {
    /**
     * True from the show call in showAd until a close is reported by onADClosed or onDestroy; both
     * check it, so the close is reported at most once per show.
     */
    private boolean isShowing = false;
    /**
     * Set only by onRenderSuccess; showAd clears it after every attempt, so one loaded ad can be
     * shown only once.
     */
    private boolean renderSuccess = false;
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Set by updateStatus (ad type 1 means true); it picks between
     * loadFullScreenAD/showFullScreenAD and loadAD/show.
     */
    private boolean fullScreen;
    /**
     * Enabled only when localExtra "showDownloadDialog" is exactly "1"; onRenderSuccess reads it
     * to decide whether to attach downloadConfirmListener.
     */
    private boolean showDownloadDialog = false;
    /**
     * Set in showAd from "auto_close_callback"; it turns on activity tracking in onCreate and
     * onDestroy, and onDestroy clears it after reporting the close.
     */
    private boolean autoCloseCallback;
    private boolean noAdFailed = false;

    private int adCount = 0;
    /**
     * Weak references to the ad activities created while an ad is showing, so a finished activity
     * is not kept alive by this list.
     */
    private ArrayList<WeakReference<Activity>> activities = new ArrayList();

    private String tag = "GDTInterstitialAdapter";

    /**
     * Reports through the listener, never by return value: callLoadSuccess after render,
     * callLoadFail for a null or non-Activity context, an unknown ad type, a no-ad or render
     * failure, or any throwable during setup.
     */
    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        try {
            // Resets flags from a previous ad; a stale renderSuccess would make a new load's
            // onNoAD be reported as a play error instead of a load failure.
            renderSuccess = false;
            isShowing = false;
            showDownloadDialog = false;
            noAdFailed = false;

            WMAdapterError error = null;
            if (context == null) {
                error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is null ");
            } else if (context instanceof Activity) {
                String gdtKey = (String) localExtra.get("placementId");
                SigmobLog.i(tag + "---loadAd--pos_id: " + gdtKey);
                UnifiedInterstitialADListener unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        // Only bidding type 1 reports its price here, e.g. getECPM() 350 gives
                        // BidPrice("350"); load success still waits for onRenderSuccess.
                        if (interstitialAd != null && getBiddingType() == 1) {
                            int eCpm = interstitialAd.getECPM();
                            SigmobLog.i(tag + "---onADReceive() eCpm: " + eCpm);
                            callLoadBiddingSuccess(new BidPrice(String.valueOf(eCpm)));
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onVideoCached()");

                    }

                    @Override
                    public void onNoAD(AdError error) {
                        SigmobLog.i(tag + "---onNoAD() " + (getServerExtra() != null ? getServerExtra().get("placementId") : "") + " " + error.getErrorMsg());
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onNoAD " + error.getErrorCode() + ":" + error.getErrorMsg());
                        // The detail code is derived from the error message by
                        // GDTAdapterProxy.getDetailCode, while the adapter error keeps the ad's
                        // own code and message.
                        WMAdapterError adapterError = new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg());
                        // After a successful render, the failure belongs to playback and goes to
                        // callVideoAdPlayError; before it, the load fails.
                        if (renderSuccess) {
                            callVideoAdPlayError(adapterError);
                        } else {
                            noAdFailed = true;
                            callLoadFail(adapterError);
                        }
                    }

                    @Override
                    public void onRenderSuccess() {
                        SigmobLog.i(tag + "---onRenderSuccess() " + (getServerExtra() != null ? getServerExtra().get("placementId") : ""));
                        renderSuccess = true;
                        // The download confirm listener is attached after render and before
                        // success is reported, so it is in place before any show.
                        if (interstitialAd != null && showDownloadDialog) {
                            interstitialAd.setDownloadConfirmListener(downloadConfirmListener);
                        }
                        // Load success is reported at render rather than at receive, which keeps
                        // it consistent with showAd and isReady, since both require renderSuccess.
                        callLoadSuccess(interstitialAd);
                    }

                    @Override
                    public void onRenderFail() {
                        SigmobLog.i(tag + "---onRenderFail() " + (getServerExtra() != null ? getServerExtra().get("placementId") : ""));
                        // The same load-or-play split as in onNoAD, but with the adapter's own
                        // error codes and the fixed message "onRenderFail".
                        if (renderSuccess) {
                            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "onRenderFail");
                            callVideoAdPlayError(adapterError);
                        } else {
                            WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "onRenderFail");
                            callLoadFail(adapterError);
                        }
                    }

                    @Override
                    public void onADOpened() {
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADOpened()");

                    }

                    @Override
                    public void onADExposure() {
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADExposure()");
                        // Exposure, not onADOpened, is what counts as the ad being shown.
                        callVideoAdShow();
                    }

                    @Override
                    public void onADClicked() {
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADClicked()");
                        callVideoAdClick();
                    }

                    @Override
                    public void onADLeftApplication() {
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADLeftApplication()");

                    }

                    @Override
                    public void onADClosed() {
                        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onADClosed()");
                        // The close is reported only if onDestroy has not already reported it for
                        // this show.
                        if (isShowing) {
                            isShowing = false;
                            callVideoAdClosed();
                        }
                    }
                };
                // bidding type 0 loads with the header-bidding response
                if (getBiddingType() == 0) {
                    interstitialAd = new UnifiedInterstitialAD((Activity) context, gdtKey, unifiedInterstitialADListener, null, getHbResponseStr());
                } else {
                    interstitialAd = new UnifiedInterstitialAD((Activity) context, gdtKey, unifiedInterstitialADListener, null);
                }
                // Load parameters are optional; when none are built, the ad keeps its defaults.
                LoadAdParams loadAdParams = GdtUtil.getLoadAdParams(this.getClass(), localExtra);
                if (loadAdParams != null) {
                    interstitialAd.setLoadAdParams(loadAdParams);
                }

                Object showDownloadDialog = localExtra.get("showDownloadDialog");
                if (showDownloadDialog != null && showDownloadDialog.equals("1")) {
                    this.showDownloadDialog = true;
                }

                Object autoPlayPolicy = localExtra.get("autoPlayPolicy");
                Object autoPlayMuted = localExtra.get("autoPlayMuted");
                Object detailPageMuted = localExtra.get("detailPageMuted");
                VideoOption.Builder videoOptionbuilder = new VideoOption.Builder();
                // The values are cast to CharSequence, so a non-string value throws and the outer
                // catch fails the load. The policy map is WIFI to 0, ALWAYS to 1 and NEVER to 2;
                // any other string leaves the builder default.
                if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)) {
                    if (autoPlayPolicy.equals("WIFI")) {
                        videoOptionbuilder.setAutoPlayPolicy(0);
                    } else if (autoPlayPolicy.equals("ALWAYS")) {
                        videoOptionbuilder.setAutoPlayPolicy(1);
                    } else if (autoPlayPolicy.equals("NEVER")) {
                        videoOptionbuilder.setAutoPlayPolicy(2);
                    }
                }

                // Only "1" or "0" changes the muting; any other value leaves the builder default.
                if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                    if (autoPlayMuted.equals("1")) {
                        videoOptionbuilder.setAutoPlayMuted(true);
                    } else if (autoPlayMuted.equals("0")) {
                        videoOptionbuilder.setAutoPlayMuted(false);
                    }
                }

                if (!TextUtils.isEmpty((CharSequence) detailPageMuted)) {
                    if (detailPageMuted.equals("1")) {
                        videoOptionbuilder.setDetailPageMuted(true);
                    } else if (detailPageMuted.equals("0")) {
                        videoOptionbuilder.setDetailPageMuted(false);
                    }
                }

                // The video option is always applied, with builder defaults when none of the keys
                // were given.
                interstitialAd.setVideoOption(videoOptionbuilder.build());

                Object minVideoDuration = localExtra.get("minVideoDuration");
                Object maxVideoDuration = localExtra.get("maxVideoDuration");
                // The minimum is applied only when it is at least 5: "10" sets 10, "3" is ignored,
                // and a value that fails to parse sets 5.
                if (!TextUtils.isEmpty((CharSequence) minVideoDuration)) {
                    try {
                        int min = WMBidUtil.parseInt(minVideoDuration);
                        if (min >= 5) {
                            interstitialAd.setMinVideoDuration(min);
                        }
                    } catch (Exception e) {
                        interstitialAd.setMinVideoDuration(5);
                    }
                }

                // The maximum is applied only when it is at most 60: "30" sets 30, "90" is
                // ignored, and a value that fails to parse sets 60.
                if (!TextUtils.isEmpty((CharSequence) maxVideoDuration)) {
                    try {
                        int max = WMBidUtil.parseInt(maxVideoDuration);
                        if (max <= 60) {
                            interstitialAd.setMaxVideoDuration(max);
                        }
                    } catch (Exception e) {
                        interstitialAd.setMaxVideoDuration(60);
                    }
                }

                // The ad type is checked only after the ad is configured; type -1 fails the load,
                // and any other type fixes fullScreen for the load call below.
                error = updateStatus(true);
                if (error != null) {
                    callLoadFail(error);
                    return;
                }
                if (fullScreen) {
                    interstitialAd.loadFullScreenAD();
                } else {
                    interstitialAd.loadAD();
                }
                // Returning here skips the shared callLoadFail below, which serves only the two
                // context error branches.
                return;
            } else {
                error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "context is not activity ");
            }
            callLoadFail(error);
        } catch (Throwable t) {
            SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " loadAd catch throwable " + t.getMessage());
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd catch throwable " + t.getMessage()));
        }
    }

    /**
     * Shows only a rendered ad; every failure, including a throwable, is reported as a play error
     * rather than thrown.
     */
    @Override
    public void showAd(Activity activity, HashMap<String,String> macroReplaces,Map<String, Object> localExtra) {
        try {
            // When the key is present, the flag becomes whether its value equals "1"; a null value
            // throws and ends as a play error.
            if (localExtra.containsKey("auto_close_callback")) {
                autoCloseCallback = localExtra.get("auto_close_callback").equals("1");
            }
            if (renderSuccess && interstitialAd != null) {
                // The ad type is read again, and fullScreen may change, before choosing which show
                // call to use.
                WMAdapterError error = updateStatus(false);
                if (error != null) {
                    callVideoAdPlayError(error);
                    return;
                }

                int biddingType = getBiddingType();
                // For bidding types 0 and 1, a given eCpm is passed to the ad as its bid price; a
                // parse failure is only printed and the show goes on.
                if (biddingType == 0 || biddingType == 1) {
                    try {
                        Object eCpm = localExtra.get("eCpm");
                        if (eCpm != null) {
                            interstitialAd.setBidECPM(WMBidUtil.parseInt(eCpm));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The flag is set before show so that close callbacks fired during or after the
                // show are reported.
                isShowing = true;
                if (fullScreen) {
                    interstitialAd.showFullScreenAD(activity);
                } else {
                    GDTInterstitialAdapter.this.interstitialAd.show(activity);
                }
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
            }
            // Cleared in both branches, so a second showAd without a new load gets a play error
            // and isReady returns false.
            renderSuccess = false;
        } catch (Throwable t) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), t.getMessage()));
        }
    }

    /**
     * Returns an error for ad type -1, with the load or play code chosen by isLoad. Otherwise it
     * returns null and sets fullScreen true only for type 1; every other type uses the regular
     * interstitial.
     */
    public WMAdapterError updateStatus(boolean isLoad) {
        int adType = getInterstitialAdType();
        SigmobLog.i(GDTInterstitialAdapter.this.getClass().getSimpleName() + " interstitialAdType: " + adType);
        if (adType == -1) {
            if (isLoad) {
                return new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "can not get gdt adType");
            } else {
                return new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "can not get gdt adType");
            }
        }

        if (adType == 1) {
            fullScreen = true;
        } else {
            fullScreen = false;
        }
        return null;
    }

    /**
     * Closes and destroys the ad and drops the reference, so isReady becomes false and
     * getChannelObject and getMediaExtraOption return null until the next load.
     */
    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
            renderSuccess = false;
        }
    }

    /**
     * A non-empty url has its macros replaced from bidding info built from success and macros; an
     * empty or null url goes to the base class.
     */
    @Override
    public String getS2sResultUrl(boolean success, String url, HashMap<String,String> macros){
        WMLogUtil.i(this.getClass().getSimpleName()+"------getS2sResultUrl "+macros);
        if(!TextUtils.isEmpty(url)){
            return GdtUtil.s2sMacroReplace(url,GDTAdapterProxy.castBiddingInfo(success,macros));
        }
        return super.getS2sResultUrl(success, url, macros);
    }

    /**
     * Returns null with no ad, otherwise a map that holds request_id only when the ad's extra info
     * has a non-null one, and an empty map otherwise.
     */
    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (interstitialAd != null) {
            HashMap<String, Object> specialInfos = new HashMap<>();
            WMLogUtil.i(tag + "------getMediaExtraOption " + interstitialAd.getExtraInfo());
            if (interstitialAd.getExtraInfo() != null && interstitialAd.getExtraInfo().get("request_id") != null) {
                String request_id = interstitialAd.getExtraInfo().get("request_id").toString();
                specialInfos.put("request_id", request_id);
            }
            return specialInfos;
        }
        return null;
    }

    @Override
    public Object getChannelObject() {
        return interstitialAd;
    }

    /**
     * Ready needs an ad, a completed render not yet consumed by showAd, and isValid; a throwable
     * from the ad counts as not ready.
     */
    @Override
    public boolean isReady() {
        try {
            return interstitialAd != null && renderSuccess && interstitialAd.isValid();
        } catch (Throwable t) {
            SigmobLog.e("GDT isReady error", t);
            return false;
        }
    }

    /**
     * Passes each download confirm request to the shared
     * GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER, wrapping the ad's callback so a confirm also
     * reports a download click.
     */
    private final DownloadConfirmListener downloadConfirmListener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, final DownloadConfirmCallBack downloadConfirmCallBack) {
            GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER.onDownloadConfirm(activity, i, s, new DownloadConfirmCallBack() {
                private boolean confirmed = false;

                @Override
                public void onConfirm() {
                    // The confirmed flag is per wrapped callback: repeated confirms on one dialog
                    // report the download click once, but each is still passed on.
                    if (!confirmed) {
                        confirmed = true;
                        callVideoAdClickDownload();
                    }
                    if (downloadConfirmCallBack != null) {
                        downloadConfirmCallBack.onConfirm();
                    }
                }

                @Override
                public void onCancel() {
                    if (downloadConfirmCallBack != null) {
                        downloadConfirmCallBack.onCancel();
                    }
                }
            });
        }
    };

    /**
     * Passes the win flag, the info map, the current ad (possibly null after destroyAd) and this
     * adapter to GdtNotifyBiddingResult.
     */
    @Override
    public void notifyBiddingResult(boolean isWIn, String bidPrice, Map<String, Object> info) {
        GdtNotifyBiddingResult.notifyBiddingResult(isWIn, info, interstitialAd, GDTInterstitialAdapter.this);
    }

    /**
     * Replaces the no-ad macros through GdtUtil.noAdReplace, using the given key and info.
     */
    @Override
    public void gdtNoadNotify(String noadKey, HashMap<String,Object> info ) {
        GdtUtil.noAdReplace(noadKey, info);
    }

    /**
     * An activity is tracked only while an ad is showing with auto close enabled and getCloseToOut
     * false, and only if it is an ADActivity whose class name starts with "com.qq.e.ads".
     */
    @Override
    public void onCreate(Activity activity) {
        SigmobLog.e(GDTInterstitialAdapter.this.getClass().getSimpleName() + " GDT onCreate activity:" + activity.getClass().getName());
        String qualifiedName = activity.getClass().getName();

        if (autoCloseCallback && isShowing && !getCloseToOut() && activity instanceof ADActivity && qualifiedName.startsWith("com.qq.e.ads")) {
            SigmobLog.e(GDTInterstitialAdapter.this.getClass().getSimpleName() + " onCreate " + activity.getClass().getName() + " id " + activity.hashCode());
            activities.add(new WeakReference(activity));
        }
    }

    /**
     * Untracks the destroyed ad activity. If the ad is still showing and no tracked activities
     * remain, the close is reported here, e.g. with two tracked activities the first destroy
     * reports nothing and the second reports the close. Unlike onCreate, it does not check
     * getCloseToOut.
     */
    @Override
    public void onDestroy(Activity activity) {
        try {
            String qualifiedName = activity.getClass().getName();

            if (autoCloseCallback && activity instanceof ADActivity && qualifiedName.startsWith("com.qq.e.ads")) {
                SigmobLog.e(GDTInterstitialAdapter.this.getClass().getSimpleName() + " GDT onDestroy activity:" + activity.getClass().getSimpleName() + "-" + adCount);
                Iterator it = activities.iterator();

                while (it.hasNext()) {
                    // A reference whose activity was collected returns null and never matches, so
                    // such entries stay in the list.
                    if (activity.equals(((WeakReference<Activity>) it.next()).get())) {
                        SigmobLog.e(GDTInterstitialAdapter.this.getClass().getSimpleName() + " remove " + activity.getClass().getName() + " id " + activity.hashCode());
                        it.remove();
                        break;
                    }
                }

                if (isShowing && activities.isEmpty()) {
                    isShowing = false;
                    callVideoAdClosed();
                    // Clearing the flag stops tracking until a later showAd sets it again from
                    // localExtra.
                    autoCloseCallback = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
