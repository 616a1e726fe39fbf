/*
 * Loads a self-rendered feed ad through the mediation SDK and shows it as an interstitial through
 * the WindMill framework. loadAd keeps the first non-express ad from the result, wraps it in a
 * FeedAdHolder and sets the loaded flag; in bidding mode it also builds a price report. showAd
 * requires that state, then builds an InterstitialViewManager whose callbacks refresh the show
 * eCPM and forward clicks, shows and closes, and it attaches a download listener that reports the
 * first download once. destroyAd clears the holder and the flag, so a new load is needed before
 * the next show.
 */
package com.quatatix.gromore;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.cyronor.libs.util.UiHelper;
import com.quatatix.toutiao.FeedAdHolder;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomInterstitialAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.widget.InterstitialViewManager;
import com.quatatix.vivatb.widget.ViewInteractionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interstitial adapter that draws a non-express feed ad through InterstitialViewManager rather
 * than the SDK's express view.
 */
public class GroNIAdapter extends WMCustomInterstitialAdapter {


    private TTFeedAd feedAd;
    /**
     * True only between a successful onFeedAdLoad and destroyAd or the next loadAd.
     */
    private boolean loaded = false;
    /**
     * Holder built from feedAd after loading; showAd passes it to the view manager and the
     * download listener, and destroyAd destroys it.
     */
    private FeedAdHolder viewWrapper;
    private int floorPrice = 0;

