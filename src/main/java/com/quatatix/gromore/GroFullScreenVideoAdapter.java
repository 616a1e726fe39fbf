/*
 * Adapts a mediation full-screen video ad from the bytedance SDK to the WindMill interstitial
 * adapter callbacks. loadAd builds an AdSlot and requests the ad. Its listener stores the loaded
 * ad, attaches an interaction listener that forwards show, click, close, complete and skip events,
 * reports a bid price when the bidding type is 1, and signals load success either at load or on
 * cache, depending on the fill type. showAd, notifyWin, notifyLoss, getEcpmInfo and isReady only
 * act once the load callback has stored the ad. destroy clears both the ad and the adapter field,
 * after which every callback checks the adapter and does nothing.
 */
package com.quatatix.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;
import com.quatatix.vivatb.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

public final class GroFullScreenVideoAdapter extends BaseFullScreenAdapter {

    /**
     * Assigned only in the load callback and cleared by destroy, so it is null before a successful
     * load and after destroy.
     */
    TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Set only when a load succeeds with bidding type 1; otherwise it stays null and is passed to
     * the show report as null.
     */
    PathChainReport bidInfo;
    /**
     * Target of every forwarded event; destroy sets it to null, and each callback checks it before
     * use.
     */
    WMCustomInterstitialAdapter adapter;
    /**
     * Passed unchanged to ExpressAdFactory.createReport when the bid report is built.
     */
    int adIndex;

    public GroFullScreenVideoAdapter(WMCustomInterstitialAdapter adapter,int adIndex){
        this.adapter = adapter;
        this.adIndex = adIndex;
    }

    @Override
    public Object getAd() {
        return ttFullScreenVideoAd;
    }

    @Override
    public Map<String, Object> getEcpmInfo() {
        // Returns an empty map when there is no ad, no mediation manager or no show eCPM;
        // otherwise it holds the three adn keys taken from the show eCPM.
        Map<String, Object> map = new HashMap<>();
        if (ttFullScreenVideoAd != null) {
            MediationBaseManager manager = ttFullScreenVideoAd.getMediationManager();
            if (manager != null) {
                MediationAdEcpmInfo bestEcpm = manager.getShowEcpm();
                if (bestEcpm != null) {
                    map.put("adnName", bestEcpm.getSdkName());
                    map.put("adnNetworkRitId", bestEcpm.getSlotId());
                    map.put("adnEcpm", bestEcpm.getEcpm());
                }
            }
        }
        return map;
    }

