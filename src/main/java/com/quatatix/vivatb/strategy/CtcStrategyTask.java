package com.quatatix.vivatb.strategy;

import com.quatatix.vivatb.models.WMFilter;

import java.util.List;

/** Load mode 0: loads the strategies with the given concurrency. */
public class CtcStrategyTask extends FrequencyChecker {
    public CtcStrategyTask(WMStrategyManager.StrategyListener listener, List<AdStrategy> strategies, int concurrency, WMFilter filter) {
        // A concurrency below 1 is raised to 1 by FrequencyChecker.
        super(listener, strategies, concurrency, filter);
    }
}
