package com.quatatix.vivatb.common;

import com.quatatix.vivatb.WMWaterfallFilter;
import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.strategy.StrategyManager;

import java.util.ArrayList;
import java.util.List;

/** The waterfall filters the app set for one placement (WindMillAd.addFilter). */
public class FilterHolder {
    private final String placementId;

    /**
     * placementId must not be null, as getFilters calls equals on it.
     */
    public FilterHolder(String placementId) {
        this.placementId = placementId;
    }

    /**
     * A new list on each call, in StrategyManager's order; empty, never null, when nothing
     * matches. Filters of other types are skipped.
     */
    public List<WMFilter> getFilters() {
        List<WMFilter> list = new ArrayList<>();
        for (WMFilter filter : StrategyManager.getInstance().getFilters()) {
            if (filter instanceof WMWaterfallFilter && placementId.equals(((WMWaterfallFilter) filter).placementID)) {
                list.add(filter);
            }
        }
        return list;
    }

    /** The latest filter set for the placement, or null. */
    public WMFilter getFilter() {
        List<WMFilter> list = getFilters();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
