package com.quatatix.vivatb.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The waterfall-level settings of one strategy response (timeouts, bidding, preload, load mode). */
public class StrategyConfig {
    public final int loadConcurrency;
    public final String groupId;
    public final int abTestId;
    public final int trafficWeight;
    public final boolean abTestEnabled;
    public final int loadTimeout;
    /** 0: ctc task, 1: sts task, 2: normal (serial) task. */
    public final int loadMode;
    public final boolean retainBiddingStrategies;
    public final int bidTimeout;
    public final Map<String, String> reportOptions;
    public final boolean preloadEnabled;
    public final int preloadConcurrency;
    public final boolean dynamicBidding;
    public final Map<String, Float> exchangeRates;
    /** Server-bid strategies that did not win (never null). */
    private List<AdStrategy> failedStrategies = new ArrayList<>();

    public StrategyConfig(Integer concurrentCount, String strategyId, Integer abFlag, Integer trafficWeight,
                          Boolean enableAbTest, Integer loadTimeout, Integer type, Integer timeType,
                          Integer refreshInterval, Boolean playingAutoLoad, Boolean bidBottomLineSwitch,
                          Integer biddingTimeout, List<String> trackUrls, Map<String, String> dcOptions,
                          Boolean enableConcurrency, Integer maxConcurrentCount, Boolean notifyBidResultSwitch,
                          Boolean strategyRealtimeRefresh, Boolean clientBiddingSwitch,
                          Map<String, Float> currencySetting) {
        // A null or 0 count still allows one load at a time.
        this.loadConcurrency = Math.max(1, i(concurrentCount));
        this.groupId = strategyId;
        this.abTestId = i(abFlag);
        this.trafficWeight = i(trafficWeight);
        this.abTestEnabled = b(enableAbTest);
        // time_type 1 gives the timeouts in seconds.
        int unit = i(timeType) == 1 ? 1000 : 1;
        // For example, loadTimeout 5 with time_type 1 gives 5000. Any other time_type keeps the
        // raw value.
        this.loadTimeout = i(loadTimeout) * unit;
        this.loadMode = i(type);
        this.retainBiddingStrategies = b(bidBottomLineSwitch);
        this.bidTimeout = i(biddingTimeout) * unit;
        this.reportOptions = dcOptions;
        // The preload fields come from enableConcurrency and maxConcurrentCount.
        // preloadConcurrency is always at least 1.
        this.preloadEnabled = b(enableConcurrency);
        this.preloadConcurrency = Math.max(1, i(maxConcurrentCount));
        this.dynamicBidding = b(clientBiddingSwitch);
        this.exchangeRates = currencySetting;
    }

    /**
     * Null reads as 0.
     */
    private static int i(Integer v) {
        return v == null ? 0 : v;
    }

    /**
     * Null reads as false.
     */
    private static boolean b(Boolean v) {
        return v != null && v;
    }

    public void setBidStrategies(List<AdStrategy> list) {
        // The bid strategies are stored as the failed list; both setters write the same field.
        setFailedStrategies(list);
    }

    public List<AdStrategy> getFailedStrategies() {
        return failedStrategies;
    }

    public void setFailedStrategies(List<AdStrategy> list) {
        // Null becomes an empty list; a non-null list is kept as given, not copied.
        failedStrategies = list != null ? list : new ArrayList<AdStrategy>();
    }
}
