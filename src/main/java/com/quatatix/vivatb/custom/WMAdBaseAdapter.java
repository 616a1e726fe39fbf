/*
 * Base class for ad-network adapters. It runs initialization, normal loading, header-bidding token
 * requests and showing through a shared WMCustomAdapterProxy, and reports outcomes to a
 * WMAdBaseConnector. initWithAdConnector must run first, because initialization, loading and
 * bidding do nothing without the proxy. Loading and bidding branch on the proxy's init status: 0
 * proceeds at once, 2 registers a callback that resumes the work when init finishes, and other
 * values report failure. Shared state is the current AdStrategy and WindMillAdRequest, the cached
 * media extras, and bid flags that resetLoadState clears before fresh loads, after each show and
 * on destroy. Subclasses supply loadCustomAd, showCustomAd, isReady and destroyAd.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdBaseConnector;
import com.quatatix.vivatb.base.WMAdConnector;
import com.quatatix.vivatb.base.WMAdNativeConnector;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.models.BidInfo;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.models.ChannelConfig;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.point.PointEntityWind;
import com.quatatix.vivatb.splash.IWMSplashEyeAd;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.strategy.StrategyManager;
import com.quatatix.vivatb.strategy.ChannelConfigManager;
import com.quatatix.vivatb.strategy.WMStrategyManager;
import com.quatatix.vivatb.utils.ActivityLifecycleMonitor;
import com.quatatix.vivatb.utils.AdapterUtil;
import com.quatatix.vivatb.utils.PointReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WMAdBaseAdapter implements ActivityLifecycleMonitor.LifecycleCallback {
    /**
     * Current strategy. initializeSdk, updateAdStrategy, showInnerAd and loadInnerAd replace it,
     * but loadBidding does not. Most getters read it, and getSaasOptions, getBidFloor,
     * getBidFloorCurrency, getCurrency, getBanPkgNames, applyCrid, applyAdId and
     * notifyAdapterBiddingResult dereference it without a null check.
     */
    AdStrategy adStrategy;
    /**
     * Holds the options map of the strategy from the latest loadInnerAd, stored by
     * setAdapterServerExtra. notifyAdapterBiddingResult copies its noAdUrl entry into the
     * bid-result extras.
     */
    Map<String, Object> serverExtra;
    WindMillAdRequest adRequest;
    private static final String TAG = "WMAdBaseAdapter";
    private WMCustomAdapterProxy adapterProxy;
    private WMAdBaseConnector connector;
    private Context context;

    /**
     * Bid-load flags that loadCustomAdIfNeeded reads to decide whether a bidding load can be
     * answered without loading again. Within this class they are only ever cleared, by
     * resetLoadState.
     */
    boolean isBidding = false;
    boolean isBidLoaded = false;
    boolean bidLoadFailed = false;

    /**
     * Returned by getAdapterReadyTime. This class only resets it to 0, through resetLoadState.
     */
    long readyTime = 0;


    /**
     * Lazy cache of getMediaExtraOption. loadInnerAd and loadBidding set it to null so each new
     * request reads the media settings again.
     */
    private Map<String, Object> extraOption;
    /**
     * Cleared at the start of every showInnerAd and reported by isSucWithoutLoad.
     */
    public boolean isGdtLoadSuc = false;

    /**
     * 初始化SDK
     */
    public final void initializeSdk(Context context, AdStrategy adStrategy, WMCustomAdapterProxy.InitCallback callback) {
        // Synchronized on this adapter, the same monitor that isInitializing and isInitSuccess
        // use, so a status check cannot interleave with storing the context and strategy and
        // starting initialization.
        synchronized (this) {
            this.context = context;
            this.adStrategy = adStrategy;
            initAdapter(context, adStrategy, callback);
        }
    }

    private void initAdapter(Context context, AdStrategy adStrategy, WMCustomAdapterProxy.InitCallback callback) {
        // Without a proxy from initWithAdConnector, or without a strategy, nothing is initialized
        // and the callback is never invoked.
        if (adapterProxy == null || adStrategy == null)
            return;
        int initStatus = adapterProxy.getInitStatus();
        SigmobLog.i(TAG + " initializeSdk: " + initStatus);
        // Only statuses -1 and 1 start network initialization. For status 0, 2 or any other value
        // nothing happens here, and the callback is not called from this method.
        if (initStatus == -1 || initStatus == 1) {
            adapterProxy.initializeInnerADN(context, adStrategy.getMediationOptions(), adStrategy.getChannelId(), callback);
            // The privacy status is pushed to the proxy right after initialization has been
            // started.
            adapterProxy.notifyPrivacyStatusChange();
        }
    }

    /**
     * 判断当前渠道是否可用于展示
     *
     * @param strategy
     * @return
     */
    public final boolean isReady(AdStrategy strategy) {
        // The strategy argument is ignored; readiness comes only from the subclass isReady().
        return isReady();
    }

    public void updateAdStrategy(AdStrategy adStrategy) {
        this.adStrategy = adStrategy;
    }

    /**
     * 初始化广告联盟
     */
    public final void initWithAdConnector(WMCustomAdapterProxy adapterProxy, WMAdBaseConnector connector) {
        this.adapterProxy = adapterProxy;
        this.connector = connector;
    }

    /**
     * 展示广告
     */
    public final void showInnerAd(Activity activity, ViewGroup viewGroup, AdStrategy adStrategy) {
        // The strategy passed in replaces the stored one, so getters called after a show reflect
        // the ad being shown.
        this.adStrategy = adStrategy;
        isGdtLoadSuc = false;
        if (adStrategy != null) {
            // In bid mode 1 the strategy's eCpm is put into its options under "eCpm" so
            // showCustomAd can read the price. burl entries are merged in after it and overwrite
            // any option with the same key.
            if (adStrategy.getBidMode() == 1) {
                adStrategy.getOptions().put("eCpm", adStrategy.getECpm());
            }
            Map<String, String> burl_map = adStrategy.getBurlMap();
            if (null != burl_map && !burl_map.isEmpty()) {
                adStrategy.getOptions().putAll(burl_map);
            }
            SigmobLog.i("WMAdBaseAdapter---showInnerAd:" + adStrategy.getStrategyInfo().toString() + ":" + adStrategy.getOptions().toString());
        }
        // The bid flags are reset only after showCustomAd returns, so the next
        // loadCustomAdIfNeeded sees isBidding false and cannot answer with the result that was
        // just shown.
        showCustomAd(activity, viewGroup, adStrategy);
        //重置加载状态
        resetLoadState();
    }

    /**
     * 展示广告
     */
    public abstract void showCustomAd(Activity activity, ViewGroup viewGroup, AdStrategy adStrategy);

    /**
     * 加载广告
     */
    public final void loadInnerAd(Context context, ViewGroup viewGroup, WindMillAdRequest adRequest, AdStrategy strategy, boolean isPreLoad) {

        // strategy is dereferenced here and before the try block, so a null strategy throws to the
        // caller instead of being reported through the connector.
        this.adStrategy = strategy;
        this.adRequest = adRequest;
        this.extraOption = null;
        WMLogUtil.i("------loadInnerAd:  context: " + context + " channel id:" + strategy.getChannelId());

        // In bid mode 1 the bid floor is copied into the options, and burl entries follow,
        // overwriting same-named keys.
        if (strategy.getBidMode() == 1) {
            strategy.getOptions().put("bidFloor", strategy.getBidFloor());
        }
        Map<String, String> burl_map = strategy.getBurlMap();
        if (null != burl_map && !burl_map.isEmpty()) {
            strategy.getOptions().putAll(burl_map);
        }
        try {
            if (adapterProxy != null) {
                // The server extras are stored before the status check, so they are already in
                // place when loadCustomAd runs on either the immediate path or the deferred path.
                setAdapterServerExtra(strategy.getOptions());
                int initStatus = adapterProxy.getInitStatus();
                // When isLoadToOut is true, no load is started, either now for status 0 or later
                // after init success, and nothing is reported. Only the init-failure paths still
                // report.
                boolean isLoadToOut = adRequest.isLoadToOut;
                SigmobLog.i("---loadInnerAd:initStatus " + initStatus + ":isLoadToOut " + isLoadToOut + " " + Thread.currentThread() + "----hashcode: " + strategy.hashCode());
                // Example: status 0 loads now; status 2 defers the load to the init callback;
                // status 1 or -1 reports "init fail:initStatus 1" or "init fail:initStatus -1" at
                // once, because this method never starts initialization itself.
                if (initStatus == 0) {
                    if (!isLoadToOut)
                        loadCustomAdIfNeeded(context == null ? getContext() : context, viewGroup, adRequest, isPreLoad);
                } else if (initStatus == 2) {
                    // The callback is registered with this adapter as its key, so destroy can
                    // remove it. On success it re-enters loadCustomAdIfNeeded through
                    // loadAdForAdapter, using the captured context or, if that is null, the one
                    // stored at initialization.
                    adapterProxy.addInitListener(this, new WMCustomAdapterProxy.InitCallback() {
                        @Override
                        public void onInitSuccess() {
                            if (!isLoadToOut)
                                loadAdForAdapter(WMAdBaseAdapter.this, context == null ? getContext() : context, viewGroup, adRequest, isPreLoad);
                        }

                        @Override
                        public void onInitFail(int code, String message) {
                            if (connector != null) {
                                // The init error code is forwarded unchanged, and the message gets
                                // an "init fail:" prefix.
                                connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(code, UiHelper.concatStrings("init fail:", message)));
                            }
                        }
                    });
                } else if (connector != null) {
                    connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "init fail:initStatus " + initStatus));
                }
            }
        } catch (Exception e) {
            // Any exception thrown here is turned into a load failure carrying the exception
            // message, including one from the proxy, from a null adRequest, or from the subclass
            // loadCustomAd when it runs synchronously on the status-0 path.
            WMLogUtil.e(e.getMessage());
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), UiHelper.appendErrorMessage(e, new StringBuilder("load fail:"))));
            }
        }
    }

    /**
     * 广告预加载接口,所有Adapter必须实现
     *
     * @param context
     * @param viewGroup
     * @param adRequest
     * @param strategy
     */
    public abstract void loadCustomAd(Context context, ViewGroup viewGroup, WindMillAdRequest adRequest, AdStrategy strategy);

    /**
     * 判断是否需要重新加载，需要时调用loadCustomAd
     *
     * @param context
     * @param viewGroup
     * @param adRequest
     * @param isPreLoad
     */
    private void loadCustomAdIfNeeded(Context context, ViewGroup viewGroup, WindMillAdRequest adRequest, boolean isPreLoad) {
        // Preloads, and strategies not flagged as bidding loads, always get a fresh load; any
        // earlier bid state is discarded first.
        if (isPreLoad || !adStrategy.isBiddingLoad()) {
            resetLoadState();
            fillStrategyExtras();
            loadCustomAd(context, viewGroup, adRequest, adStrategy);
            return;
        }

        // A bidding load already ran, so its result is reused. Success is reported at once through
        // the WMAdConnector view of the connector. Otherwise isBidding is cleared so the next call
        // loads again, and a failure is reported only if bidLoadFailed was recorded; with neither
        // flag set nothing is reported.
        if (isBidding) {
            WMAdConnector connector = getAdConnector();
            if (isBidLoaded) {
                if (connector != null) {
                    connector.adapterDidLoadAdSuccessAd(this, adStrategy);
                }
            } else {
                isBidding = false;
                if (bidLoadFailed && connector != null) {
                    connector.adapterDidFailToLoadAd(this, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "bid after load fail immediately"));
                }
            }
            return;
        }

        // A load already running for this strategy is not started again.
        if (adStrategy.isLoading) {
            return;
        }

        // Bidding load with no earlier bid result: the flags are reset and GDT extras filled
        // before the subclass loads.
        resetLoadState();
        fillStrategyExtras();
        loadCustomAd(context, viewGroup, adRequest, adStrategy);
    }

    /**
     * bidding 根据初始化状态进行下一步操作
     *
     * @param context
     * @param strategy
     * @param biddingListener
     */
    private void bidWithInitStatus(AdInfo adInfo, Context context, AdStrategy strategy, WMStrategyManager.BiddingListener biddingListener, Map<String, Object> extras) {
        // Only BAYES channels come here. Unlike requestBiddingToken, this path asks this adapter's
        // own getBiddingToken, which returns null unless a subclass overrides it, so an adapter
        // without an override always fails here with code 3.
        int initStatus = adapterProxy.getInitStatus();
        if (initStatus == 0) {
            if (biddingListener != null) {
                Map<String, String> tokenMap = getBiddingToken(context == null ? getContext() : context, extras, strategy.getOptions());
                // A null or empty token map counts as failure: the listener gets code 3, and the
                // connector also gets a load failure so both sides learn the bid ended.
                if (null == tokenMap || tokenMap.isEmpty()) {
                    biddingListener.onBiddingFailed(adInfo, strategy, 3, "bidding token is null");
                    if (null != connector) {
                        connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadBidding init fail"));
                    }
                    return;
                }
                biddingListener.onBiddingSuccess(adInfo, strategy, tokenMap);
            }
        } else if (initStatus == 2) {
            // Same token request deferred until init completes. An init failure reports code 2 to
            // the listener and passes the init error code on to the connector.
            adapterProxy.addInitListener(this, new WMCustomAdapterProxy.InitCallback() {
                @Override
                public void onInitSuccess() {
                    if (biddingListener != null) {
                        Map<String, String> tokenMap = getBiddingToken(context == null ? getContext() : context, extras, strategy.getOptions());
                        if (null == tokenMap || tokenMap.isEmpty()) {
                            biddingListener.onBiddingFailed(adInfo, strategy, 3, "bidding token is null");
                            if (null != connector) {
                                connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadBidding init fail"));
                            }
                            return;
                        }
                        biddingListener.onBiddingSuccess(adInfo, strategy, tokenMap);
                    }
                }

                @Override
                public void onInitFail(int code, String message) {
                    if (biddingListener != null)
                        biddingListener.onBiddingFailed(adInfo, strategy, 2, "init fail: " + code + " " + message);
                    if (null != connector) {
                        connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(code, UiHelper.concatStrings("init fail:", message)));
                    }
                }
            });
        } else {
            if (biddingListener != null)
                biddingListener.onBiddingFailed(adInfo, strategy, 2, "init fail");
            if (null != connector) {
                connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadBidding init fail"));
            }
        }
    }

    /**
     * 初始化完成后，通过adapterProxy获取竞价token
     *
     * @param context
     * @param strategy
     * @param biddingListener
     * @param extras
     */
    private void waitForInitAndBid(AdInfo adInfo, Context context, AdStrategy strategy, WMStrategyManager.BiddingListener biddingListener, Map<String, Object> extras) {
        // Deferred counterpart of requestBiddingToken. The token comes from the proxy once init
        // succeeds, and an empty token is reported with the message "bidding token is null".
        adapterProxy.addInitListener(this, new WMCustomAdapterProxy.InitCallback() {
            @Override
            public void onInitSuccess() {
                if (biddingListener != null) {
                    Map<String, String> tokenMap = adapterProxy.getBiddingToken(context == null ? getContext() : context, extras, strategy.getOptions());
                    if (null == tokenMap || tokenMap.isEmpty()) {
                        biddingListener.onBiddingFailed(adInfo, strategy, 3, "bidding token is null");
                        if (null != connector) {
                            connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "bidding token is null"));
                        }
                        return;
                    }
                    biddingListener.onBiddingSuccess(adInfo, strategy, tokenMap);
                }
            }

            @Override
            public void onInitFail(int code, String message) {
                if (biddingListener != null)
                    biddingListener.onBiddingFailed(adInfo, strategy, 2, "init fail: " + code + " " + message);
                if (null != connector) {
                    connector.adapterDidFailToLoadAd(WMAdBaseAdapter.this, strategy, new WMAdapterError(code, UiHelper.concatStrings("init fail:", message)));
                }
            }
        });
    }

    /**
     * Only TOUTIAO channels get an "adtype" extra. Show type 1 keeps 5. Otherwise the first match
     * wins: request type 2, or strategy type 1 with sub type 2, gives 3; request type 4, or type 1
     * with sub type 4, gives 8; request type 7 gives 1; request type 5 with native type "2" gives
     * 9; request type 5 with native type "1" stays 5; anything else gives 7. Example: show type 0
     * and request type 4 give 8.
     */
    private static void putAdType(WindMillAdRequest adRequest, AdStrategy adStrategy, Map<String, Object> extras) {
        if (adStrategy.getChannelId() == AdapterUtil.TOUTIAO_TYPE) {
            int adType = 5;
            if (adStrategy.getShowType() != 1) {
                if (adRequest.getAdType() == 2 || (adStrategy.getAdType() == 1 && adStrategy.getSubType() == 2)) {
                    adType = 3;
                } else if (adRequest.getAdType() == 4 || (adStrategy.getAdType() == 1 && adStrategy.getSubType() == 4)) {
                    adType = 8;
                } else if (adRequest.getAdType() == 7) {
                    adType = 1;
                } else if (adRequest.getAdType() == 5 && "2".equals(adStrategy.getNativeType())) {
                    adType = 9;
                } else if (!(adRequest.getAdType() == 5 && "1".equals(adStrategy.getNativeType()))) {
                    adType = 7;
                }
            }
            if (extras != null)
                extras.put("adtype", adType);

        }
    }

    /**
     * 请求竞价token
     */
    private void requestBiddingToken(AdInfo adInfo, Context context, AdStrategy strategy, WMStrategyManager.BiddingListener biddingListener, Map<String, Object> extras) {
        // With no listener, no token is fetched and nothing is reported, so the bid produces no
        // outcome.
        if (biddingListener != null) {
            Map<String, String> tokenMap = adapterProxy.getBiddingToken(context == null ? getContext() : context, extras, strategy.getOptions());
            if (null == tokenMap || tokenMap.isEmpty()) {
                biddingListener.onBiddingFailed(adInfo, strategy, 3, "bidding token is null");
                if (null != connector) {
                    connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "bidding token is null"));
                }
                return;
            }
            biddingListener.onBiddingSuccess(adInfo, strategy, tokenMap);
        }
    }

    /**
     * 拉取竞价token,需要竞价的adapter重写
     *
     * @param context
     * @param extras
     * @param hbExtra
     * @return
     */
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> extras, Map<String, Object> hbExtra) {
        // The default null makes a BAYES-channel bid fail. Other channels never reach this method,
        // because their tokens come from the proxy.
        return null;
    }

    /**
     * 竞价结果通知
     *
     * @param isWin
     * @param winPrice
     */
    @Deprecated
    public void notifyBiddingResult(boolean isWin, String winPrice) {

    }

    /**
     * 竞价结果通知
     *
     * @param isWin
     * @param winPrice
     * @param extras
     */
    public void notifyBiddingResult(boolean isWin, String winPrice, Map<String, Object> extras) {

    }

    /**
     * media侧的配置透传
     *
     * @return
     */
    public Map<String, Object> getMediaExtraOption() {
        // Default has no media options. getExtraOption caches the result, while applyCrid and
        // applyAdId call this method directly on each call.
        return null;
    }


    /**
     * A non-null result is cached until the next load or bid clears it. A null result is requested
     * again on every call, and an exception is logged, leaving the current value, usually null, to
     * be returned.
     */
    public final Map<String, Object> getExtraOption() {
        try {
            if (extraOption == null) {
                extraOption = getMediaExtraOption();
            }
        } catch (Exception e) {
            WMLogUtil.e("getExtraOption:" + e.getMessage());
        }
        return extraOption;
    }

    /**
     * 加载Bidding广告
     *
     * @param adRequest
     * @param strategy
     * @param biddingListener
     */
    public final void loadBidding(AdInfo adInfo, Context context, WindMillAdRequest adRequest, AdStrategy strategy, WMStrategyManager.BiddingListener biddingListener) {
        // The strategy argument is not stored in adStrategy, so fillStrategyExtras and the getters
        // still see the strategy from the previous load or show.
        this.adRequest = adRequest;
        extraOption = null;
        // Bid flags and the channel ad are both discarded, so the token request starts with
        // nothing left over from an earlier load.
        resetLoadState();
        destroyAd();
        if (adapterProxy != null && strategy != null) {
            WMLogUtil.i("------loadBidding:  context: " + context + " channel id:" + strategy.getChannelId());
            // The request's own options map is used as the bid extras. Kuaishou and Toutiao
            // channels also get the user id under "TB_UserId", and every entry is passed on to the
            // token request.
            Map<String, Object> extras = adRequest.getOptions();
            if (null != extras) {
                if ((AdapterUtil.isKuaishouType(strategy.getChannelId()) || strategy.getChannelId() == AdapterUtil.TOUTIAO_TYPE)) {
                    extras.put("TB_UserId", getUserId()); //userId
                }
            }
            try {
                // fillStrategyExtras works on the adStrategy and adRequest fields. Any exception
                // from it is swallowed inside, while one from putAdType or dispatchBidding is
                // reported as a load failure prefixed "init fail:".
                fillStrategyExtras();
                WMLogUtil.i("------getAdType:  adtype: " + strategy.getAdType() + " subType:" + strategy.getSubType());
                putAdType(adRequest, strategy, extras);
                dispatchBidding(adInfo, context, strategy, biddingListener, extras);
            } catch (Exception e) {
                WMLogUtil.e(e.getMessage());
                if (connector != null) {
                    connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), UiHelper.appendErrorMessage(e, new StringBuilder("init fail:"))));
                }
            }
        }
    }

    private void dispatchBidding(AdInfo adInfo, Context context, AdStrategy strategy, WMStrategyManager.BiddingListener biddingListener, Map<String, Object> extras) {
        // Listener failure codes used across bidding: 1 for a missing strategy, 2 for an init
        // failure, 3 for an empty token.
        if (strategy == null) {
            if (biddingListener != null)
                biddingListener.onBiddingFailed(adInfo, strategy, 1, "adStrategy is null");
            return;
        }

        // BAYES channels follow the status branch that uses the adapter's own token method instead
        // of the proxy's.
        if (strategy.getChannelId() == AdapterUtil.BAYES_TYPE) {
            bidWithInitStatus(adInfo, context, strategy, biddingListener, extras);
            return;
        }

        int initStatus = adapterProxy.getInitStatus();
        if (initStatus == 0) {
            requestBiddingToken(adInfo, context, strategy, biddingListener, extras);
        } else if (initStatus == 2) {
            waitForInitAndBid(adInfo, context, strategy, biddingListener, extras);
        } else {
            notifyInitFailed(adInfo, strategy, biddingListener);
        }
    }

    private void notifyInitFailed(AdInfo adInfo, AdStrategy strategy, WMStrategyManager.BiddingListener biddingListener) {
        if (biddingListener != null)
            biddingListener.onBiddingFailed(adInfo, strategy, 2, "init fail");
        if (null != connector) {
            connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadBidding init fail"));
        }
    }

    /**
     * GDT channels only: strategy id, experiment id, placement id, load id and noAdUrl are written
     * into the strategy options. Any exception, for example from a null adStrategy or adRequest,
     * is swallowed so the load goes ahead without them.
     */
    private void fillStrategyExtras() {
        try {
            if (AdapterUtil.isGdtType(adStrategy.getChannelId())) {
                if (!TextUtils.isEmpty(adStrategy.getStrategyId()))
                    adStrategy.getOptions().put("strategyId", adStrategy.getStrategyId());
                // The experiment id is stored as a string by concatenating it onto an empty
                // string.
                adStrategy.getOptions().put("experimentId", "" + adStrategy.getExperimentId()); //实验组ID
                adStrategy.getOptions().put("tobidId", adRequest.getPlacementId());  //广告位
                adStrategy.getOptions().put("loadId", adRequest.getLoadId());  //loadId
                adStrategy.getOptions().put("noAdUrl", adStrategy.noAdUrl); //no ad 上报
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置加载状态
     */
    private void resetLoadState() {
        //重置状态
        readyTime = 0;
        // Clearing all three flags makes loadCustomAdIfNeeded treat the next bidding load as new.
        this.isBidding = false;
        this.isBidLoaded = false;
        this.bidLoadFailed = false;
    }

    /**
     * 销毁广告对象
     */
    public final void destroy() {
        // Removes the init callbacks registered under this adapter. Clearing connector makes any
        // later path, which checks for null first, skip its report.
        if (adapterProxy != null) {
            adapterProxy.removeInitListener(this);
        }
        connector = null;
        resetLoadState();
        destroyAd();
    }

    /**
     * 销毁渠道广告
     */
    public abstract void destroyAd();

    /**
     * 获取s2s竞价结果url
     *
     * @param isSucc
     * @param noBidId
     * @param strategy
     * @return
     */
    public String getS2sResultUrl(boolean isSucc, String noBidId,
                                  HashMap<String, String> strategy) {
        return "";
    }

    /**
     * gdt的no ad通知
     *
     * @param errCode
     * @param strategy
     */
    public void gdtNoadNotify(String errCode, HashMap<String, Object> strategy) {

    }

    /**
     * 获取渠道广告对象
     *
     * @return
     */
    public Object getChannelObject() {
        return null;
    }

    /**
     * 获取adapter插件版本
     *
     * @return
     */
    public final String getAdapterPluginVersion() {
        // Defaults when no proxy is attached: "-1" for the plugin version, 0 for the SDK version
        // and an empty string for the network SDK version.
        return adapterProxy != null ? adapterProxy.getAdapterPluginVersion() : "-1";
    }

    /**
     * 获取adapter的版本
     *
     * @return
     */
    public final int getAdapterVersion() {
        return adapterProxy != null ? adapterProxy.getAdapterSdkVersion() : 0;
    }

    /**
     * 返回adapter适配的sdk版本
     *
     * @return
     */
    public final String getChannelSdkVersion() {
        return adapterProxy != null ? adapterProxy.getNetworkSdkVersion() : "";
    }

    /**
     * gromore追传价格
     *
     * @param ecpm
     */
    public void setGroEcpm(String ecpm) {
        // Ignored when no strategy is set; getGroEcpm then returns an empty string.
        if (adStrategy != null) {
            WMLogUtil.i("-----GroEcpm: set " + ecpm);
            adStrategy.setGroEcpm(ecpm);
        }
    }

    public String getGroEcpm() {
        return adStrategy != null ? adStrategy.getGroEcpm() : "";
    }


    /**
     * 是否使用渠道的isReady判断
     *
     * @return
     */
    public final boolean isUseChannelIsReady() {
        // Without a strategy, the channel's own readiness check is assumed to apply.
        return adStrategy != null ? adStrategy.isUseChannelIsReady() : true;
    }

    /**
     * saas请求参数
     *
     * @return
     */
    public Map<String, String> getSaasOptions() {
        // Requires a strategy; there is no null fallback.
        return adStrategy.getSaasOptions();
    }

    /**
     * 渠道就绪时间
     *
     * @return
     */
    public final long getAdapterReadyTime() {
        return readyTime;
    }

    /**
     * 返回banner view
     *
     * @return
     */
    public View getBannerView() {
        return null;
    }

    /**
     * 使用竞价类型
     *
     * @return
     */
    public final int getBiddingType() {
        // Returns -1 unless the strategy is in bid mode 1.
        if (adStrategy != null && adStrategy.getBidMode() == 1) {
            return adStrategy.getBiddingType();
        }

        return -1;
    }

    /**
     * 获取使用底价
     *
     * @return
     */
    public int getBidFloor() {
        return adStrategy.getBidFloor();
    }

    /**
     * 获取底价货币
     *
     * @return
     */
    public String getBidFloorCurrency() {
        // A null or empty currency falls back to BidPrice.CNY, and getCurrency below does the
        // same.
        String currencyFloor = adStrategy.getBidFloorCurrency();
        if (TextUtils.isEmpty(currencyFloor)) {
            return BidPrice.CNY;
        } else {
            return currencyFloor;
        }
    }

    /**
     * 获取广告回包货币
     *
     * @return
     */
    public String getCurrency() {
        String currencyResult = adStrategy.getCurrency();
        if (TextUtils.isEmpty(currencyResult)) {
            return BidPrice.CNY;
        } else {
            return currencyResult;
        }
    }

    /**
     * adapter由TOBidCustomAdapter返回，所依赖的to_bid的adapter版本
     */
    public int getBaseOnToBidCustomVersion() {
        return adapterProxy != null ? adapterProxy.baseOnToBidCustomAdapterVersion() : 0;
    }

    /**
     * 获取渠道信息
     *
     * @param channel
     * @return
     */
    public ChannelConfig getChannelConfigByChannel(int channel) {
        return ChannelConfigManager.getInstance().getChannelConfig(channel);
    }

    /**
     * 获取原生广告数据列表
     */
    public List<WMNativeAdData> getNativeAdDataList() {
        return null;
    }

    /**
     * 是否支持重复初始化
     */
    public final boolean isSupportRepeatInit(int channelId) {
        // Looked up per channel id in ChannelConfigManager, independent of this adapter's state.
        return ChannelConfigManager.getInstance().isSupportRepeatInit(channelId);
    }

    /**
     * 是否初始化中
     *
     * @return
     */
    public final boolean isInitializing() {
        // Status 2 means initializing and status 0 means initialized, matching the branches in
        // loadInnerAd and dispatchBidding.
        synchronized (this) {
            if (adapterProxy == null)
                return false;
            return adapterProxy.getInitStatus() == 2;
        }
    }

    /**
     * 是否初始化成功
     *
     * @return
     */
    public final boolean isInitSuccess() {
        synchronized (this) {
            if (adapterProxy == null)
                return false;
            return adapterProxy.getInitStatus() == 0;
        }
    }

    /***
     * 是否准备就绪
     *
     * @return
     */
    public abstract boolean isReady();

    public final boolean isLoadSuccess() {
        // Requires a recorded bid load and the subclass's readiness; either one alone gives false.
        return isBidLoaded && isReady();
    }

    public boolean isSucWithoutLoad() {
        return isGdtLoadSuc;
    }

    /**
     * 超时时间
     *
     * @return
     */
    public int getBidTimeout() {
        // Default of 3 * 1000; subclasses may override it.
        return 3 * 1000;
    }

    /**
     * 获取渠道Id
     *
     * @return
     */
    public int getChannelId() {
        // Returns -1 when no strategy is set.
        return adStrategy != null ? adStrategy.getChannelId() : -1;
    }


    /**
     * 获取填充类型
     *
     * @return
     */
    public final int getFillType() {
        // Defaults to 0 for the fill type and 1 for the reward type when no strategy is set.
        return adStrategy != null ? adStrategy.getFillType() : 0;
    }

    public final int getRewardType() {
        return adStrategy != null ? adStrategy.getRewardType() : 1;
    }

    public List<String> getBanPkgNames() {
        return adStrategy.getBanPkgNames();
    }

    /**
     * Returns null when no strategy or heartbeat response is present, while getHbResponseStr
     * returns an empty string in that case.
     */
    public final byte[] getHbResponseBytes() {
        if (adStrategy != null && adStrategy.getHbResponse() != null) {
            return adStrategy.getHbResponse().getBytes();
        }
        return null;
    }

    public final String getHbResponseStr() {
        if (adStrategy != null && adStrategy.getHbResponse() != null) {
            return adStrategy.getHbResponse().getString();
        }
        return "";
    }

    /**
     * 打点
     */

    public void track(String ac_type, String channelId, Map<String, String> options) {
        // Both request and strategy are required to build the point; without them the event is
        // logged and dropped.
        if (adRequest == null || adStrategy == null) {
            SigmobLog.e(TAG + " track: adRequest or adStrategy is null, cannot track point entity");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            SigmobLog.e(TAG + " track: category is empty, cannot track point entity");
            return;
        }

        // Only a PointEntityWind is changed: ac_type is set only when it is non-empty, the load id
        // always comes from the request, and options entries are added on top of the existing
        // ones.
        PointReporter.report(channelId, adRequest, adStrategy, null, pointEntityBase -> {
            if (pointEntityBase instanceof PointEntityWind) {
                PointEntityWind reportPoint = (PointEntityWind) pointEntityBase;
                if (!TextUtils.isEmpty(ac_type)) {
                    reportPoint.setAc_type(ac_type);
                }
                reportPoint.setLoad_id(adRequest.getLoadId());
                if (null != options) {
                    reportPoint.getOptions().putAll(options);
                }
            }
        });
    }

    /**
     * 在Adapter级别判断，当前是否是原生渲染
     *
     * @return 默认为false
     */
    public boolean isNativeRender(Map map) {
        if (map != null) {
            // Only the presence of the key matters; its value, even null, is not examined.
            return map.containsKey("nativeRenderType");
        }
        return false;
    }

    /**
     * 开屏使用的广告实体
     *
     * @return
     */
    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }

    /**
     * 获取当前竞价信息
     *
     * @return
     */
    public BidInfo getLastBidInfo() {
        // No placement id means no bid lookup, and null is returned.
        if (adRequest == null || TextUtils.isEmpty(adRequest.getPlacementId())) {
            return null;
        }
        return StrategyManager.getInstance().getBidInfo(adRequest.getPlacementId());
    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * 切换后台
     *
     * @param activity
     */
    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * 渠道网络扩展字段
     *
     * @return
     */
    public Map<String, String> getSaasChannelInfo() {
        return null;
    }

    /**
     * 获取广告连接器
     *
     * @return
     */
    public final WMAdConnector getAdConnector() {
        // Typed views of the single connector; each returns null when the connector is absent or
        // of another type.
        return connector instanceof WMAdConnector ? (WMAdConnector) connector : null;
    }

    /**
     * 获取原生广告连接器
     *
     * @return
     */
    public final WMAdNativeConnector getNativeConnector() {
        return connector instanceof WMAdNativeConnector ? (WMAdNativeConnector) connector : null;
    }

    /**
     * Static accessors for the private proxy and connector fields.
     */
    public static WMCustomAdapterProxy getAdapterProxy(WMAdBaseAdapter wmAdBaseAdapter) {
        return wmAdBaseAdapter.adapterProxy;
    }

    public static WMAdBaseConnector getConnector(WMAdBaseAdapter wmAdBaseAdapter) {
        return wmAdBaseAdapter.connector;
    }

    /**
     * Static bridge into the private loadCustomAdIfNeeded, used by the init callback in
     * loadInnerAd.
     */
    public static void loadAdForAdapter(WMAdBaseAdapter adapter, Context context, ViewGroup viewGroup, WindMillAdRequest adRequest, boolean isPreLoad) {
        adapter.loadCustomAdIfNeeded(context, viewGroup, adRequest, isPreLoad);
    }

    public void applyCrid() {
        // Reads getMediaExtraOption directly, bypassing the extraOption cache. Only a String value
        // is applied, and the strategy must be set.
        Map<String, Object> mediaExtra = getMediaExtraOption();
        if (mediaExtra != null) {
            Object crid = mediaExtra.get("crid");
            if (crid instanceof String) {
                adStrategy.setCrid((String) crid);
            }
        }
    }
    /**
     * Same pattern as applyCrid, for the "adid" key.
     */
    public void applyAdId() {
        Map<String, Object> mediaExtra = getMediaExtraOption();
        if (mediaExtra != null) {
            Object adId = mediaExtra.get("adid");
            if (adId instanceof String) {
                adStrategy.setAdId((String) adId);
            }
        }
    }

    /**
     * The context stored by initializeSdk, used as the fallback whenever a load or bid is given a
     * null context.
     */
    public Context getContext() {
        return context;
    }

    public String getTobidId() {
        return adRequest != null ? adRequest.getPlacementId() : "";
    }

    public final String getLoadId() {
        return adRequest != null ? adRequest.getLoadId() : "";
    }

    public final String getUserId() {
        return adRequest != null ? adRequest.getUserId() : "";
    }

    public Map<String, Object> getRewardExtraOption() {
        return null;
    }

    public Map<String, Object> getNetworkOption() {
        return null;
    }

    /**
     * Stores the map reference it is given; loadInnerAd passes the strategy's options.
     */
    public void setAdapterServerExtra(Map<String, Object> serverExtra) {
        this.serverExtra = serverExtra;
    }

    public Map<String, Object> getServerExtra() {
        return serverExtra;
    }

    /**
     * 竞价结果通知，按win_notice/lose_notice配置决定是否回调adapter
     */
    public final void notifyAdapterBiddingResult(boolean isWin, String biddingPrice, Map<String, Object> extras) {
        // A notice-config value of "0" under win_notice suppresses win notices, and under
        // lose_notice suppresses loss notices. A missing map or key compares against an empty
        // string, so the notice goes through. Example: {"win_notice":"0"} with isWin false still
        // notifies.
        Map<String, String> map = adStrategy.getNoticeConfig();
        if (isWin ? "0".equals(map == null ? "" : map.get("win_notice")): "0".equals(map == null ? "" : map.get("lose_notice"))) {
            return;
        }

        // extras must be non-null and mutable; noAdUrl is copied from the server extras and an
        // AdInfo built from the current strategy is added before the subclass callback runs.
        if(getServerExtra() != null && getServerExtra().containsKey("noAdUrl")){
            extras.put("noAdUrl", getServerExtra().get("noAdUrl"));
        }
        extras.put("AdInfo", new AdInfo(adStrategy));
        notifyBiddingResult(isWin, biddingPrice, extras);
    }
}
