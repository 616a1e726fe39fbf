/*
 * Chooses one KuaiShouNativeDelegate for a native ad request, picking the delegate class from
 * getNativeAdType and getNativeType, and forwards nearly every later call to it. The delegate
 * receives this adapter as its LoadCallback, so its results come back through onNativeAdFailToLoad
 * and onNativeAdLoadSuccess, which turn them into load, bid and failure events. Each supported
 * loadAd replaces the delegate field, and ready state, ad list, request info and bidding results
 * all come from the delegate created last.
 */
package com.quatatix.kuaishou;

import android.content.Context;

import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public class KuaiShouNativeAdAdapter extends WMCustomNativeAdapter implements KuaiShouNativeDelegate.LoadCallback {

    /**
     * Null until the first supported loadAd; an unsupported type leaves any previous delegate in
     * place.
     */
    private KuaiShouNativeDelegate delegate;

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // A null placementId throws on endsWith, and the Throwable catch turns that into a
            // load failure.
            String slot = (String) localExtra.get("placementId");
            // drop a trailing long-literal suffix from the placement id
            if (slot.endsWith("L") || slot.endsWith("l")) {
                // For example, "12345L" becomes "12345".
                slot = slot.substring(0, slot.length() - 1);
            }
            int nativeType = getNativeType();
            int nativeAdType = getNativeAdType();
            SigmobLog.i(this.getClass().getSimpleName() + " loadAd:" + slot + ":" + nativeAdType + ":" + nativeType);

            // Type 0 splits on nativeType: 1 selects ConfigFeedNativeAdapter and 2 selects
            // DrawNativeAdapter. Type 1 always uses NativeAdapter, and any other combination fails
            // the load without creating a delegate.
            if (nativeAdType == 0) {
                if (nativeType == 1) {
                    delegate = new ConfigFeedNativeAdapter(this);
                    delegate.loadAd(this, slot, serverExtra, localExtra);
                } else if (nativeType == 2) {
                    delegate = new DrawNativeAdapter(this);
                    delegate.loadAd(this, slot, serverExtra, localExtra);
                } else {
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeType"));
                }
            } else if (nativeAdType == 1) {
                delegate = new NativeAdapter(this);
                delegate.loadAd(this, slot, serverExtra, localExtra);
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "not support nativeAdType"));
            }
        } catch (Throwable e) {
            // Throwable rather than Exception is caught, so errors raised while a delegate is
            // created or started also end as load failures.
            SigmobLog.e("ks load ", e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));

        }
    }

    @Override
    public void destroyAd() {
        if (delegate != null) {
            // The delegate reference is kept after release.
            delegate.release();
        }
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {

        if (delegate != null) {
            return delegate.getRequestInfo();
        }
        return null;
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        if (delegate != null) {
            return delegate.getAds();
        }
        return null;
    }

    @Override
    public boolean isReady() {
        // Any Throwable from hasAds is swallowed, and the adapter reports not ready.
        try {
            if (delegate != null) {
                return delegate.hasAds();
            }
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public void notifyBiddingResult(boolean win, String winPrice, Map<String, Object> localExtra) {
        StringLogger.appendAndLog(new StringBuilder().append(this.getClass().getSimpleName())
                .append(" notifyBiddingResult ").append(win).append(":"), winPrice);

        try {
            if (delegate != null) {
                // Mutates the caller's localExtra. Channel-specific bid info is preferred, with
                // the generic map from getBidInfoToOut used when it is null.
                localExtra.put("isKS", "0");
                Map out = WMBidUtil.getBidInfoToOut(win, localExtra);
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----1" + ":" + getChannelId() + ":" + win + ":" + localExtra + ":" + out);
                Map info = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, localExtra, out);
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----2" + ":" + info);
                if (info != null) {
                    info = KuaiShouAdapterProxy.castBiddingInfo(win, info);
                } else {
                    info = KuaiShouAdapterProxy.castBiddingInfo(win, out);
                }
                SigmobLog.i(this.getClass().getSimpleName() + " notifyBiddingResult-----3" + ":" + info.size() + " " + info);
                // Applying the win or loss to the ad is left to the delegate.
                delegate.notifyBiddingResult(win, info);

            }
        } catch (Exception e) {
            // Failures are only printed; a bidding notification raises no error event.
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeAdFailToLoad(WMAdapterError error) {
        // Delegate errors are passed through unchanged.
        callLoadFail(error);
    }

    @Override
    public void onNativeAdLoadSuccess(List<WMNativeAdData> list, String price) {
        // In bidding type 1 the delegate's price is taken as the price string, and the bid is
        // reported before load success.
        if (delegate != null && getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(price));
        }
        // Load success is reported for every list the delegate delivers, whatever the bidding
        // type.
        callLoadSuccess(list);
    }
}
