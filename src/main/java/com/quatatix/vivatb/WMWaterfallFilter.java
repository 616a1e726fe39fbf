package com.quatatix.vivatb;

import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.models.WaterfallFilterData;

import java.util.List;

/**
 * Filter for the ad sources of one placement: the groups of conditions are joined by OR, so the
 * first group whose conditions all match filters the source out.
 */
public class WMWaterfallFilter extends WMFilter {

    public String placementID;

    public WMWaterfallFilter(String placementId) {
        this.placementID = placementId;
    }

    @Override
    public WindMillError doFilter(WaterfallFilterData data) {
        // stack and the per-group doFilter come from WMFilter. A non-null result from any group
        // ends the loop.
        for (List<WMFilterItem> group : stack) {
            WindMillError error = doFilter(data, group);
            if (error != null) {
                return error;
            }
        }
        // null means the source passed every group. An empty stack filters nothing.
        return null;
    }
}
