package com.quatatix.vivatb.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkResponse;
import com.quatatix.vivacn.common.track.AdTracker;
import com.quatatix.vivatb.WMAdSourceStatusListener;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdConnector;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.models.FreEntity;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.splash.WMSplashAdRequest;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.strategy.FrequencyDao;
import com.quatatix.vivatb.strategy.PreloadManager;
import com.quatatix.vivatb.strategy.StrategyConfig;
import com.quatatix.vivatb.strategy.TrackingSender;
import com.quatatix.vivatb.strategy.WMStrategyManager;
import com.quatatix.vivatb.strategy.WaterfallLoader;
import com.quatatix.vivatb.utils.ActivityLifecycleMonitor;
import com.quatatix.vivatb.utils.AdapterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad controller of one placement, for every ad type (the WindMillAdRequest's type: 1 reward,
 * 2 splash, 4 interstitial, 5 native, 7 banner). loadAd gets the strategies from
 * WMStrategyManager, creates each source's adapter by name with its network proxy, loads them
 * (bidding, preload, waterfall) and reports ready or failed; showAd shows the winner. All events go
 * to one AdListener, on the main thread.
 */
public class AdContext implements WMAdConnector, WMStrategyManager.StrategyListener {
    /**
     * The timeout codes come from WMStrategyManager through the handler passed to it in loadAd, so
     * they must match what it sends.
     */
    private static final int MSG_FIRST_STAGE_TIMEOUT = 1003;
    private static final int MSG_LOAD_TIMEOUT = 1004;
    /**
     * Per-source messages carry the AdStrategy as obj, so removeMessages(what, rs) cancels that
     * source's message only.
     */
    private static final int MSG_SOURCE_TIMEOUT = 2000;
    private static final int MSG_SOURCE_LOADED = 2001;

    /** Stage-2 bid prices that arrived after the bid window (filled by WMStrategyManager). */
    public List<AdStrategy> secondStageStrategies = new ArrayList<>();
    /** True while client-side bidding runs for the current load. */
    public boolean isBiddingMode;

    private final WindMillAdRequest request;
    private final WMStrategyManager strategyManager;
    private final FilterHolder filterHolder;
    private final ExtraConfig extraConfig = new ExtraConfig();
    private final Map<String, WMAdBaseAdapter> adapters = new HashMap<>();
    private final Map<String, WMStrategyManager.PriceListener> priceListeners = new HashMap<>();
    private final Map<String, PreloadManager.PreloadListener> preloadListeners = new HashMap<>();
    private List<AdStrategy> strategies = new ArrayList<>();
    private WMAdSourceStatusListener adSourceStatusListener;
    private AdListener listener;
    private ViewGroup container;
    private boolean loading;
    private boolean shown;
    private AdStrategy readyStrategy;
    /** The bid info told the winner of the last load (its win url's macros are filled from it). */
    private Map<String, Object> winExtras = new HashMap<>();
    private WMAdBaseAdapter readyAdapter;

    /**
     * Main looper, so timeouts and the source results posted here run on the main thread, like the
     * listener calls.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FIRST_STAGE_TIMEOUT:
                case MSG_LOAD_TIMEOUT:
                    // WMStrategyManager sends the delay in arg1; the delayed copy (arg1 0) is the timeout.
                    if (msg.arg1 > 0) {
                        // A load timeout replaces every pending stage and load timeout, so only
                        // the newest deadline fires. For example, arg1 5000 ends the load 5000 ms
                        // later.
                        if (msg.what == MSG_LOAD_TIMEOUT) {
                            removeMessages(MSG_FIRST_STAGE_TIMEOUT);
                            removeMessages(MSG_LOAD_TIMEOUT);
                        }
                        sendMessageDelayed(obtainMessage(msg.what, 0, 0), msg.arg1);
                    } else {
                        // Stopped first, so the task starts no more sources for a load that has
                        // failed.
                        strategyManager.stopStrategyTask();
                        failLoad(error(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT, "load ad timeout"));
                    }
                    break;
                case MSG_SOURCE_TIMEOUT:
                    // A timed-out source takes the same path as a network error, so its price or
                    // preload listener is told once.
                    sourceFailed((AdStrategy) msg.obj, new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(),
                            WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()));
                    break;
                case MSG_SOURCE_LOADED:
                    sourceDone((AdStrategy) msg.obj);
                    break;
            }
        }
    };

    public AdContext(WindMillAdRequest request) {
        this.request = request;
        this.filterHolder = new FilterHolder(request.getPlacementId());
        this.strategyManager = new WMStrategyManager(this, this);
    }

    /** The events of an ad object. */
    public interface AdListener {
        void onAdReady();

