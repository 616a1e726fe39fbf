/*
 * Loads self-rendered native ad data through the ad SDK's NativeUnifiedAD and hands it to the
 * mediation layer. loadAd creates a listener, builds the SDK object, applies download-dialog and
 * video-duration settings from localParams and then starts the request. The listener wraps each
 * returned NativeUnifiedADData in a FeedAdHolder kept in adDataList and reports the result to the
 * AdapterListener and, on success, to the WMCustomNativeAdapter. onResume later walks the same
 * list to resume ad data tied to the resumed activity.
 */
package com.quatatix.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class UnifiedNativeAdapter extends NativeAdAdapter {
    List<WMNativeAdData> adDataList = new ArrayList<>();
    WMCustomNativeAdapter adapter;
    AdapterListener listener;
    /**
     * Passed unchanged into every FeedAdHolder built from a load.
     */
    boolean bidFlag;
    private NativeUnifiedAD unifiedAd;
    /**
     * Read by onADLoaded when results arrive, so the value set from localParams after the listener
     * is built is the one applied.
     */
    boolean downloadDialogEnabled = false;

    @Override
    public void loadAd(final Context context, final String placementId, Map<String, Object> option, final Map<String, Object> localParams) {
        try {
            // Clearing first keeps each success list limited to the ads of this load.
            adDataList.clear();
            downloadDialogEnabled = false;
            SigmobLog.i("g loadAd " + placementId);
            NativeADUnifiedListener gdtNativeADUnifiedListener = new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    SigmobLog.i(adapter.getClass().getSimpleName() + " onADLoad()");
                    if (list != null && !list.isEmpty()) {
                        // The first nonzero ECPM among non-null items is reported, so ECPMs 0, 0
                        // and 95 give 95.
                        int ecpm = 0;
                        for (int i = 0; i < list.size(); i++) {
                            NativeUnifiedADData adData = list.get(i);
                            if (adData != null && downloadDialogEnabled) {
                                adData.setDownloadConfirmListener(GDTAdapterProxy.DOWNLOAD_CONFIRM_LISTENER);
                            }
                            // Each holder gets localParams and bidFlag; a null item is still
                            // wrapped and listed.
                            FeedAdHolder ad = new FeedAdHolder(adData, adapter, localParams, bidFlag);
                            adDataList.add(ad);
                            if (ecpm == 0 && adData != null) {
                                ecpm = adData.getECPM();
                            }
                        }
                        if (listener != null) {
                            listener.onNativeAdLoadSuccess(adDataList, ecpm);
                        }
                        if (adapter != null) {
                            adapter.callLoadSuccess((Object) list);
                        }
                    } else {
                        if (listener != null) {
                            WMAdapterError windMillError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId);
                            listener.onNativeAdFailToLoad(windMillError);
                        }
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    SigmobLog.i(adapter.getClass().getSimpleName() + " onNoAD " + adError.getErrorCode() + ":" + adError.getErrorMsg());
                    if (listener != null) {
                        WMAdapterError windMillError = new WMAdapterError(adError.getErrorCode(),
                                GDTAdapterProxy.getDetailCode(adError.getErrorMsg()), adError.getErrorMsg());
                        listener.onNativeAdFailToLoad(windMillError);
                    }
                }
            };
            // Bidding type 0 adds the bid response string to the request; other types build it
            // without one.
            if (adapter.getBiddingType() == 0) {
                unifiedAd = new NativeUnifiedAD(context, placementId, gdtNativeADUnifiedListener, adapter.getHbResponseStr());
            } else {
                unifiedAd = new NativeUnifiedAD(context, placementId, gdtNativeADUnifiedListener);
            }
            // With null localParams the dialog stays off and no duration limits are set.
            if (localParams != null) {
                Object temp = localParams.get("showDownloadDialog");
                if (temp != null && temp.equals("1")) {
                    downloadDialogEnabled = true;
                } else {
                    downloadDialogEnabled = false;
                }
                Object mins = localParams.get("minVideoDuration");
                Object maxs = localParams.get("maxVideoDuration");

                // Minimums below 5 and maximums above 60 are ignored; a value whose parsing throws
                // is replaced by 5 or 60 respectively.
                if (!TextUtils.isEmpty((CharSequence) mins)) {
                    try {
                        int min = WMBidUtil.parseInt(mins);
                        if (min >= 5) {
                            unifiedAd.setMinVideoDuration(min);
                        }
                    } catch (Exception e) {
                        unifiedAd.setMinVideoDuration(5);
                    }
                }
                if (!TextUtils.isEmpty((CharSequence) maxs)) {
                    try {
                        int max = WMBidUtil.parseInt(maxs);
                        if (max <= 60) {
                            unifiedAd.setMaxVideoDuration(max);
                        }
                    } catch (Exception e) {
                        unifiedAd.setMaxVideoDuration(60);
                    }
                }
            }
            // loadData receives the extra parameters when GdtUtil yields any, otherwise only the
            // ad count.
            LoadAdParams params = GdtUtil.getLoadAdParams(UnifiedNativeAdapter.class, localParams);
            if (params != null) {
                unifiedAd.loadData(adapter.getAdCount(), params);
            } else {
                unifiedAd.loadData(adapter.getAdCount());
            }
        } catch (Throwable throwable) {
            // A throwable anywhere above, such as a non-text duration value failing its cast, is
            // reported as a load failure with the throwable's message.
            SigmobLog.i("g catch throwable " + throwable);
            if (listener != null) {
                WMAdapterError windMillError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
                listener.onNativeAdFailToLoad(windMillError);
            }
        }
    }

    @Override
    public boolean hasAds() {
        return adDataList.size() > 0;
    }

    @Override
    public void destroy() {
        // Only the SDK object reference is dropped; the holders stay in adDataList.
        if (unifiedAd != null) {
            unifiedAd = null;
        }
    }

    public UnifiedNativeAdapter(boolean bidFlag, WMCustomNativeAdapter adapter, AdapterListener listener) {
        this.bidFlag = bidFlag;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onResume(Activity activity) {
        // Only holders whose stored activity reference equals the resumed activity are resumed; a
        // holder with no reference, a cleared one, or another activity is skipped.
        if (adDataList != null) {
            for (WMNativeAdData ad : adDataList) {
                if (ad instanceof FeedAdHolder) {
                    FeedAdHolder holder = (FeedAdHolder) ad;
                    if (holder.activityRef != null && activity.equals(holder.activityRef.get())) {
                        if (holder.nativeAdData != null) {
                            holder.nativeAdData.resume();
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<WMNativeAdData> getAdDataList() {
        return adDataList;
    }


    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (adDataList != null && adDataList.size() > 0) {
            // The request id map comes from the first holder's ad data; null is returned when
            // nothing is loaded.
            FeedAdHolder nativeAdData = (FeedAdHolder) adDataList.get(0);
            return GDTAdapterProxy.getRequestId(nativeAdData.nativeAdData.getExtraInfo());
        }
        return null;
    }

}
