package com.quatatix.gromore;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.quatatix.vivatb.base.WMBidUtil;

import java.util.Map;

/**
 * What the GroMore adapters share: the bid floor from the strategy options, the eCPM string of
 * the shown ad, and the bid report whose highestPrice ReflectScorer finds inside the loaded ad.
 */
public final class ExpressAdFactory {

    /**
     * bidFloor as WMAdBaseAdapter.loadInnerAd puts it into the options (bid mode 1); 0 without it.
     */
    public static int parseFloorPrice(Map<String, Object> options) {
        // Any exception from the parse gives 0, so callers read 0 as "no floor" and never see an
        // exception.
        try {
            return WMBidUtil.parseInt(options.get("bidFloor"));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String toGroEcpm(MediationAdEcpmInfo info) {
        // A null info gives a null eCPM and does not throw.
        return info != null ? info.getEcpm() : null;
    }

    /**
     * A report on the loaded ad: mode 0 scores it with ReflectScorer.evaluate, any other mode with
     * evaluateWithFallback. loadMode is the caller's (floor, index or template type) and is only
     * carried.
     */
    public static PathChainReport createReport(Object ad, int loadMode, String slotId, int mode) {
        PathChainReport report = new PathChainReport();
        report.slotId = slotId;
        report.pluginVersion = GroAdapterProxy.getPluginVersion();
        // ad must not be null, or this line throws before any scoring.
        report.rootObjectClasspath = ad.getClass().getName();
        // costTime covers only the scoring below, in milliseconds.
        long start = System.currentTimeMillis();
        ReflectScorer scorer = new ReflectScorer();
        // Of the scorer's result only the first element is kept, as the bid.
        report.highestPrice = (mode == 0 ? scorer.evaluate(ad, slotId, report) : scorer.evaluateWithFallback(ad, slotId, report)).first;
        report.costTime = System.currentTimeMillis() - start;
        return report;
    }
}
