/*
 * Loads template-rendered native ads through the ad SDK's NativeExpressAD and relays their
 * lifecycle to the mediation layer. loadAd reads the ad size from option and the download, video
 * and duration settings from localParams, then builds and starts the SDK request; every later SDK
 * event arrives on the anonymous listener it creates. Loaded views are wrapped in ExpressAdData
 * and kept in adDataList. The render, click, close and exposure callbacks search that list by view
 * equality to find the wrapper whose own listeners get the event. Results go both to the
 * AdapterListener given at construction and to the WMCustomNativeAdapter, and adDataList is
 * cleared on each loadAd, so only the latest load's views can be matched.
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
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.LADI;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpressNativeAdapter extends NativeAdAdapter {
    /**
     * Supplies the bidding type, the bid response string, the ad count and per-ad AdInfo lookups,
     * and receives callLoadSuccess with the raw SDK view list.
     */
    WMCustomNativeAdapter adapter;
    /**
     * Receives load success or failure and per-ad render failure, click and exposure; each call to
     * it is guarded by a null check.
     */
    AdapterListener listener;
    /**
     * Read by onADLoaded when the SDK answers, not when the listener is built, so the value set
     * from localParams later in loadAd is the one applied.
     */
    boolean downloadDialogEnabled = false;
    /**
     * Holds one ExpressAdData per view of the current load, in SDK order; getAdDataList returns
     * this same list, so callers see later clears and additions.
     */
    List<WMNativeAdData> adDataList = new ArrayList<>();
    /**
     * Created anew on every loadAd; destroy only drops this reference.
     */
    private NativeExpressAD expressAd;

    @Override
    public void loadAd(final Context context, final String placementId, Map<String, Object> option, Map<String, Object> localParams) {
        try {
            // Clearing first means wrappers from an earlier load can no longer be matched by the
            // view callbacks and are not repeated in the next success list.
            adDataList.clear();
            downloadDialogEnabled = false;
            SigmobLog.i("f loadAd " + placementId);
            // These defaults reach ADSize unchanged when option is null, lacks the keys, or holds
            // 0 for them.
            int expressViewWidth = -1;
            int expressViewHeight = -2;
            if (option != null) {
                try {
                    // the width only takes effect once the height has been read without error
                    int width = -1;
                    Object temp = option.get("ad_key_width");
                    if (temp != null) {
                        // A value that is not an Integer throws here and the empty catch below
                        // swallows it, so loading goes ahead with whatever sizes were set before
                        // the throw.
                        int value = (Integer) temp;
                        if (value != 0) {
                            width = value;
                        }
                    }
                    temp = option.get("ad_key_height");
                    if (temp != null) {
                        int height = (Integer) temp;
                        if (height != 0) {
                            expressViewHeight = height;
                        }
                    }
                    expressViewWidth = width;
                } catch (Exception e) {
                }

            }
            WMLogUtil.d(WMLogUtil.TAG, expressViewWidth + "-----expressViewWidth--------expressViewHeight-------:" + expressViewHeight);
            NativeExpressAD.NativeExpressADListener onNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onNoAD---------" + adError.toString());
                    if (listener != null) {
                        // The SDK's numeric code and message are kept, together with a detail code
                        // that GDTAdapterProxy.getDetailCode derives from the message.
                        WMAdapterError adapterError = new WMAdapterError(adError.getErrorCode(),
                                GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
                        listener.onNativeAdFailToLoad(adapterError);
                    }
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    WMLogUtil.d(WMLogUtil.TAG, "onADLoad()");
                    if (adList != null && !adList.isEmpty()) {
                        // Takes the first nonzero ECPM among the non-null views: for ECPMs 0, 120
                        // and 80 the loop reads 0, then 120, and stops reading, so 120 is
                        // reported.
                        int ecpm = 0;
                        for (int i = 0; i < adList.size(); i++) {
                            NativeExpressADView nativeExpressADView = adList.get(i);
                            // The confirm listener is attached only when localParams asked for the
                            // download dialog.
                            if (nativeExpressADView != null && downloadDialogEnabled) {
                                nativeExpressADView.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                            }
                            // A null view is still wrapped and listed, so the success list has one
                            // entry per item the SDK returned.
                            ExpressAdData expressAdData = new ExpressAdData(nativeExpressADView, adapter);
                            adDataList.add(expressAdData);
                            if (ecpm == 0 && nativeExpressADView != null) {
                                ecpm = nativeExpressADView.getECPM();
                            }
                        }
                        // The mediation listener gets the wrappers and the chosen ECPM before the
                        // custom adapter is given the raw SDK list.
                        if (listener != null) {
                            listener.onNativeAdLoadSuccess(adDataList, ecpm);
                        }
                        if (adapter != null) {
                            adapter.callLoadSuccess((Object) adList);
                        }
                    } else {
                        WMLogUtil.d(WMLogUtil.TAG, "-----------onADLoaded---------" + adList);
                        if (listener != null) {
                            // A null or empty result is treated as a load failure whose message
                            // carries the placement id.
                            WMAdapterError windMillError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId);
                            listener.onNativeAdFailToLoad(windMillError);
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onRenderFail---------" + adView.toString());
                    // Each view callback below finds its wrapper by comparing views with equals; a
                    // view from an earlier load matches nothing because the list was cleared.
                    if (adDataList != null && adDataList.size() > 0) {
                        for (int i = 0; i < adDataList.size(); i++) {
                            WMNativeAdData nativeAdData = adDataList.get(i);
                            // onADLoaded adds ExpressAdData entries, and this cast relies on that.
                            ExpressAdData expressAdData = (ExpressAdData) nativeAdData;
                            NativeExpressADView adExpressView = (NativeExpressADView) expressAdData.getExpressAdView();
                            // Nothing is reported when adapter is null; otherwise both the ad's
                            // own interaction listener and the mediation listener hear of the
                            // failure, each guarded for null.
                            if (adExpressView != null && adExpressView.equals(adView) && adapter != null) {
                                AdInfo mAdInfo = adapter.getAdInFo(expressAdData);
                                if (expressAdData.interactionListener != null) {
                                    // A copy, so the message is not set on the shared constant.
                                    WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY.copy();
                                    windMillError.setMessage("gdt ad onRenderFail");
                                    expressAdData.interactionListener.onADError(mAdInfo, windMillError);
                                }
                                if (listener != null) {
                                    WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "gdt onRenderFail");
                                    listener.onRenderFail(nativeAdData, adapterError);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onRenderSuccess---------" + adView.toString());
                    if (adDataList != null && adDataList.size() > 0) {
                        for (int i = 0; i < adDataList.size(); i++) {
                            ExpressAdData expressAdData = (ExpressAdData) adDataList.get(i);
                            NativeExpressADView adExpressView = (NativeExpressADView) expressAdData.getExpressAdView();
                            // Render success goes only to the ad's interaction listener, with the
                            // view's current width and height; the mediation listener is not told.
                            if (adExpressView != null && adExpressView.equals(adView) && adapter != null) {
                                AdInfo mAdInfo = adapter.getAdInFo(expressAdData);
                                if (expressAdData.interactionListener != null) {
                                    expressAdData.interactionListener.onADRenderSuccess(mAdInfo, adView, adView.getWidth(), adView.getHeight());
                                }
                            }
                        }
                    }
                }

                // Leaving the application is not forwarded to any listener.
                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onADClicked---------" + adView.toString());
                    if (adDataList != null && adDataList.size() > 0) {
                        for (int i = 0; i < adDataList.size(); i++) {
                            WMNativeAdData nativeAdData = adDataList.get(i);
                            ExpressAdData expressAdData = (ExpressAdData) nativeAdData;
                            NativeExpressADView adExpressView = (NativeExpressADView) expressAdData.getExpressAdView();
                            // A click goes to the ad's interaction listener first and then to the
                            // mediation listener.
                            if (adExpressView != null && adExpressView.equals(adView) && adapter != null) {
                                AdInfo mAdInfo = adapter.getAdInFo(expressAdData);
                                if (expressAdData.interactionListener != null) {
                                    expressAdData.interactionListener.onADClicked(mAdInfo);
                                }
                                if (listener != null) {
                                    listener.onADClicked(nativeAdData);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onADClosed---------" + adView.toString());
                    if (adDataList != null && adDataList.size() > 0) {
                        for (int i = 0; i < adDataList.size(); i++) {
                            ExpressAdData expressAdData = (ExpressAdData) adDataList.get(i);
                            NativeExpressADView adExpressView = (NativeExpressADView) expressAdData.getExpressAdView();
                            // Closing is passed to the ad's dislike callback as onSelected(0,
                            // "gdt", true); unlike the other view callbacks this one does not
                            // require adapter.
                            if (adExpressView != null && adExpressView.equals(adView)) {
                                if (expressAdData.dislikeCallback != null) {
                                    expressAdData.dislikeCallback.onSelected(0, "gdt", true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    WMLogUtil.d(WMLogUtil.TAG, "-----------onADExposure---------" + adView.toString());
                    if (adDataList != null && adDataList.size() > 0) {
                        for (int i = 0; i < adDataList.size(); i++) {
                            WMNativeAdData nativeAdData = adDataList.get(i);
                            ExpressAdData expressAdData = (ExpressAdData) nativeAdData;
                            NativeExpressADView adExpressView = (NativeExpressADView) expressAdData.getExpressAdView();
                            // Exposure reaches both listeners in the same order as a click does.
                            if (adExpressView != null && adExpressView.equals(adView) && adapter != null) {
                                AdInfo mAdInfo = adapter.getAdInFo(expressAdData);
                                if (expressAdData.interactionListener != null) {
                                    expressAdData.interactionListener.onADExposed(mAdInfo);
                                }
                                if (listener != null) {
                                    listener.onADExposure(nativeAdData);
                                }
                            }
                        }
                    }
                }
            };

            // When getBiddingType() returns 0 the request is built with the string from
            // getHbResponseStr(); any other value builds a request without it.
            if (adapter.getBiddingType() == 0) {
                expressAd = new NativeExpressAD(context, new ADSize(expressViewWidth, expressViewHeight), placementId, onNativeExpressADListener, adapter.getHbResponseStr());
            } else {
                expressAd = new NativeExpressAD(context, new ADSize(expressViewWidth, expressViewHeight), placementId, onNativeExpressADListener);
            }
            // Extra load parameters, when GdtUtil yields any, are attached before loadAD starts
            // the request.
            LoadAdParams params = GdtUtil.getLoadAdParams(ExpressNativeAdapter.class, localParams);
            if (params != null) {
                expressAd.setAdParams(params);
            }
            // With null localParams everything below is skipped: the dialog stays off and no video
            // option or duration limit is set.
            if (localParams != null) {
                Object temp = localParams.get("showDownloadDialog");
                // Only the String "1" enables the dialog; an Integer 1 fails this equals check.
                if (temp != null && temp.equals("1")) {
                    downloadDialogEnabled = true;
                } else {
                    downloadDialogEnabled = false;
                }
                Object autoPlayPolicy = localParams.get("autoPlayPolicy");
                Object autoPlayMuted = localParams.get("autoPlayMuted");
                Object detailPageMuted = localParams.get("detailPageMuted");
                VideoOption.Builder builder = new VideoOption.Builder();
                // Each cast to CharSequence throws for a non-text value, which the outer catch
                // reports as a load failure; text other than WIFI, ALWAYS or NEVER leaves the
                // policy unset.
                if (!TextUtils.isEmpty((CharSequence) autoPlayPolicy)) {
                    if (autoPlayPolicy.equals("WIFI")) {
                        builder.setAutoPlayPolicy(0);
                    } else if (autoPlayPolicy.equals("ALWAYS")) {
                        builder.setAutoPlayPolicy(1);
                    } else if (autoPlayPolicy.equals("NEVER")) {
                        builder.setAutoPlayPolicy(2);
                    }
                }
                // Only "1" and "0" change a mute flag; any other text leaves it unset.
                if (!TextUtils.isEmpty((CharSequence) autoPlayMuted)) {
                    if (autoPlayMuted.equals("1")) {
                        builder.setAutoPlayMuted(true);
                    } else if (autoPlayMuted.equals("0")) {
                        builder.setAutoPlayMuted(false);
                    }
                }
                if (!TextUtils.isEmpty((CharSequence) detailPageMuted)) {
                    if (detailPageMuted.equals("1")) {
                        builder.setDetailPageMuted(true);
                    } else if (detailPageMuted.equals("0")) {
                        builder.setDetailPageMuted(false);
                    }
                }
                // The video option is applied even when none of the three keys was given.
                expressAd.setVideoOption(builder.build());

                Object mins = localParams.get("minVideoDuration");
                Object maxs = localParams.get("maxVideoDuration");
                // A parsed minimum below 5 is ignored, so "3" sets nothing and "8" sets 8; if
                // parsing throws, 5 is set instead.
                if (!TextUtils.isEmpty((CharSequence) mins)) {
                    try {
                        int min = WMBidUtil.parseInt(mins);
                        if (min >= 5) {
                            expressAd.setMinVideoDuration(min);
                        }
                    } catch (Exception e) {
                        expressAd.setMinVideoDuration(5);
                    }
                }
                // Mirrors the minimum: values up to 60 are applied, larger ones are ignored, and a
                // parse failure sets 60.
                if (!TextUtils.isEmpty((CharSequence) maxs)) {
                    try {
                        int max = WMBidUtil.parseInt(maxs);
                        if (max <= 60) {
                            expressAd.setMaxVideoDuration(max);
                        }
                    } catch (Exception e) {
                        expressAd.setMaxVideoDuration(60);
                    }
                }
            }
            // Results of this request arrive later on the listener built above.
            expressAd.loadAD(adapter.getAdCount());
        } catch (Throwable throwable) {
            // Any throwable while building or starting the request, including the casts above, is
            // reported as a load failure carrying the throwable's message.
            SigmobLog.i("f catch throwable " + throwable);
            if (listener != null) {
                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
                listener.onNativeAdFailToLoad(adapterError);
            }
        }
    }

    @Override
    public void destroy() {
        // Only the SDK object reference is dropped; the wrappers in adDataList are left in place.
        if (expressAd != null) {
            expressAd = null;
        }
    }

    public ExpressNativeAdapter(WMCustomNativeAdapter adapter, AdapterListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public List<WMNativeAdData> getAdDataList() {
        return adDataList;
    }

    @Override
    public boolean hasAds() {
        // True once onADLoaded has added at least one wrapper, even one around a null view.
        return adDataList.size() > 0;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        try {
            // Returns a map with request_id from the first ad's LADI extra info when it is
            // present, an empty map when it is absent, and null when no ads are loaded or any step
            // here throws.
            if (adDataList != null && adDataList.size() > 0) {
                Map<String, Object> requestMap = new HashMap<>();

                ExpressAdData nativeAdData = (ExpressAdData) adDataList.get(0);
                LADI ladi = nativeAdData.ladi;
                if (ladi.getExtraInfo() != null && ladi.getExtraInfo().get("request_id") != null) {
                    requestMap.put("request_id", ladi.getExtraInfo().get("request_id").toString());
                }
                WMLogUtil.i("f------getMediaExtraOption " + ladi.getExtraInfo() + " " + requestMap);
                return requestMap;
            }

        } catch (Exception e) {

        }
        return null;
    }
}
