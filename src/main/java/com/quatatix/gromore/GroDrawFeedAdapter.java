/*
 * Loads draw-feed ads through the TTAdNative SDK and passes them to the mediation layer as native
 * ad data. loadAd sizes an AdSlot from the screen, or from optional dp width and height entries in
 * the map, and then requests ads. On the SDK callback it keeps only ads whose mediation manager
 * reports express through reflection, and wraps each one in the shared ads list. Results and
 * failures go to the listener given in the constructor, and release clears that listener.
 * reportWin and reportLoss act on the first stored ad, so they only have an effect after a load
 * that kept at least one ad.
 */
package com.quatatix.gromore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GroDrawFeedAdapter extends NativeAdapterBase {
    /**
     * Holds the wrapped ads of the latest load. loadAd clears it first and the SDK callback fills
     * it, and hasAds, getAds and the bid reports all read it.
     */
    List<WMNativeAdData> ads = new ArrayList();
    NativeAdLoadListener adListener;
    /**
     * Reassigned for each express ad, so after the loop it holds the report of the last kept ad,
     * which is what onNativeAdLoadSuccess receives.
     */
    PathChainReport expressAdHolder;
    int templateType;

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 101 dp at density 1.5 gives 151.5,
     * plus 0.5 is 152.0, so the result is 152.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void reportWin(double price) {
        if (this.ads != null && this.ads.size() > 0) {
            // Only the first stored ad is told of the win. The cast requires its origin data to be
            // a TTDrawFeedAd.
            TTClientBidding originNativeAdData = (TTDrawFeedAd) this.ads.get(0).getOriginNativeAdData();
            if (originNativeAdData != null) {
                originNativeAdData.win(price);
            }
        }
    }

    @Override
    public void reportLoss(double price, String reason, String bidder) {
        if (this.ads != null && this.ads.size() > 0) {
            // Follows the same first-ad rule as reportWin and forwards price, reason and bidder
            // unchanged.
            TTClientBidding originNativeAdData = (TTDrawFeedAd) this.ads.get(0).getOriginNativeAdData();
            if (originNativeAdData != null) {
                originNativeAdData.loss(price, reason, bidder);
            }
        }
    }

    @Override
    public void loadAd(Context context, WMCustomNativeAdapter customAdapter, final String codeId, Map<String, Object> map) {
        try {
            // Clearing first means a failed load leaves hasAds false, and no ad from an earlier
            // load receives bid reports.
            this.ads.clear();
            SigmobLog.i("i loadAd " + codeId);
            // The screen size is the accepted size unless the map supplies a nonzero dp value.
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            if (map != null) {
                try {
                    if (map.get("ad_key_width") != null) {
                        Object widthValue = map.get("ad_key_width");
                        // The cast throws for any value that is not an Integer, and the catch
                        // below handles it. A value of 0 keeps the screen width.
                        if (!(widthValue == null || ((Integer) widthValue).intValue() == 0)) {
                            // The map value is in dp, so 360 at density 3.0 becomes 1080 pixels.
                            widthPixels = dpToPx(context, WMBidUtil.parseInt(String.valueOf(map.get("ad_key_width"))).intValue());
                        }
                    }
                    if (map.get("ad_key_height") != null) {
                        Object heightValue = map.get("ad_key_height");
                        if (heightValue != null && ((Integer) heightValue).intValue() != 0) {
                            heightPixels = dpToPx(context, WMBidUtil.parseInt(String.valueOf(map.get("ad_key_height"))).intValue());
                        }
                    }
                } catch (Exception e) {
                    // A failure on either key resets both dimensions to the screen size,
                    // discarding a width that was already converted.
                    WMLogUtil.d(WMLogUtil.TAG, "expressViewWidth:" + e.getMessage());
                    int defaultWidth = context.getResources().getDisplayMetrics().widthPixels;
                    heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                    widthPixels = defaultWidth;
                }
            }
            int acceptedWidth = widthPixels;
            int acceptedHeight = heightPixels;
            TTAdNative tTAdNative = GroAdapterProxy.getTTAdNative();
            AdSlot.Builder slotBuilder = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(acceptedWidth, acceptedHeight).setSupportDeepLink(true);
            slotBuilder.setUserID("");
            // A bidding type of 1 requests exactly one ad; any other type uses the adapter's
            // configured count.
            if (customAdapter.getBiddingType() == 1) {
                slotBuilder.setAdCount(1);
            } else {
                slotBuilder.setAdCount(customAdapter.getAdCount());
            }
            final WMCustomNativeAdapter nativeAdapter = customAdapter;
            // The callbacks read adListener each time they report, so calling release before they
            // arrive means nothing is reported.
            tTAdNative.loadDrawFeedAd(slotBuilder.build(), new TTAdNative.DrawFeedAdListener() {
                @Override
                public void onError(int errorCode, String message) {
                    if (GroDrawFeedAdapter.this.adListener != null) {
                        GroDrawFeedAdapter.this.adListener.onNativeAdFailToLoad(new WMAdapterError(errorCode, GroAdapterProxy.getReason(message), message + " codeId " + codeId));
                    }
                }

                @Override
                public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                    // A null or empty result is reported as a load failure, and the method returns
                    // whether or not a listener is set.
                    if (list == null || list.isEmpty()) {
                        if (GroDrawFeedAdapter.this.adListener != null) {
                            GroDrawFeedAdapter.this.adListener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is null or size be 0 " + codeId));
                            return;
                        }
                        return;
                    }
                    WMLogUtil.d(WMLogUtil.TAG, "-------------onDrawFeedAdLoad-----------" + list.size());
                    for (int index = 0; index < list.size(); index++) {
                        TTDrawFeedAd tTDrawFeedAd = list.get(index);
                        MediationNativeManager mediationManager = tTDrawFeedAd.getMediationManager();
                        boolean isExpress;
                        // isExpress is looked up reflectively; any failure counts as not express
                        try {
                            // A null mediation manager throws here, and the exception is caught
                            // below, so such an ad counts as not express.
                            Method method = mediationManager.getClass().getMethod("isExpress", new Class[0]);
                            if (method != null) {
                                isExpress = ((Boolean) method.invoke(mediationManager, new Object[0])).booleanValue();
                            } else {
                                isExpress = false;
                            }
                        } catch (Exception unused) {
                            isExpress = false;
                        }
                        // Ads that are not express are dropped without any report.
                        if (mediationManager != null && isExpress) {
                            GroDrawFeedAdapter groDrawFeedAdapter = GroDrawFeedAdapter.this;
                            // The report is built with the constructor's templateType and a final
                            // argument of 0, and it replaces the previous ad's report.
                            groDrawFeedAdapter.expressAdHolder = ExpressAdFactory.createReport(tTDrawFeedAd, groDrawFeedAdapter.templateType, codeId, 0);
                            GroNativeAdData groNativeAdData = new GroNativeAdData(tTDrawFeedAd, nativeAdapter, GroDrawFeedAdapter.this.expressAdHolder);
                            GroDrawFeedAdapter.this.ads.add(groNativeAdData);
                        }
                    }
                    // If every returned ad was dropped as not express, the load fails with its own
                    // message, separate from the empty-list case.
                    if (GroDrawFeedAdapter.this.ads.size() == 0) {
                        if (GroDrawFeedAdapter.this.adListener != null) {
                            GroDrawFeedAdapter.this.adListener.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads express is null:" + codeId));
                            return;
                        }
                        return;
                    }
                    if (GroDrawFeedAdapter.this.adListener != null) {
                        GroDrawFeedAdapter groDrawFeedAdapter2 = GroDrawFeedAdapter.this;
                        // Passes the same list object that getAds returns, together with the last
                        // ad's report.
                        groDrawFeedAdapter2.adListener.onNativeAdLoadSuccess(groDrawFeedAdapter2.ads, groDrawFeedAdapter2.expressAdHolder);
                    }
                }
            });
        } catch (Throwable throwable) {
            // Catches errors thrown while reading the map, building the slot or starting the
            // request, and reports them as a generic adapter load error.
            if (this.adListener != null) {
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), throwable.getMessage());
                NativeAdLoadListener nativeAdLoadListener = this.adListener;
                if (nativeAdLoadListener != null) {
                    nativeAdLoadListener.onNativeAdFailToLoad(error);
                }
            }
        }
    }

    @Override
    public boolean hasAds() {
        // This is true only after a load kept at least one express ad, and stays true until the
        // next loadAd clears the list.
        return this.ads.size() > 0;
    }

    /**
     * The listener and templateType are fixed here, and both are read later when load results are
     * reported.
     */
    public GroDrawFeedAdapter(NativeAdLoadListener nativeAdLoadListener, int templateType) {
        this.adListener = nativeAdLoadListener;
        this.templateType = templateType;
    }

    @Override
    public void release() {
        // Only the listener is dropped, so stored ads remain available to getAds and the bid
        // reports.
        this.adListener = null;
    }

    @Override
    public List<WMNativeAdData> getAds() {
        return this.ads;
    }
}