        /** A load that found no ad, or a show that failed. */
        void onAdFailed(WindMillError error);

        void onAdShown();

        void onAdClicked();

        void onAdClosed();

        void onAdReward(boolean rewarded);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(WMAdSourceStatusListener listener) {
        this.adSourceStatusListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    /** Loads an ad; splash and banner sources may render into the container. */
    public void loadAd(ViewGroup container) {
        // A second call while loading is dropped with no callback to the listener.
        if (loading) {
            WMLogUtil.d("AdContext loadAd: already loading " + request.getPlacementId());
            return;
        }
        if (!WindMillAd.sharedAds().isInit()) {
            // Reported at once, and loading stays false, so a later call can retry.
            notifyFailed(WindMillError.ERROR_INIT_FAIL.copy());
            return;
        }
        // Pending timeouts and source messages of the former load are cleared before its adapters
        // go, so none fires into this load.
        handler.removeCallbacksAndMessages(null);
        destroyAdapters();
        this.container = container;
        loading = true;
        shown = false;
        isBiddingMode = false;
        secondStageStrategies = new ArrayList<>();
        // Each strategy is stamped with this id in startLoad before its adapter loads.
        request.newLoadId();
        strategyManager.loadAd(request, this, handler);
    }

    public boolean isReady() {
        // A winner exists and was not shown yet. When its strategy asks, the network must also
        // still report the ad ready.
        return readyAdapter != null && !shown
                && (!readyStrategy.isUseChannelIsReady() || readyAdapter.isReady());
    }

    /** Shows the ready ad; refused (onAdFailed) when none is ready. */
    public boolean showAd(Activity activity, ViewGroup container) {
        if (!isReady()) {
            notifyFailed(error(WindMillError.ERROR_AD_PLAY, "ad is not ready"));
            return false;
        }
        // Set before showing, so a second showAd during the show is refused.
        shown = true;
        readyAdapter.showInnerAd(activity, container, readyStrategy);
        return true;
    }

    /** The banner view of a ready banner ad. */
    public View getBannerView() {
        return readyAdapter != null ? readyAdapter.getBannerView() : null;
    }

    /** The ad items of a ready native ad. */
    public List<WMNativeAdData> getNativeAdDataList() {
        return readyAdapter != null ? readyAdapter.getNativeAdDataList() : null;
    }

    public void destroy() {
        // The listener is not called, so a load in progress ends silently.
        handler.removeCallbacksAndMessages(null);
        strategyManager.stopStrategyTask();
        loading = false;
        destroyAdapters();
    }

    // ---- members the strategy package calls ----

    public WMAdSourceStatusListener getAdSourceStatusListener() {
        return adSourceStatusListener;
    }

    public FilterHolder getFilterHolder() {
        return filterHolder;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public WMStrategyManager getStrategyManager() {
        return strategyManager;
    }

    /** Where this load's strategy came from: "0" preset or cache, "1" server. */
    public void setStrategySource(WindMillAdRequest request, String source) {
        WMLogUtil.d("strategy source " + request.getPlacementId() + ": " + source);
    }

    /** A preload that timed out while bidding counts as a failed source. */
    public void handleChannelTimeout(AdStrategy strategy, WMAdapterError error) {
        // Dropped first, so sourceFailed does not report this failure back to the preload
        // listener.
        preloadListeners.remove(strategy.getStrategyKey());
        sourceFailed(strategy, error);
    }

    /** Orders prices high to low: the highest price sorts first. */
    public static int compare(int a, int b) {
        // For example, compare(30, 20) is negative, so 30 sorts before 20.
        return Integer.compare(b, a);
    }

    public static void reportTracking(AdTracker tracker, int success, NetworkResponse response) {
        WMLogUtil.d("tracking " + (tracker != null ? tracker.getEvent() + " " + tracker.getUrl() : "")
                + (success == 1 ? " sent" : " failed") + (response != null ? " status " + response.statusCode : ""));
    }

    // ---- StrategyListener ----

    @Override
    public void onStrategiesReady(List<AdStrategy> list, StrategyConfig config) {
        // A copy, so adding the failed strategies leaves the caller's list unchanged.
        strategies = new ArrayList<>(list);
        // The bidding sources that did not win are told (and tracked) with the others at ready.
        strategies.addAll(config.getFailedStrategies());
        isBiddingMode = false;
    }

    @Override
    public void onPriceStart(AdStrategy rs, WMStrategyManager.PriceListener listener) {
        isBiddingMode = true;
        // Kept until the source succeeds or fails. Removal in sourceLoaded or sourceFailed means
        // it is told only once.
        priceListeners.put(rs.getStrategyKey(), listener);
        startLoad(rs, false);
    }

    @Override
    public void onPreloadStart(AdStrategy rs, PreloadManager.PreloadListener listener) {
        preloadListeners.put(rs.getStrategyKey(), listener);
        startLoad(rs, true);
    }

    @Override
    public void onStrategyReady(AdStrategy rs) {
        WMAdBaseAdapter adapter = adapters.get(rs.getStrategyKey());
        if (rs.isLoaded() && adapter != null) {
            // Preloaded: the result is passed on once the task has finished starting sources.
            handler.sendMessage(handler.obtainMessage(MSG_SOURCE_LOADED, rs));
            return;
        }
        // A source with no timeout of its own gets 3000 ms for splash (type 2) and 15000 ms for
        // every other type.
        int timeout = rs.getLoadTimeout() > 0 ? rs.getLoadTimeout() : request.getAdType() == 2 ? 3000 : 15000;
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SOURCE_TIMEOUT, rs), timeout);
        startLoad(rs, false);
    }

