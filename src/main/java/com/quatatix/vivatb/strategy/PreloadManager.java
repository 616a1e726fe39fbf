/*
 * Runs the preload phase of an ad waterfall. It starts a first batch of strategies, arms a
 * main-thread timeout for each, and starts the next strategy in list order whenever one fails or
 * times out, until one loads or the list runs out. loadStrategy passes each strategy to the
 * StrategyListener together with the inner PreloadListener, and the outer loader reports its
 * result back through that listener. A delayed handler message with what 1 and the strategy as obj
 * marks a timeout and goes down the same error path. backupIndex, failedCount and loadedStrategies
 * are the state these paths share.
 */
package com.quatatix.vivatb.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.FilterHolder;
import com.quatatix.vivatb.custom.WMAdBaseAdapter;
import com.quatatix.vivatb.point.PointEntityWind;
import com.quatatix.vivatb.utils.PointReporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreloadManager {

    private AdContext adContext;
    private List<AdStrategy> strategies;
    private List<AdStrategy> backupStrategies;
    private String TAG = "l";
    /**
     * Upper bound on how many strategies the first batch starts. While backup strategies exist,
     * failedCount is subtracted from it.
     */
    private int preloadCount;
    /**
     * Starts at the number of backup strategies. It drops by one when a backup strategy fails
     * while backupIndex is still 0. The main list is started only while preloadCount is above it.
     */
    private int failedCount;
    final private int retryCount = 1;
    /**
     * Fallback timeout for strategies whose own load timeout is 0. The constructor sets it to
     * 15000 ms for requests whose ad type is not 2.
     */
    private long timeoutMillis = 3000;
    private WMStrategyManager.StrategyListener loadListener;
    /**
     * Keyed by unique id. Every strategy started through loadBackupStrategy or loadNextBackup is
     * put here, including ones that later fail.
     */
    private Map<String, AdStrategy> loadedStrategies = new HashMap<>();
    private WindMillAdRequest request;

    /**
     * Index into strategies, not into backupStrategies. A value of 0 sends loadNextBackup to its
     * first-start branch, and strategies.size() stops any further pulls.
     */
    private int backupIndex = 0; // 下一个即将要加载的备用(兜底)策略

    /**
     * Starts the first batch. Example: preloadCount 3 with one backup strategy gives failedCount
     * 1, so min(size, 2) strategies start and backupIndex becomes 2; with no backups, up to 3
     * start. When preloadCount is not above failedCount, nothing starts and backupIndex stays 0.
     * loadNextBackup then starts the list once enough backups have failed.
     */
    public void loadBackupStrategy() {

        if (preloadCount > failedCount) {
            int totalCount = backupStrategies.size() > 0
                    ? Math.min(strategies.size(), preloadCount - failedCount)
                    : Math.min(strategies.size(), preloadCount);

            backupIndex = totalCount;
            // subList is a view over the first totalCount entries of strategies.
            List<AdStrategy> firstBatch = strategies.subList(0, totalCount);
            for (int i = 0; i < firstBatch.size(); i++) {
                AdStrategy adStrategy = firstBatch.get(i);
                loadedStrategies.put(adStrategy.getUniqueId(), adStrategy);
                loadStrategy(adStrategy);
            }
        } else {
            WMLogUtil.d(TAG, "-----------等待ctc执行结果loadBackupStrategy-----------" + (preloadCount - failedCount));
        }

    }

    /**
     * Moving the index to the end makes loadNextBackup's second branch false, so no further
     * strategy is pulled after a success or a stop.
     */
    public void resetBackupIndex() {
        backupIndex = strategies.size();
    }

    public Map<String, AdStrategy> getLoadedStrategies() {
        return loadedStrategies;
    }

    public PreloadListener getListener() {
        return listener;
    }

    public interface PreloadListener {
        void onAdLoaded(AdStrategy adStrategy, WMAdBaseAdapter adapter);

        void onLoadError(AdStrategy adStrategy, WMAdapterError error, String errorType);

        void onCancelTimer(AdStrategy adStrategy);
    }

    /** Stops pulling further strategies and drops the pending timeouts. */
    public void stopPreload() {
        resetBackupIndex();
        cancelTimeouts();
    }

    /**
     * Removes every pending message of the handler, so no timeout fires for the strategies still
     * loading.
     */
    public void cancelTimeouts() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A filter rejection is reported through the listener with type "load" and returns before any
     * timeout is armed. That error path calls loadNextBackup, so the next strategy is tried at
     * once. Exceptions are printed and swallowed.
     */
    private void loadStrategy(AdStrategy adStrategy) {

        try {
            adStrategy.setPreload(true);
            adStrategy.setLoading(true);
            FilterHolder filterHolder = adContext.getFilterHolder();
            WindMillError filterError = FrequencyChecker.checkFilters(adStrategy, filterHolder != null ? filterHolder.getFilters() : null);
            if (filterError != null && this.listener != null) {
                this.listener.onLoadError(adStrategy, new WMAdapterError(filterError.getErrorCode(), filterError.getMessage()), "load");
                return;
            }
            // 如果已存在相同的策略消息，移除后重新设置，以重新计算超时
            handler.removeMessages(1, adStrategy);

            Message message = Message.obtain(handler, 1, adStrategy);
            // A strategy's own non-zero timeout takes precedence over timeoutMillis.
            if (adStrategy.getLoadTimeout() != 0) {
                handler.sendMessageDelayed(message, adStrategy.getLoadTimeout());
            } else {
                handler.sendMessageDelayed(message, timeoutMillis);
            }
            if (loadListener != null) {
                // The outer loader gets the inner listener, so its success or error comes back
                // into this class and clears the timeout set above.
                loadListener.onPreloadStart(adStrategy, getListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent failures advance backupIndex one at a time. Example:
     * preloadCount 2 with two backups gives failedCount 2, so loadBackupStrategy started nothing.
     * When one backup fails, failedCount becomes 1, 2 > 1 starts strategies[0], and backupIndex
     * becomes 1. Each later failure starts strategies[backupIndex] and advances the index until it
     * reaches strategies.size().
     */
    public void loadNextBackup(AdStrategy adStrategy) {
        synchronized (this) {
            if (backupIndex == 0) {
                if (backupStrategies.contains(adStrategy)) {
                    failedCount--;
                }

                if (preloadCount > failedCount) {
                    backupIndex = 1;
                    for (int i = 0; i < backupIndex && i < strategies.size(); i++) {
                        AdStrategy nextAdStrategy = strategies.get(i);
                        loadedStrategies.put(nextAdStrategy.getUniqueId(), nextAdStrategy);
                        loadStrategy(nextAdStrategy);
                    }
                }
            } else if (backupIndex < strategies.size()) {
                AdStrategy nextAdStrategy = strategies.get(backupIndex);
                WMLogUtil.d(WMLogUtil.TAG, " WMPreloadManager loadBackupStrategy backupIndex " + backupIndex + " name " + nextAdStrategy.getName());
                backupIndex++;
                if (loadedStrategies != null) {
                    loadedStrategies.put(nextAdStrategy.getUniqueId(), nextAdStrategy);
                }
                loadStrategy(nextAdStrategy);
            }
        }
    }

    /**
     * Receives the results of the strategies this class started. Each callback first removes that
     * strategy's pending timeout message.
     */
    private PreloadListener listener = new PreloadListener() {
        @Override
        public void onAdLoaded(AdStrategy adStrategy, WMAdBaseAdapter adapter) {
            handler.removeMessages(1, adStrategy);
            adStrategy.setLoaded(true);
            // One loaded strategy is enough: resetting the index stops further pulls, while
            // strategies already running go on.
            resetBackupIndex();
        }

        @Override
        public void onLoadError(AdStrategy adStrategy, WMAdapterError error, String errorType) {
            handler.removeMessages(1, adStrategy);
            adStrategy.setLoadError(true, error);

            reportLoadError(adStrategy, error);

            // The failure frees a slot, so the next strategy in order starts before the
            // bidding-mode timeout handling below.
            loadNextBackup(adStrategy);

            if (error.getErrorCode() == WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode() &&
                    adContext != null && adContext.isBiddingMode) {
                adContext.handleChannelTimeout(adStrategy, error);
            }
        }

        @Override
        public void onCancelTimer(AdStrategy adStrategy) {
            WMLogUtil.d(WMLogUtil.TAG, "WMPreloadManager onCancelTimer " + adStrategy.getName());
            handler.removeMessages(1, adStrategy);
        }
    };

    /**
     * Runs on the main looper. A what-1 message fires only if onAdLoaded, onLoadError or
     * onCancelTimer has not removed it first. It is reported as a channel timeout error of type
     * "ready", which also starts the next strategy.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        if (msg.obj instanceof AdStrategy) {
                            AdStrategy adStrategy = (AdStrategy) msg.obj;
                            WMLogUtil.d(WMLogUtil.TAG, " WMPreloadManager handleMessage timeout " + adStrategy.getName());
                            // 上报加载超时的 info
                            listener.onLoadError(adStrategy, new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(),
                                    WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage()), "ready");
                        }
                        break;
                    } catch (Throwable tr) {
                        WMLogUtil.e(TAG, "WMPreloadManager preLoadAd strategy name" + tr.getMessage());
                    }
            }
        }
    };

    /**
     * Sends an "error" point for the "ready" stage. The extra callback sets execution scene "0" in
     * bidding mode and "1" otherwise, and adds the request's load id when it is not empty.
     */
    private void reportLoadError(AdStrategy strategy, WMAdapterError error) {
        WMStrategyManager strategyManager = adContext != null ? adContext.getStrategyManager() : null;
        PointReporter.report("error", "ready", request, strategy, strategyManager,
                error.getErrorCode(), error.getExternalErrorCode(), error.getMessage(), new PointReporter.ExtraCallback() {
                    @Override
                    public void onAddExtra(Object data) {
                        if (data instanceof PointEntityWind) {
                            PointEntityWind pointEntityWind = (PointEntityWind) data;
                            if (adContext != null) {
                                pointEntityWind.setExecution_scene(adContext.isBiddingMode ? "0" : "1");
                            }

                            if (request != null && !TextUtils.isEmpty(request.getLoadId())) {
                                pointEntityWind.setLoad_id(request.getLoadId());
                            }
                        }
                    }
                });
    }

    /**
     * failedCount is read from backupStrategies.size(), so backupStrategies must not be null.
     * Without a request, timeoutMillis stays at 3000.
     */
    public PreloadManager(AdContext adContext, List<AdStrategy> strategies, List<AdStrategy> backupStrategies, int preloadCount, WMStrategyManager.StrategyListener loadListener, WindMillAdRequest request) {
        this.adContext = adContext;
        this.strategies = strategies;
        this.backupStrategies = backupStrategies;
        this.preloadCount = preloadCount;
        this.failedCount = backupStrategies.size();
        this.loadListener = loadListener;
        if (request != null) {
            this.request = request;
            timeoutMillis = request.getAdType() != 2 ? 15000 : 3000;
        }
    }

}