    /**
     * Bidding report built on load in bidding mode; it stays null otherwise and is passed as null
     * to AdShowReporter.
     */
    private PathChainReport wrapper;

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            // Readiness is cleared at the start of every load, so isReady is false until the new
            // result arrives.
            loaded = false;
            floorPrice = ExpressAdFactory.parseFloorPrice(localExtra);
            String placementId = (String) localExtra.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);

            // A new TTAdNative is created from the context for each load, asking for one ad.
            TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setExpressViewAcceptedSize(340, 0)
                    .setSupportDeepLink(true).setAdCount(1)
                    .setUserID("").build(), new TTAdNative.FeedAdListener() {


                @Override
                public void onError(int code, String message) {
                    StringLogger.appendAndLog(new StringBuilder().append(GroNIAdapter.this.getClass().getSimpleName())
                            .append(" onError ").append(code).append(":"), message);
                    callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    SigmobLog.i(GroNIAdapter.this.getClass().getSimpleName() + " onFeedAdLoad()");
                    if (ads != null && !ads.isEmpty()) {
                        // Scans in order and keeps the first ad whose mediation manager exists and
                        // is not express; with [express, non-express, non-express] the ad at index
                        // 1 is kept and ads without a manager are skipped.
                        for (int i = 0; i < ads.size(); i++) {
                            TTFeedAd ttFeedAd = ads.get(i);
                            MediationNativeManager mediationManager = ttFeedAd.getMediationManager();
                            //不是模板渲染 取一个非模板渲染的广告
                            if (mediationManager != null && !mediationManager.isExpress()) {
                                feedAd = ttFeedAd;
                                break;
                            }
                        }
                        // The load succeeds only when a non-express ad has been stored; loaded,
                        // the holder and, in bidding mode, the report are all set before
                        // callLoadSuccess.
                        if (feedAd != null) {
                            loaded = true;
                            viewWrapper = new FeedAdHolder(feedAd, getChannelId());
                            if (getBiddingType() == 1) {
                                wrapper = ExpressAdFactory.createReport(feedAd, floorPrice, placementId, 0);
                                BidPrice bidPrice = new BidPrice(String.valueOf(wrapper.highestPrice));
                                callLoadBiddingSuccess(bidPrice);
                            }
                            callLoadSuccess();
                        } else {
                            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                    "ads is not null but all isExpress " + placementId));
                        }
                    } else {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "ads is null or size be 0 " + placementId));
                    }
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    UiHelper.appendErrorMessage(e, new StringBuilder("catch TT loadAd error "))));
        }
    }

    @Override
    public void notifyBiddingResult(boolean success, String message, Map<String, Object> carrier) {
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult ")
                .append(success).append(":"), message);
        try {
            // Nothing is sent to the SDK when no ad is held; a missing key in the bid info makes
            // parseDouble throw, and the catch below ignores it.
            if (feedAd != null) {
                Map<String, Object> info = WMBidUtil.getBidInfoToOut(success, carrier);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + success + ":" + carrier + ":" + info);
                Map<String, Object> channelInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), success, carrier, info);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelInfo);
                Map<String, Object> bidInfo = null;
                // Channel-specific bid info is preferred, falling back to the general info when it
                // is null.
                if (channelInfo != null) {
                    bidInfo = GroAdapterProxy.castBiddingInfo(success, channelInfo);
                } else {
                    bidInfo = GroAdapterProxy.castBiddingInfo(success, info);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + bidInfo);
                if (success) {
                    feedAd.win(Double.parseDouble(String.valueOf(bidInfo.get("auctionBidToWin"))));
                } else {
                    feedAd.loss(Double.parseDouble(String.valueOf(bidInfo.get("auctionPrice"))), String.valueOf(bidInfo.get("lossReason")), String.valueOf(bidInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
        // feedAd itself is not cleared here; isReady still turns false through loaded and
        // viewWrapper.
        if (viewWrapper != null) {
            viewWrapper.destroy();
            viewWrapper = null;
        }
        loaded = false;
    }

    @Override
    public Object getChannelObject() {
        return feedAd;
    }


    @Override
    public boolean isReady() {
        // All three conditions come from the same successful load and are checked again at the
        // start of showAd.
        return loaded && feedAd != null && viewWrapper != null;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        if (feedAd != null) {
            return GroAdapterProxy.getRequestId(feedAd.getMediaExtraInfo());
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> options, Map<String, Object> localExtra) {
        try {
            // Showing before a successful load or after destroyAd reports a play error and
            // returns.
            if (feedAd == null || viewWrapper == null || !loaded) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "成功加载广告后再进行广告展示！"));
                return;
            }
            // In bidding mode the eCpm string from localExtra is set as the ad's price; a value
            // that is not a String or not numeric throws and ends in the catch below as a play
            // error.
            if (getBiddingType() == 1) {
                Object eCpm = localExtra.get("eCpm");
                if (eCpm != null) {
                    feedAd.setPrice(Double.parseDouble((String) eCpm));
                }
            }
            // The manager's callbacks keep the eCPM current before each click, close and show is
            // forwarded.
            InterstitialViewManager viewManager = new InterstitialViewManager(
                    activity, viewWrapper, localExtra, new ViewInteractionListener() {
                @Override
                public void onAdClick() {
                    if (feedAd != null && feedAd.getMediationManager() != null)
                        setGroEcpm(ExpressAdFactory.toGroEcpm(feedAd.getMediationManager().getShowEcpm()));
                    callVideoAdClick();
                }

                @Override
                public void onAdClose() {
                    if (feedAd != null && feedAd.getMediationManager() != null)
                        setGroEcpm(ExpressAdFactory.toGroEcpm(feedAd.getMediationManager().getShowEcpm()));
                    callVideoAdClosed();
                }

                @Override
                public void onAdShowError(WMAdapterError error) {
                    callVideoAdPlayError(error);
                }

                @Override
                public void onAdShow() {
                    if (feedAd != null && feedAd.getMediationManager() != null)
                        setGroEcpm(ExpressAdFactory.toGroEcpm(feedAd.getMediationManager().getShowEcpm()));
                    callVideoAdShow();
                    AdShowReporter.reportShow(GroNIAdapter.this, wrapper);
                }
            });
            // A new listener, with its own flag, is attached on every showAd call.
            viewWrapper.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    // The first active-download event reports a download click; later progress
                    // events for the same listener are ignored.
                    if (!downloaded) {
                        downloaded = true;
                        callVideoAdClickDownload();
                    }
                }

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


                // Per-listener flag that limits callVideoAdClickDownload to one call for each
                // show.
                private boolean downloaded = false;
            });
            // Tips are set before show so they are in place when the view appears.
            viewManager.setTips(getTips());
            viewManager.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // The error message comes from the throwable and may be null.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), throwable.getMessage()));
        }
    }

}