    @Override
    public void onStrategyFailed(AdStrategy rs, WindMillError error) {
        WMLogUtil.d("strategy filtered " + rs.getName() + ": " + error.getMessage());
    }

    @Override
    public void onLoadFailed(WindMillError error, String placementId, List<AdStrategy> strategy) {
        failLoad(error);
    }

    @Override
    public void onBidTrackingExtra(AdStrategy rs, WMStrategyManager.BiddingListener biddingListener) {
        isBiddingMode = true;
        WMAdBaseAdapter adapter = getAdapter(rs);
        if (adapter == null) {
            // Without an adapter the bid fails at once, with code 1.
            biddingListener.onBiddingFailed(null, rs, 1, "no adapter");
            return;
        }
        AdInfo adInfo = new AdInfo(rs);
        adInfo.fillData(request);
        adapter.loadBidding(adInfo, context(), request, rs, biddingListener);
    }

    @Override
    public void onStrategyDiscarded(AdStrategy adStrategy) {
        // A discarded source's timeout is cancelled, so it is not later counted as failed.
        handler.removeMessages(MSG_SOURCE_TIMEOUT, adStrategy);
    }

    // ---- loading ----

    /** The resumed activity (some networks load only with an activity), else the container's or the app's context. */
    private Context context() {
        Activity activity = ActivityLifecycleMonitor.getInstance().getTopActivity();
        return activity != null ? activity : container != null ? container.getContext() : WindMillAd.sharedAds().getContext();
    }

    private WMAdBaseAdapter getAdapter(AdStrategy rs) {
        // One adapter per strategy key within a load. destroyAdapters drops them all before the
        // next load.
        WMAdBaseAdapter adapter = adapters.get(rs.getStrategyKey());
        if (adapter != null) {
            return adapter;
        }
        try {
            // Without the network's proxy no adapter is made, and the source fails in startLoad.
            WMCustomAdapterProxy proxy = ChannelInitStore.getInstance().getAdapterProxy(rs.getChannelId());
            if (proxy == null) {
                return null;
            }
            // A missing adapter class or an error during its init fails only this source. The load
            // goes on with the rest.
            adapter = (WMAdBaseAdapter) Class.forName(AdapterUtil.getAdapterClassName(rs)).newInstance();
            adapter.initWithAdConnector(proxy, this);
            adapter.initializeSdk(context(), rs, null);
            // Unregistered in destroyAdapters before the adapter is destroyed.
            ActivityLifecycleMonitor.getInstance().registerCallback(adapter);
            adapters.put(rs.getStrategyKey(), adapter);
        } catch (Throwable e) {
            WMLogUtil.e("no adapter for " + rs.getName() + " type " + rs.getAdType() + ": " + e);
            return null;
        }
        return adapter;
    }

    private void startLoad(AdStrategy rs, boolean preload) {
        WMAdBaseAdapter adapter = getAdapter(rs);
        if (adapter == null) {
            sourceFailed(rs, new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "no adapter for channel " + rs.getChannelId()));
            return;
        }
        rs.setLoadId(request.getLoadId());
        adapter.loadInnerAd(context(), container, request, rs, preload);
    }

