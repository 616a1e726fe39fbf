package com.quatatix.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.models.BidPrice;

import java.util.Map;

/**
 * Loads CSJ's interstitial (full screen, or half screen for sub type 2; both come from
 * loadFullScreenVideoAd) and reports to the adapter's call* methods.
 */
public class TouTiaoInterstitialLoader implements TouTiaoInterstitialAdWrapper {
    private final TouTiaoInterstitialAdapter adapter;
    private TTFullScreenVideoAd ad;

    public TouTiaoInterstitialLoader(TouTiaoInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    public void load(String codeId, Map<String, Object> localParams) {
        // The adapter's user id goes with every request.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setUserID(adapter.getUserId());
        Object templateType = localParams.get("templateType");
        // A template type that is unset, "" or "0" gets a 500 x 500 express size; other values
        // leave the size unset. An Integer 0 does not equal "0" and so gets no size.
        if (templateType == null || templateType.equals("") || templateType.equals("0")) {
            builder.setExpressViewAcceptedSize(500.0f, 500.0f);
        }
        // Bidding type 0 loads against the bid response string the adapter holds.
        if (adapter.getBiddingType() == 0) {
            builder.withBid(adapter.getHbResponseStr());
        }
        TouTiaoAdapterProxy.getTTAdNative().loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                SigmobLog.i("TouTiaoInterstitialLoader onError " + code + ":" + message);
                adapter.callLoadFail(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message), message));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loaded) {
                ad = loaded;
                // In client bidding the bid is the "price" from the ad's media extra info; a
                // missing price bids "0".
                if (adapter.getBiddingType() == 1) {
                    Object price = loaded.getMediaExtraInfo().get("price");
                    adapter.callLoadBiddingSuccess(new BidPrice(price != null ? String.valueOf(price) : "0"));
                }
                // Fill type 1 reports success as soon as the ad loads. Fill type 0 waits for the
                // cache callback below.
                if (adapter.getFillType() == 1) {
                    adapter.callLoadSuccess(loaded);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            // Only this overload reports success; the overload without an argument does nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd loaded) {
                if (adapter.getFillType() == 0) {
                    adapter.callLoadSuccess(loaded);
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Both an ad and the mediation manager's own readiness are required.
        return ad != null && ad.getMediationManager().isReady();
    }

    @Override
    public void show(Activity activity, Map<String, Object> extra) {
        Object eCpm = extra.get("eCpm");
        // eCpm must be a numeric String. Any other type fails the cast, and non-numeric text makes
        // parseDouble throw.
        if (adapter.getBiddingType() == 1 && eCpm != null) {
            ad.setPrice(Double.parseDouble((String) eCpm));
        }
        // The listener is set before showFullScreenVideoAd so no callback of this show goes
        // unreported.
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                adapter.callVideoAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                adapter.callVideoAdClick();
            }

            @Override
            public void onAdClose() {
                adapter.callVideoAdClosed();
            }

            @Override
            public void onVideoComplete() {
                adapter.callVideoAdPlayComplete();
            }

            @Override
            public void onSkippedVideo() {
                adapter.callVideoAdSkipped();
            }
        });
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public void destroy() {
        if (ad != null) {
            ad.getMediationManager().destroy();
            // Set to null so isReady returns false, and notifyWin, notifyLoss and getExtraInfo do
            // nothing afterwards.
            ad = null;
        }
    }

    @Override
    public Object getAdObject() {
        return ad;
    }

    @Override
    public void notifyWin(double price) {
        if (ad != null) {
            ad.win(price);
        }
    }

    @Override
    public void notifyLoss(double price, String reason, String winBidder) {
        if (ad != null) {
            ad.loss(price, reason, winBidder);
        }
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return ad != null ? ad.getMediaExtraInfo() : null;
    }
}
