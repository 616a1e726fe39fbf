package com.quatatix.vivatb.strategy;

import com.quatatix.vivatb.models.WMFilter;

import java.util.List;

/** Load mode 2: a plain waterfall, one strategy at a time in order. */
public class NormalStrategyTask extends FrequencyChecker {
    public NormalStrategyTask(WMStrategyManager.StrategyListener listener, List<AdStrategy> strategies, WMFilter filter) {
        // With one slot, the next strategy starts only after the previous one fails.
        super(listener, strategies, 1, filter);
    }
}