    private void sourceLoaded(AdStrategy rs) {
        // Cancelled first, so a later timeout message cannot fail a source that has loaded.
        handler.removeMessages(MSG_SOURCE_TIMEOUT, rs);
        rs.setLoaded(true);
        String key = rs.getStrategyKey();
        WMStrategyManager.PriceListener priceListener = priceListeners.remove(key);
        if (priceListener != null) {
            priceListener.onPriceSuccess(rs, rs.getEcpm());
        }
        PreloadManager.PreloadListener preloadListener = preloadListeners.remove(key);
        if (preloadListener != null) {
            preloadListener.onAdLoaded(rs, adapters.get(key));
        }
        sourceDone(rs);
    }

    private void sourceFailed(AdStrategy rs, WMAdapterError error) {
        // A strategy given as null is ignored.
        if (rs == null) return;
        handler.removeMessages(MSG_SOURCE_TIMEOUT, rs);
        String key = rs.getStrategyKey();
        WMStrategyManager.PriceListener priceListener = priceListeners.remove(key);
        if (priceListener != null) {
            priceListener.onPriceFailed(rs, error);
        }
        PreloadManager.PreloadListener preloadListener = preloadListeners.remove(key);
        if (preloadListener != null) {
            preloadListener.onLoadError(rs, error, "load");
        }
        WMLogUtil.d("source failed " + rs.getName() + ": " + error.getMessage());
        sourceDone(rs);
    }

    /** Hands a source result to the strategy task and reports the winner once it is decided. */
    private void sourceDone(AdStrategy rs) {
        // The source's price is adjusted before the ready list is read, so its final price takes
        // part in choosing the winner.
        strategyManager.adjustBidPriceFor(rs);
        List<AdStrategy> ready = strategyManager.getReadyStrategies();
        // The task's winner counts once this load's strategies are dispatched (not a former load's).
        if (loading && ready != null && !ready.isEmpty() && strategies.contains(ready.get(0))) {
            AdStrategy winner = ready.get(0);
            WMAdBaseAdapter adapter = adapters.get(winner.getStrategyKey());
            // A best strategy whose adapter is gone is not taken. A later result tries again.
            if (adapter != null) {
                // Cleared first, so later source results and timeouts report neither a second
                // ready nor a failure.
                loading = false;
                handler.removeMessages(MSG_FIRST_STAGE_TIMEOUT);
                handler.removeMessages(MSG_LOAD_TIMEOUT);
                readyStrategy = winner;
                readyAdapter = adapter;
                // Sent before onAdReady, so winExtras is set before any show can send the win url.
                sendBidResults(winner);
                WMLogUtil.d("ad ready " + request.getPlacementId() + " from " + winner.getName());
                if (listener != null) listener.onAdReady();
                if (request instanceof WMSplashAdRequest) {
                    // Splash: pre-pull the waterfall for the next launch (throttled per placement).
                    WaterfallLoader.getInstance().loadWaterfall((WMSplashAdRequest) request, this);
                }
            }
        }
    }

    /**
     * Tells the bidding sources' adapters the result (the winner its price and the highest other
     * priced source's, a loser the winner's price and network), and sends the losers' lose urls
     * (no winner: all lost).
     */
    private void sendBidResults(AdStrategy winner) {
        AdStrategy second = null;
        for (AdStrategy s : strategies) {
            // For example, with the winner at "30", a loaded source at "20" and a bid at "25",
            // LOSS_ECPM is "25". An ecpm that does not parse counts as 0.
            if (s != winner && (s.isLoaded() || s.getBidInfo() != null) && (second == null || price(s) > price(second))) second = s;
        }
        for (AdStrategy s : strategies) {
            WMAdBaseAdapter adapter = adapters.get(s.getStrategyKey());
            Map<String, Object> extras = new HashMap<>();
            if (s == winner) {
                extras.put(WMBidUtil.WIN_ECPM, winner.getEcpm());
                if (second != null) extras.put(WMBidUtil.LOSS_ECPM, second.getEcpm());
                winExtras = extras;
            } else if (winner != null) {
                extras.put(WMBidUtil.ECPM, winner.getEcpm());
                extras.put(WMBidUtil.ADN, String.valueOf(winner.getChannelId()));
            }
            // Only bidMode 1 sources are told the result. With no winner, they are told price "0".
            if (adapter != null && s.getBidMode() == 1) {
                adapter.notifyAdapterBiddingResult(s == winner, winner != null ? winner.getEcpm() : "0", extras);
            }
            // Lose urls go to every other source with bid info, loaded or not.
            if (s != winner && s.getBidInfo() != null) {
                TrackingSender.send(resultUrls(adapter, false, s.getBidInfo().getTrackingUrls(), extras), "lose", s, request);
            }
        }
    }

