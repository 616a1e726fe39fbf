package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.BaseKSAd;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kuaishou interstitial, in two kinds: KuaiShouInterstitialAdapter (interaction ad), the entry that
 * AdapterUtil names, and KuaiShouInterstitialAd (full-screen video). The entry serves the interaction
 * ad itself, or for sub type 1 runs a KuaiShouInterstitialAd in its place; the kind in use reports to
 * the entry as its AdapterListener, and the entry reports to the connector.
 */
public abstract class BaseInterstitialAdapter extends WMCustomInterstitialAdapter implements AdapterListener {

    /**
     * The full-screen video run for sub type 1, or null.
     */
    BaseInterstitialAdapter fullScreen;

    public abstract void loadAd(String slotId);

    public abstract void showAd(Activity activity, Map<String, Object> options);

    /**
     * The SDK ad object, or null before a load.
     */
    public abstract Object getAd();

    public abstract void notifyBiddingResult(boolean isWin, Map<String, Object> map);

    public abstract void release();

    private BaseInterstitialAdapter inUse() {
        // Every entry call goes through here, so sub type 1 reaches the full-screen video and any
        // other type reaches this adapter.
        return fullScreen != null ? fullScreen : this;
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String slot = (String) serverExtra.get("placementId");
            // A trailing L or l is dropped, so "12345L" loads slot "12345". A null placementId
            // throws into the catch.
            if (slot.endsWith("L") || slot.endsWith("l")) {
                slot = slot.substring(0, slot.length() - 1);
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + slot + ":" + getInterstitialAdType());
            // Reset on every load so a former sub type 1 load cannot linger. The entry passes
            // itself as both arguments.
            fullScreen = getInterstitialAdType() == 1 ? new KuaiShouInterstitialAd(this, this) : null;
            inUse().loadAd(slot);
        } catch (Throwable e) {
            SigmobLog.e("ks load ", e);
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> parts, Map<String, Object> serverExtra) {
        // No readiness check here; the kind in use decides.
        inUse().showAd(activity, serverExtra);
    }

    @Override
    public Object getChannelObject() {
        return inUse().getAd();
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        Object ad = getChannelObject();
        // The ad must be a BaseKSAd, or the cast throws.
        return ad != null ? KuaiShouAdapterProxy.getRequestId(((BaseKSAd) ad).getMediaExtraInfo()) : null;
    }

    @Override
    public void destroyAd() {
        inUse().release();
    }

    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> localExtra) {
        SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult " + win + ":" + price);
        try {
            // The map is written before the bid info is built, so it must be mutable, or the put
            // throws into the catch.
            localExtra.put("isKS", "0");
            Map out = WMBidUtil.getBidInfoToOut(win, localExtra);
            Map info = WMBidUtil.getBidInfoWithChannel(getChannelId(), win, localExtra, out);
            // The channel info is preferred, and the outgoing info is used when it is null.
            inUse().notifyBiddingResult(win, KuaiShouAdapterProxy.castBiddingInfo(win, info != null ? info : out));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These listener calls pass each event of the kind in use straight to the connector.
     */
    @Override
    public void onInterstitialAdLoadSuccess(List<?> ads) {
        callLoadSuccess(ads);
    }

    @Override
    public void onInterstitialAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }

    @Override
    public void onInterstitialAdPreLoadSuccess() {
        SigmobLog.i(getClass().getSimpleName() + " onInterstitialAdPreLoadSuccess");
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(String price) {
        callLoadBiddingSuccess(new BidPrice(price));
    }

    @Override
    public void onInterstitialAdStartPlaying() {
        callVideoAdShow();
    }

    @Override
    public void onInterstitialAdClick() {
        callVideoAdClick();
    }

    @Override
    public void onInterstitialAdPlayEnd() {
        callVideoAdPlayComplete();
    }

    @Override
    public void onInterstitialAdClose() {
        callVideoAdClosed();
    }

    @Override
    public void onInterstitialAdFailToPlaying(WMAdapterError error) {
        callVideoAdPlayError(error);
    }
}
