package com.quatatix.vivatb.strategy;

import com.quatatix.vivatb.models.WMFilter;

import java.util.List;

/** Load mode 1: loads the strategies with the given concurrency. */
public class StsStrategyTask extends FrequencyChecker {
    public StsStrategyTask(WMStrategyManager.StrategyListener listener, List<AdStrategy> strategies, int concurrency, WMFilter filter) {
        // A concurrency below 1 is raised to 1 by FrequencyChecker.
        super(listener, strategies, concurrency, filter);
    }
}