    /** Bid result urls with the macros the source's adapter fills in (GDT's S2S urls), else as served. */
    private static List<String> resultUrls(WMAdBaseAdapter adapter, boolean win, List<String> urls, Map<String, Object> info) {
        List<String> out = new ArrayList<>();
        for (String url : urls) {
            // With no adapter or an empty url, the url is sent as served. Only the string, number
            // and boolean extras fill the macros.
            String filled = adapter != null && !TextUtils.isEmpty(url) ? adapter.getS2sResultUrl(win, url, new HashMap<String, String>(WMBidUtil.getBidInfoToOut(win, info))) : null;
            out.add(TextUtils.isEmpty(filled) ? url : filled);
        }
        return out;
    }

    private static double price(AdStrategy s) {
        try {
            // A null or non-numeric ecpm throws here and counts as 0.
            return Double.parseDouble(s.getEcpm());
        } catch (Exception e) {
            return 0;
        }
    }

    private void failLoad(WindMillError error) {
        // Only the first end of a load reports. A timeout or onLoadFailed after ready is dropped.
        if (!loading) return;
        loading = false;
        handler.removeMessages(MSG_FIRST_STAGE_TIMEOUT);
        handler.removeMessages(MSG_LOAD_TIMEOUT);
        // No winner, so every source is told it lost.
        sendBidResults(null);
        notifyFailed(error);
    }

    private static WindMillError error(WindMillError base, String message) {
        // A copy, so the shared constant keeps its message.
        WindMillError error = base.copy();
        error.setMessage(message);
        return error;
    }

    private void notifyFailed(WindMillError error) {
        WMLogUtil.e("AdContext " + request.getPlacementId() + " failed: " + error.getErrorCode() + " " + error.getMessage());
        if (listener != null) listener.onAdFailed(error);
    }

    private void destroyAdapters() {
        for (WMAdBaseAdapter adapter : adapters.values()) {
            // Unregistered before destroy, so the monitor no longer calls a destroyed adapter.
            ActivityLifecycleMonitor.getInstance().unregisterCallback(adapter);
            adapter.destroy();
        }
        adapters.clear();
        priceListeners.clear();
        preloadListeners.clear();
        // An empty list makes sourceDone's contains check fail for results of a former load.
        strategies = new ArrayList<>();
        readyStrategy = null;
        readyAdapter = null;
    }

    // ---- adapter connector ----

    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error) {
        sourceFailed(strategy, error);
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price) {
        WMStrategyManager.PriceListener priceListener = priceListeners.remove(strategy.getStrategyKey());
        if (priceListener != null) {
            // The bid load: the ad is kept and reported when the strategy is loaded again.
            priceListener.onPriceSuccess(strategy, price);
        } else {
            sourceLoaded(strategy);
        }
    }

    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy strategy) {
        WMLogUtil.d("adapter ready " + strategy.getName());
    }

    @Override
    public void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy) {
        sourceLoaded(strategy);
    }

    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error) {
        // shown stays true, so the failed ad cannot be shown again.
        notifyFailed(error(WindMillError.ERROR_AD_ADAPTER_PLAY, error.getErrorCode() + " " + error.getMessage()));
    }

    @Override
    public void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, Map<String, ?> extra) {
        // One exposure per show, keyed by the network, the mediation placement and the network
        // placement.
        FrequencyDao.getInstance().recordExposure(new FreEntity(strategy.getChannelId(), request.getPlacementId(),
                strategy.getPlacementId(), 0, 0, 0, 0));
        if (strategy.getBidInfo() != null) {
            // The win url's macros come from winExtras, the bid info of the load that chose this
            // ad.
            TrackingSender.send(resultUrls(adapter, true, Collections.singletonList(strategy.getBidInfo().getWinUrl()), winExtras), "win", strategy, request);
        }
        if (listener != null) listener.onAdShown();
    }

    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy, Map<String, ?> extra) {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy strategy) {
        WMLogUtil.d("ad click download " + strategy.getName());
    }

    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy strategy) {
        WMLogUtil.d("ad play end " + strategy.getName());
    }

    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy strategy) {
        WMLogUtil.d("ad skipped " + strategy.getName());
    }

    @Override
    public void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy strategy) {
        // isReady is false from here until the next load picks a winner.
        readyAdapter = null;
        readyStrategy = null;
        if (listener != null) listener.onAdClosed();
    }

    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy strategy, boolean reward) {
        if (listener != null) listener.onAdReward(reward);
    }

    @Override
    public void adapterDidShowLangPageAd(WMAdBaseAdapter adapter, AdStrategy strategy, HashMap<String, String> extra) {
        WMLogUtil.d("ad landing page " + strategy.getName());
    }
}
