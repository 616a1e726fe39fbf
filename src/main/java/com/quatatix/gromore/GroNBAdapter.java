/*
 * Loads one self-rendered feed ad through the mediation SDK and turns it into a banner view for
 * the WindMill banner framework. loadAd builds the ad slot; the SDK listener checks the returned
 * ad, wraps it in a FeedAdHolder and hands it to a BannerViewManager, whose render callbacks
 * finish the load. The ad and the rendered view are kept in fields that isReady, getBannerView,
 * notifyBiddingResult and destroyAd read, so those only act once rendering has succeeded. The
 * interaction callbacks refresh the show eCPM before they forward clicks, shows and closes to the
 * framework.
 */
package com.quatatix.gromore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.cyronor.libs.util.UiHelper;
import com.quatatix.toutiao.FeedAdHolder;
import com.cyronor.libs.log.StringLogger;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.custom.WMCustomBannerAdapter;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.widget.BannerViewInteractionListener;
import com.quatatix.vivatb.widget.BannerViewManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Banner adapter that renders a non-express feed ad locally rather than using the SDK's express
 * view.
 */
public class GroNBAdapter extends WMCustomBannerAdapter {


    /**
     * Ad taken from the first entry of the load result; it stays null until then and again after
     * destroyAd.
     */
    private TTFeedAd feedAd;
    /**
     * Set only in onAdRenderSuccess with a non-null view, so isReady depends on it.
     */
    private View bannerView;
    /**
     * Banner size passed to BannerViewManager; 0 when the server extras give no size.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Floor price parsed from localExtra on each load and used only when building the bidding
     * report.
     */
    private int floorPrice = 0;

    /**
     * Bidding report created after a successful render in bidding mode; otherwise it stays null
     * and is passed as null to AdShowReporter.
     */
    private PathChainReport wrapper;

