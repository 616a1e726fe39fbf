/*
 * Base class for custom splash adapters. Subclasses implement loadAd and showAd and report results
 * through the call* methods, which forward each event to the ad connector and to an optional
 * listener held weakly in eventRef. loadCustomAd resets the per-load flags, so a reused instance
 * starts clean. When the strategy's reward mode is 1, showCustomAd opens SpecialActivity and shows
 * the ad into its view after 200 ms; otherwise it shows straight away. Close, skip and the
 * activity's onClosed all go through handleAdClosed, which grants a type-1 reward and reports the
 * close once; type-2 rewards are granted on click instead.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyronor.libs.log.StringLogger;
import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdBaseConnector;
import com.quatatix.vivatb.base.WMAdConnector;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.utils.StrategyReporter;
import com.quatatix.vivatb.widget.SpecialActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMAdBaseAdapter implements IWMCustomSplashEvent {
    /**
     * Prefix for every log line here; fillStrategyExtras also returns it, for use as a log tag.
     */
    private static String logTag = "WMCustomSplashAdapter";
    /**
     * Static, so it is shared by all adapter instances. AdShowRunnable reads its tag for a
     * listener and shows the ad into it.
     */
    public static FrameLayout aPageVGroup ;

    /**
     * Weak, so the adapter does not keep the listener alive. It is null until setEventRef runs,
     * and events are forwarded only while both the reference and its referent are non-null.
     */
    private WeakReference<IWMCustomSplashEvent> eventRef;
    /**
     * When true, further load failures in the same load cycle are not reported to the connector.
     */
    private Boolean failReported = false;

    // 标记是否已经处理过广告关闭
    private boolean closeHandled = false;
    /**
     * Keeps adapterDidRewardAd to at most once per load, whether the reward comes from a click
     * (type 2) or from a close (type 1).
     */
    private boolean rewardGiven = false;

    /**
     * Loads an ad using the client's custom event code.
     * <p/>
     * <p/>
     * This method should be overridden by classes extending from this base class.
     */
    public abstract void loadAd(Context context, ViewGroup adcontainer, Map<String, Object> adExtra, Map<String, Object> customEventServerParameters);

    /**
     * Displays an ad using the client's custom event code.
     * <p/>
     * <p/>
     * This method should be overridden by classes extending from this base class.
     */
    public abstract void showAd(Activity activity, ViewGroup adcontainer, Map<String, Object> customEventServerParameters);

    @Override
    public final void loadCustomAd(Context context, ViewGroup adcontainer, WindMillAdRequest wmAdRequest, AdStrategy thisAdStrategy) {
        SigmobLog.i(logTag + "---loadCustomAd---" + thisAdStrategy.getAdnName() + ":" + thisAdStrategy.getPlacementId());
        // Reset before loadAd so flags left from an earlier cycle cannot suppress the failure
        // report, the close handling or the reward.
        failReported = false;
        // 重置关闭处理标记（对象复用场景）
        closeHandled = false;
        // 重置 rewardGiven 标记，防止复用对象时误发奖励
        rewardGiven = false;
        Map<String, Object> options = wmAdRequest.getOptions();
        // The request options are passed as adExtra, and the strategy's server parameters are
        // passed separately.
        loadAd(context, adcontainer, options, thisAdStrategy.getServerParameters());
    }

    /**
     * 加载成功后，将加载到的对象交给 StrategyReporter 处理
     */
    public final void callLoadSuccess(Object object) {
        // The ready state and connector callbacks come first; only then is the loaded object
        // handed to StrategyReporter.
        callLoadSuccess();
        StrategyReporter.report(logTag, object, adStrategy);
    }

    @Override
    public final void callLoadSuccess() {
        SigmobLog.i(logTag + "---callLoadSuccess()");
        readyTime = System.currentTimeMillis();
        isBidLoaded = true;
        applyAdId();
        applyCrid();
        Map<String, String> channelInfo = getSaasChannelInfo();
        if (channelInfo != null) {
            adStrategy.setSaasChannelInfo(channelInfo);
        }
        // The second argument is true only when the strategy's channel id is in
        // AdStrategy.CHANNEL_IDS.
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.CHANNEL_IDS.contains(adStrategy.getChannelId()));

        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidLoadAdReady(this, this.adStrategy);
        }
        // Ready is reported whenever a connector exists, but load success only outside bidding.
        // callLoadBiddingSuccess sets isBidding for bidding type 1, and the connector then gets
        // the price instead.
        if (!isBidding && adConnector != null) {
            adConnector.adapterDidLoadAdSuccessAd(this, this.adStrategy);
        }
    }

    @Override
    public final void updateAdStrategy(AdStrategy adStrategy) {
        super.updateAdStrategy(adStrategy);
    }

    @Override
    public final void callLoadFail(WMAdapterError error) {
        StringLogger.appendAndLog(new StringBuilder(), logTag, "---callLoadFail()");
        // Set even while bidding, so the bidding flow can still see that the load failed.
        bidLoadFailed = true;
        // While bidding, the failure is only recorded in bidLoadFailed. Otherwise it is reported
        // at most once per load, because failReported stays true until the next loadCustomAd.
        if (!isBidding && !failReported) {
            WMAdBaseConnector adConnector = getAdConnector();
            if (adConnector != null) {
                adConnector.adapterDidFailToLoadAd(this, this.adStrategy, error);
            }
            failReported = true;
        }
    }

    @Override
    public final void callLoadBiddingSuccess(BidPrice price) {
        int biddingType = getBiddingType();
        // Only bidding type 1 is handled; for any other type the price is ignored and nothing is
        // reported.
        if (biddingType == 1) {
            SigmobLog.i(logTag + "---callLoadBiddingSuccess " + price.getPrice());
            readyTime = System.currentTimeMillis();
            isBidding = true;
            // The strategy's currency is filled only when it is empty and the price has one: an
            // empty strategy currency and a price currency of "USD" give "USD", while an existing
            // value is kept.
            if (TextUtils.isEmpty(this.adStrategy.getCurrency()) && !TextUtils.isEmpty(price.getCurrency())) {
                this.adStrategy.setCurrency(price.getCurrency());
            }
            if (!TextUtils.isEmpty(price.pecpm)) {
                adStrategy.setPecpm(price.pecpm);
                StringLogger.appendAndLog(new StringBuilder().append(logTag).append("---callLoadBiddingSuccess  pecpm "), price.pecpm);
            }
            adStrategy.isPdb = price.is_pdb;
            adStrategy.pdbPriority = price.pdb_priority;
            Map<String, String> channelInfo = getSaasChannelInfo();
            if (channelInfo != null) {
                adStrategy.setSaasChannelInfo(channelInfo);
            }
            // 重新设置 BidErrorInfo
            AdStrategy.BidErrorInfo bidErrorInfo = new AdStrategy.BidErrorInfo("", "", hashCode() + "" + System.currentTimeMillis() + "", "", null, 0, null);
            adStrategy.setBidErrorInfo(bidErrorInfo);
            WMAdBaseConnector adConnector = getAdConnector();
            if (adConnector != null) {
                adConnector.adapterDidLoadBiddingPriceSuccess(this, this.adStrategy, price.getPrice());
            }
        }
    }

    @Override
    public final void callSplashAdShow() {
        StringLogger.appendAndLog(new StringBuilder(), logTag, "---callSplashAdShow()");
        // resetLoadState only returns the referent of eventRef, or null; it changes no state.
        IWMCustomSplashEvent wmCustomSplashEvent = resetLoadState();
        if (wmCustomSplashEvent != null) {
            wmCustomSplashEvent.callSplashAdShow();
        }
        Map<String, Object> networkOption = getNetworkOption();
        if (networkOption != null) {
            adStrategy.setNetworkOption(networkOption);
        }
        // The channel object is refreshed at show time, using the same CHANNEL_IDS test as
        // callLoadSuccess.
        adStrategy.setChannelObject(getChannelObject(), AdStrategy.CHANNEL_IDS.contains(adStrategy.getChannelId()));
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidStartPlayingAd(this, this.adStrategy, Collections.<String, Object>emptyMap());
        }
    }

    @Override
    public final void callSplashAdClick() {
        SigmobLog.i(logTag + "---callSplashAdClick()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            adConnector.adapterDidAdClick(this, this.adStrategy, Collections.<String, Object>emptyMap());
        }

        // 点击奖励：奖励类型为 2 时在点击时发放奖励
        if (hasRewardStrategy() && getRewardType() == 2 && !rewardGiven) {
            if (adConnector != null) {
                rewardGiven = true;
                adConnector.adapterDidRewardAd(this, this.adStrategy, true);
            }
        }

        IWMCustomSplashEvent wmCustomSplashEvent = resetLoadState();
        if (wmCustomSplashEvent != null) {
            wmCustomSplashEvent.callSplashAdClick();
        }
    }


    @Override
    public final void callSplashAdClosed() {
        StringLogger.appendAndLog(new StringBuilder(), logTag, "---callSplashAdClosed()");

        // 关闭处理只执行一次，重复触发会被拦截
        handleAdClosed();

        // The listener is notified on every close, even when handleAdClosed has already returned
        // early.
        IWMCustomSplashEvent wmCustomSplashEvent = resetLoadState();
        if (wmCustomSplashEvent != null) {
            wmCustomSplashEvent.callSplashAdClosed();
        }
    }

    @Override
    public void callSplashAdShowError(WMAdapterError errorCode) {
        SigmobLog.i(logTag + "---callSplashAdShowError()");
        WMAdBaseConnector adConnector = getAdConnector();
        if (adConnector != null) {
            // showCustomAd also routes its own failures here: a null activity, setup exceptions
            // and throwables from the delayed showAd.
            adConnector.adapterDidFailToPlayingAd(this, this.adStrategy, errorCode);
        }
        IWMCustomSplashEvent wmCustomSplashEvent = resetLoadState();
        if (wmCustomSplashEvent != null) {
            wmCustomSplashEvent.callSplashAdShowError(errorCode);
        }
    }

    @Override
    public void callSplashAdSkipped() {
        SigmobLog.i(logTag + "---callSplashAdSkipped()");
        WMAdConnector adConnector = getAdConnector();
        if (adConnector != null) {
            // A skip is reported as a skip first and then as a close, so a skip followed by a
            // close still yields a single adapterDidCloseAd.
            adConnector.adapterDidSkipAd(this, this.adStrategy);
        }

        // 关闭处理只执行一次，重复触发会被拦截
        handleAdClosed();

        IWMCustomSplashEvent wmCustomSplashEvent = resetLoadState();
        if (wmCustomSplashEvent != null) {
            wmCustomSplashEvent.callSplashAdSkipped();
        }
    }

    private IWMCustomSplashEvent resetLoadState() {
        if (eventRef != null) {
            return eventRef.get();
        }
        return null;
    }

    @Override
    public final void showCustomAd(final Activity activity, final ViewGroup group, final AdStrategy strategy) {
        SigmobLog.i(logTag + "-----showCustomAd-name: " + strategy.getAdnName() + " :" + strategy.getPlacementId());
        // The reward path wraps showing in SpecialActivity; without a reward strategy the ad is
        // shown directly into the given group.
        if (hasRewardStrategy()) {
            try {
                if (activity != null) {
                    Intent intent = new Intent(activity, SpecialActivity.class);
                    //广告源名称
                    intent.putExtra("adnName", strategy.getAdnName());
                    // The listener is registered statically before startActivity, so it is in
                    // place before the activity can call onViewReady or onClosed.
                    SpecialActivity.setShowListener(new SpecialActivity.ShowListener() {
                        @Override
                        public void onClosed() {
                            // Closing the activity uses the same once-only handling as close and
                            // skip, so granting the reward and reporting the close cannot happen
                            // twice.
                            closeAd(WMCustomSplashAdapter.this);
                        }

                        @Override
                        public void onViewReady(Activity activity, ViewGroup group) {
                            if (group != null) {
                                WMLogUtil.i(fillStrategyExtras(), "----showCustomAd--vg--" + strategy.getAdnName() + ":" + strategy.getPlacementId());
                                // showAd runs 200 ms later, posted on the group's view, and only
                                // when onViewReady supplies a non-null group.
                                group.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {

                                            // The activity's group tag is bound as the listener,
                                            // the same way AdShowRunnable uses the static
                                            // container's tag.
                                            if (group != null && group.getTag() != null && group.getTag() instanceof IWMCustomSplashEvent) {
                                                setEventRef(WMCustomSplashAdapter.this, new WeakReference<>((IWMCustomSplashEvent) group.getTag()));
                                            }
                                            showAd(activity, group, strategy.getServerParameters());
                                        } catch (Throwable exception) {

                                            // Any throwable from binding or showing becomes a show
                                            // error with the adapter-play code and the throwable's
                                            // message.
                                            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), exception.getMessage()));

                                        }
                                    }
                                }, 200);
                            }
                        }
                    });
                    activity.startActivity(intent);
                } else {
                    callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "showCustomAd activity is null"));
                }


            } catch (Exception e) {
                // Covers exceptions from building the intent, registering the listener or
                // startActivity, with the exception appended to a "showCustomAd:" message.
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), UiHelper.appendErrorMessage(e, new StringBuilder("showCustomAd:"))));
            }
        } else {
            // Exceptions from showAd on this path are not caught here and reach the caller.
            showAd(activity, group, strategy.getServerParameters());
        }
    }


    /**
     * 处理广告关闭或跳过时的奖励与关闭回调，只处理一次
     */
    private void handleAdClosed() {
        // 防止重复处理
        if (closeHandled) {
            return;
        }
        WMAdConnector adConnector = getAdConnector();

        // 有奖策略且奖励类型为 1 时，在关闭时发放奖励
        if (hasRewardStrategy() && getRewardType() == 1 && !rewardGiven) {
            if (adConnector != null) {
                rewardGiven = true;
                adConnector.adapterDidRewardAd(this, this.adStrategy, true);
            }
        }

        if (adConnector != null) {
            // The close is reported whether or not a reward was granted.
            adConnector.adapterDidCloseAd(this, this.adStrategy);
        }

        // 标记已处理，防止重复
        closeHandled = true;
    }

    /**
     * 执行关闭的回调
     */
    public static void closeAd(WMCustomSplashAdapter pageAd) {
        // Static entry point used by the SpecialActivity listener to run handleAdClosed on the
        // given adapter.
        pageAd.handleAdClosed();
    }

    /**
     * Static, so runnables can set the private field of a given adapter; it returns the same
     * reference it was passed.
     */
    public static WeakReference<IWMCustomSplashEvent> setEventRef(WMCustomSplashAdapter pageAd, WeakReference<IWMCustomSplashEvent> eventRef) {
        pageAd.eventRef = eventRef;
        return eventRef;
    }

    /**
     * 判断是否是有奖策略
     */
    private boolean hasRewardStrategy() {
        // 有AD策略，并且有奖励。
        return adStrategy != null && adStrategy.getRewardMode() == 1;
    }

    /**
     * Parses "splashType" from the server parameters with WMBidUtil.parseInt. It returns 0 when
     * the strategy or its parameters are null, or when parsing throws an Exception.
     */
    public int getSplashType() {
        try {
            if (adStrategy != null && adStrategy.getServerParameters() != null) {
                return WMBidUtil.parseInt(adStrategy.getServerParameters().get("splashType"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return 0;
    }


    public static String fillStrategyExtras() {
        return logTag;
    }
}
