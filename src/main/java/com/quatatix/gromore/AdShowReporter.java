package com.quatatix.gromore;

import com.quatatix.vivatb.custom.WMAdBaseAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the bid report of a shown GroMore ad as a point (category "gro_bid_report").
 */
public final class AdShowReporter {

    public static void reportShow(WMAdBaseAdapter adapter, PathChainReport report) {
        // No report, no point; the report goes as its toString text under bid_report.
        if (report != null) {
            Map<String, String> options = new HashMap<>();
            options.put("bid_report", report.toString());
            adapter.track("1", "gro_bid_report", options);
        }
    }
}