    private void notifyPlayError(WMAdapterError error) {
        // The field is copied to a local before the null check, so a destroy that clears it
        // between the check and the call does not throw.
        WMCustomInterstitialAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.callVideoAdPlayError(error);
        }
    }

    @Override
    public void notifyWin(double price) {
        // Before a load or after destroy the field is null, so the win notice is dropped.
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.win(price);
        }
    }

    @Override
    public void notifyLoss(double winPrice, String lossReason, String winBidder) {
        if (ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.loss(winPrice, lossReason, winBidder);
        }
    }

    @Override
    public void showAd(Activity activity, Map<String, Object> map) {
        try {
            // After destroy the ad field is null, so this goes to the else branch, whose error
            // notifyPlayError then drops because the adapter is also null.
            if (ttFullScreenVideoAd != null) {
                if (adapter.getBiddingType() == 1){
                    // The value must be a String holding a number, for example "12.5", which gives
                    // a price of 12.5; any other type or text throws and is reported as a play
                    // error by the catch below.
                    Object eCpm = map.get("eCpm");
                    if(eCpm != null){
                        // Bidding: pass the caller's eCpm on as the ad's price
                        ttFullScreenVideoAd.setPrice(Double.parseDouble((String) eCpm));
                    }
                }
                ttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    // A new listener is created on each showAd call, so click-download is reported
                    // at most once per call, on the first active-download callback.
                    private boolean downloadCallbackSent = false;

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloadCallbackSent && adapter != null) {
                            downloadCallbackSent = true;
                            adapter.callVideoAdClickDownload();
                        }
                    }

                    // Paused, failed, finished, installed and idle download states are not
                    // forwarded to the adapter.
                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }

                    @Override
                    public void onIdle() {

                    }
                });
                // The show events arrive through the interaction listener attached in the load
                // callback, not through this call.
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            } else {
                notifyPlayError(
                        new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                                "mTTFullScreenVideoAd is null when show"));
            }
        } catch (Throwable throwable) {
            // Any throwable from price parsing, listener setup or the show call becomes a play
            // error instead of propagating to the caller.
            notifyPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                    "TT catch error when show " + throwable.toString()));
        }
    }

    /**
     * Load failures are sent only while the adapter is set. After destroy they are dropped.
     */
    public final void notifyLoadFailed(WMAdapterError error) {
        WMCustomInterstitialAdapter currentAdapter = adapter;
        if (currentAdapter != null) {
            currentAdapter.callLoadFail(error);
        }
    }

    @Override
    public final void loadAd(final String placementId, Map<String, Object> map) {
        try {
            TTAdNative.FullScreenVideoAdListener fullScreenVideoListener =
                    new TTAdNative.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            WMLogUtil.i(
                                    "-----Gro" + "-message: " + message);
                            // The SDK code and raw message are kept, and GroAdapterProxy.getReason
                            // maps the message to the reason text.
                            notifyLoadFailed(new WMAdapterError(code,
                                    GroAdapterProxy.getReason(message),
                                    message));
                        }

                        @Override
                        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd loadedAd) {
                            // The ad is stored before listeners are attached, so getAd, isReady,
                            // notifyWin and notifyLoss work from this point on.
                            ttFullScreenVideoAd = loadedAd;
                            // Before forwarding an event, each callback copies the current show
                            // eCPM into the adapter via toGroEcpm, provided the ad and its
                            // mediation manager are still present.
                            loadedAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    // The adapter check comes first, so after destroy no show
                                    // event, eCPM update or show report is sent.
                                    if (adapter != null) {
                                        if(ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null){
                                            adapter.setGroEcpm(ExpressAdFactory.toGroEcpm(ttFullScreenVideoAd.getMediationManager().getShowEcpm()));
                                        }
                                        adapter.callVideoAdShow();
                                        // Report the show together with the bid info
                                        AdShowReporter.reportShow(adapter, bidInfo);
                                    }
                                }

                                @Override
                                public void onAdVideoBarClick() {
                                    // A click on the video bar is forwarded as a video ad click.
                                    if (adapter != null) {
                                        if(ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null){
                                            adapter.setGroEcpm(ExpressAdFactory.toGroEcpm(ttFullScreenVideoAd.getMediationManager().getShowEcpm()));
                                        }
                                        adapter.callVideoAdClick();
                                    }

                                }

                                @Override
                                public void onAdClose() {

                                    // Closing refreshes the eCPM one last time before the close
                                    // event reaches the adapter.
                                    if (adapter != null) {
                                        if(ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null){
                                            adapter.setGroEcpm(ExpressAdFactory.toGroEcpm(ttFullScreenVideoAd.getMediationManager().getShowEcpm()));
                                        }
                                        adapter.callVideoAdClosed();
                                    }
                                }

                                @Override
                                public void onVideoComplete() {
                                    // Completion and skip are reported as separate events; which
                                    // of them fires depends on the SDK.
                                    if (adapter != null) {
                                        if(ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null){
                                            adapter.setGroEcpm(ExpressAdFactory.toGroEcpm(ttFullScreenVideoAd.getMediationManager().getShowEcpm()));
                                        }
                                        adapter.callVideoAdPlayComplete();
                                    }
                                }

                                @Override
                                public void onSkippedVideo() {
                                    if (adapter != null) {
                                        if(ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null){
                                            adapter.setGroEcpm(ExpressAdFactory.toGroEcpm(ttFullScreenVideoAd.getMediationManager().getShowEcpm()));
                                        }
                                        adapter.callVideoAdSkipped();
                                    }
                                }
                            });

                            // With bidding type 1, the bid success is sent before any load
                            // success, so under fill type 1 the caller receives the price first
                            // and then success.
                            if (ttFullScreenVideoAd != null && adapter != null && adapter.getBiddingType() == 1) {
                                // Bidding: build the bid report and pass its price on
                                bidInfo = ExpressAdFactory.createReport(ttFullScreenVideoAd, adIndex, placementId, 0);
                                // The report's highest price is turned into a string for BidPrice;
                                // for example 8.0 becomes "8.0".
                                BidPrice bidPrice = new BidPrice(String.valueOf(bidInfo.highestPrice));
                                adapter.callLoadBiddingSuccess(bidPrice);
                            }

                            // Fill type 1 signals success as soon as the ad loads; fill type 0
                            // waits for the cache callback below; any other value signals neither.
                            if (adapter != null && adapter.getFillType() == 1){
                                adapter.callLoadSuccess();
                            }
                        }

                        // Only the overload that receives the ad signals success; this one does
                        // nothing.
                        @Override
                        public void onFullScreenVideoCached() {
                        }

                        @Override
                        public void onFullScreenVideoCached(
                                TTFullScreenVideoAd ttFullScreenVideoAd) {
                            WMLogUtil.i("---Gro---onFullScreenVideoCached ");
                            // The parameter shadows the field and is not used; success here
                            // depends only on the fill type being 0.
                            if (adapter != null && adapter.getFillType() == 0){
                                adapter.callLoadSuccess();
                            }
                        }
                    };

            TTAdNative mTTAdNative =
                    GroAdapterProxy.getTTAdNative();

            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setUserID("");

            Object templateType = map.get("templateType");
            // Because equals is called on an Object, only the String values "" and "0" match, so
            // an Integer 0 would not select the 500 by 500 express size.
            if (templateType == null || templateType.equals("") || templateType.equals("0")) {
                builder.setExpressViewAcceptedSize(500, 500);
            }

            // Asks the mediation layer to include per-network load error details in its failures.
            builder.setMediationAdSlot(new MediationAdSlot.Builder()
                    .setExtraObject("show_adn_load_error_detail", true)
                    .build());

            // The result arrives through fullScreenVideoListener: either onError or the load
            // callback, followed by the cache callback.
            mTTAdNative.loadFullScreenVideoAd(
                    builder.build(), fullScreenVideoListener);
        } catch (final Throwable e) {
            // Setup exceptions, such as a missing placement map or a failure to get TTAdNative,
            // are turned into a load failure and dropped if the adapter was already destroyed.
            notifyLoadFailed(new WMAdapterError(
                    WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    "TT catch error load " + e.toString()));
        }
    }

    @Override
    public boolean isReady() {
        // Readiness needs a stored ad, its mediation manager and that manager's own ready state,
        // so it is false before load and after destroy.
        return ttFullScreenVideoAd != null && ttFullScreenVideoAd.getMediationManager() != null && ttFullScreenVideoAd.getMediationManager().isReady();
    }

    @Override
    public void destroy() {
        if (ttFullScreenVideoAd != null){
            // The mediation manager is destroyed before the reference is dropped, so later calls
            // see a null ad and do nothing.
            ttFullScreenVideoAd.getMediationManager().destroy();
            ttFullScreenVideoAd = null;
        }
        // Clearing the adapter makes every pending SDK callback a no-op, because each of them
        // checks this field before forwarding.
        adapter = null;
    }
}