    @Override
    public void loadAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        try {
            String placementId = (String) localExtra.get("placementId");
            floorPrice = ExpressAdFactory.parseFloorPrice(localExtra);
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            // A null context fails fast before any SDK request is made.
            if (context == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                        "loadAd with context is null"));
                return;
            }
            if (serverExtra != null) {
                try {
                    Object sizeValue = serverExtra.get("ad_key_width");
                    // The cast to int throws if the value is not an Integer; the catch below then
                    // leaves width and height unchanged.
                    if (sizeValue != null && (int) sizeValue != 0) {
                        width = WMBidUtil.parseInt(String.valueOf(sizeValue));
                    }
                    // The assignment inside the condition reuses sizeValue. A zero or missing height keeps
                    // the previous value, which starts at 0.
                    if ((sizeValue = serverExtra.get("ad_key_height")) != null && (int) sizeValue != 0) {
                        height = WMBidUtil.parseInt(String.valueOf(sizeValue));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The slot asks for a single ad; width and height from the server extras are not
            // passed to the slot, only to BannerViewManager.
            AdSlot.Builder slotBuilder = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(placementId)
                    //期望模板广告view的size
                    .setExpressViewAcceptedSize(340, 0)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setUserID("");
            // Both the success and error paths of this listener end in exactly one callLoadSuccess
            // or callLoadFail, except that render errors arrive later through onAdRenderError.
            GroAdapterProxy.getTTAdNative().loadFeedAd(slotBuilder.build(), new TTAdNative.FeedAdListener() {

                @Override
                public void onError(int code, String message) {
                    StringLogger.appendAndLog(new StringBuilder().append(GroNBAdapter.this.getClass().getSimpleName())
                            .append(" onError ").append(code).append(":"), message);
                    callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    SigmobLog.i(" onFeedAdLoad()");
                    if (ads == null || ads.isEmpty()) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "ads is null or size be 0 " + placementId));
                        return;
                    }
                    // Only the first ad is used, matching the ad count of 1 requested above.
                    feedAd = ads.get(0);
                    boolean expressMatch = false;
                    try {
                        MediationNativeManager mediationManager = feedAd.getMediationManager();
                        // isExpress is looked up by reflection, so a missing method throws and is
                        // caught below, leaving expressMatch false.
                        Method declaredMethod = mediationManager.getClass().getMethod("isExpress");
                        if (declaredMethod != null) {
                            expressMatch = (boolean) declaredMethod.invoke(mediationManager);
                        }
                    } catch (Exception e) {
                        // treated as a non-express ad
                    }

                    // Express ads are rejected because the banner view here is assembled from the
                    // ad data by BannerViewManager.
                    if (expressMatch) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                                "ads is not match rendering method " + placementId));
                        return;
                    }
                    FeedAdHolder viewWrapper = new FeedAdHolder(feedAd, getChannelId());

                    // The listener's render callbacks, not onFeedAdLoad, decide whether the load
                    // succeeds.
                    BannerViewManager viewManager = new BannerViewManager(context, width, height, viewWrapper, localExtra, new BannerViewInteractionListener() {
                        @Override
                        public void onAdClick() {
                            // The eCPM is refreshed from the ad before each click, close and show
                            // callback, so the framework reports the current show value.
                            if (feedAd != null && feedAd.getMediationManager() != null)
                                setGroEcpm(ExpressAdFactory.toGroEcpm(feedAd.getMediationManager().getShowEcpm()));
                            callBannerAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            if (feedAd != null && feedAd.getMediationManager() != null)
                                setGroEcpm(ExpressAdFactory.toGroEcpm(feedAd.getMediationManager().getShowEcpm()));
                            // The view is detached from its parent before the close is reported.
                            hideBannerView();
                            callBannerAdClosed();
                        }

                        @Override
                        public void onAdRenderError(WMAdapterError error) {
                            // A render failure is reported as a load failure because success is
                            // only signalled after rendering.
                            callLoadFail(error);
                        }

                        @Override
                        public void onAdShowError(WMAdapterError error) {
                            callBannerAdShowError(error);
                        }

                        @Override
                        public void onAdRenderSuccess(View view) {
                            if (view != null) {
                                bannerView = view;
                                // In bidding mode the bid price, taken from the report's
                                // highestPrice, is sent before callLoadSuccess.
                                if (getBiddingType() == 1) {
                                    wrapper = ExpressAdFactory.createReport(feedAd, floorPrice, placementId, 0);
                                    BidPrice bidPrice = new BidPrice(String.valueOf(wrapper.highestPrice));
                                    callLoadBiddingSuccess(bidPrice);
                                }
                                callLoadSuccess();
                            } else {
                                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "onAdRenderSuccess view is null " + " " + placementId));
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (feedAd != null && feedAd.getMediationManager() != null)
                                setGroEcpm(ExpressAdFactory.toGroEcpm(feedAd.getMediationManager().getShowEcpm()));
                            callBannerAdShow();
                            // wrapper is null here when the adapter is not in bidding mode.
                            AdShowReporter.reportShow(GroNBAdapter.this, wrapper);
                        }
                    });
                    viewManager.render();
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    UiHelper.appendErrorMessage(e, new StringBuilder("catch gro loadAd error "))));
        }
    }

    @Override
    public void notifyBiddingResult(boolean success, String message, Map<String, Object> carrier) {
        // Forwards the auction outcome to the ad; nothing happens before a load or after
        // destroyAd, because feedAd is null then.
        StringLogger.appendAndLog(new StringBuilder().append(getClass().getSimpleName()).append(" notifyBiddingResult:")
                .append(success).append(":"), message);
        try {
            if (feedAd != null) {
                Map<String, Object> info = WMBidUtil.getBidInfoToOut(success, carrier);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----1:" + getChannelId() + ":" + success + ":" + carrier + ":" + info);
                Map<String, Object> channelInfo = WMBidUtil.getBidInfoWithChannel(getChannelId(), success, carrier, info);
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----2:" + channelInfo);
                Map<String, Object> bidInfo = null;
                // Channel-specific bid info is preferred; the general info is used only when that
                // lookup returns null.
                if (channelInfo != null) {
                    bidInfo = GroAdapterProxy.castBiddingInfo(success, channelInfo);
                } else {
                    bidInfo = GroAdapterProxy.castBiddingInfo(success, info);
                }
                SigmobLog.i(getClass().getSimpleName() + " notifyBiddingResult-----3:" + bidInfo);
                if (success) {
                    // A missing key becomes the string "null", which parseDouble rejects; the
                    // catch below swallows that, and then no win or loss is sent.
                    feedAd.win(Double.parseDouble(String.valueOf(bidInfo.get("auctionBidToWin"))));
                } else {
                    // A loss passes the auction price, the loss reason and the winning bidder, all
                    // read from the converted bid info.
                    feedAd.loss(Double.parseDouble(String.valueOf(bidInfo.get("auctionPrice"))), String.valueOf(bidInfo.get("lossReason")), String.valueOf(bidInfo.get("winBidder")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyAd() {
        // After this both fields are null, so isReady returns false and getBannerView returns
        // null.
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
        if (bannerView != null) {
            bannerView = null;
        }
    }

    @Override
    public Object getChannelObject() {
        return feedAd;
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        return feedAd != null && bannerView != null;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        // Returns null before a load or after destroyAd.
        if (feedAd != null) {
            return GroAdapterProxy.getRequestId(feedAd.getMediaExtraInfo());
        }
        return null;
    }

    /**
     * Removes the banner from its parent only when that parent is a ViewGroup; the view itself is
     * kept in bannerView.
     */
    private void hideBannerView() {
        try {
            if (bannerView != null) {
                if (bannerView.getParent() != null) {
                    ViewParent parent = bannerView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(bannerView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
