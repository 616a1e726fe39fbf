package com.quatatix.vivatb.strategy;

import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.FreEntity;
import com.quatatix.vivatb.models.StrategyWaterFall;
import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.models.WaterfallFilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequency caps and app filters (static checks), and the base of the strategy tasks that load a
 * waterfall's strategies: at most {@code concurrency} at a time, in list order. The first strategy
 * in list order that loads, once every one before it has failed, wins (getReadyStrategies); the
 * others are discarded. onStrategyReady asks the listener to load a strategy.
 */
public abstract class FrequencyChecker {
    private final WMStrategyManager.StrategyListener listener;
    private final List<AdStrategy> strategies;
    private final int concurrency;
    private final WMFilter filter;
    private final List<AdStrategy> running = new ArrayList<>();
    private final List<AdStrategy> finished = new ArrayList<>();
    private final List<AdStrategy> ready = new ArrayList<>();
    private int next;
    private boolean stopped;

    FrequencyChecker(WMStrategyManager.StrategyListener listener, List<AdStrategy> strategies, int concurrency, WMFilter filter) {
        this.listener = listener;
        // The list is copied so the caller cannot change the order. A null list becomes empty,
        // which reports no fill as soon as start runs.
        this.strategies = strategies != null ? new ArrayList<>(strategies) : new ArrayList<AdStrategy>();
        // Always at least one load at a time.
        this.concurrency = Math.max(1, concurrency);
        this.filter = filter;
    }

    /** True when the placement's own caps (per day, per hour, seconds since the last show) are reached. */
    public static boolean isFrequencyLimited(WindMillAdRequest request, StrategyWaterFall waterfall) {
        // Stream 1 holds the placement's own exposures; checkFrequency uses stream 0 for sources.
        return isLimited(request.getPlacementId(), 1, waterfall.frequency_day, waterfall.frequency_hour, waterfall.frequency_secs);
    }

    private static boolean isLimited(String id, int stream, Integer day, Integer hour, Integer secs) {
        try {
            FrequencyDao dao = FrequencyDao.getInstance();
            // A cap that is null or at most 0 means no cap. For example, day 3 with 3 rows today
            // is limited.
            if (day != null && day > 0 && dao.queryByDay(id, stream).size() >= day) return true;
            if (hour != null && hour > 0 && dao.queryByHour(id, stream).size() >= hour) return true;
            if (secs != null && secs > 0) {
                FreEntity latest = dao.queryLatest(id, stream);
                // Seconds on both sides. For example, last show at 1000, now 1010 and secs 30
                // gives 10 < 30, so it is limited.
                if (latest != null && System.currentTimeMillis() / 1000 - latest.getTameStamp() < secs) return true;
            }
        } catch (Throwable e) {
            // A failed lookup counts as not limited, so load goes on.
            WMLogUtil.e("frequency check: " + e.getMessage());
        }
        return false;
    }

    /** The source's frequency caps, then the filter; the error of the first that stops it, or null. */
    public static WindMillError checkFrequency(AdStrategy strategy, WMFilter filter) {
        WindMillError error = null;
        if (isLimited(strategy.getPlacementId(), 0, strategy.getFrequencyDay(), strategy.getFrequencyHour(), strategy.getFrequencySecs())) {
            error = WindMillError.ERROR_AD_LOAD_NETWORK_FILTER;
        } else if (filter != null) {
            error = filter.doFilter(filterData(strategy));
        }
        // The strategy stays marked filtered; nothing here clears the flag.
        if (error != null) strategy.setFiltered(true);
        return error;
    }

    public static WindMillError checkFilters(AdStrategy strategy, List<WMFilter> filters) {
        WindMillError error = checkFrequency(strategy, null);
        if (error == null && filters != null) {
            for (WMFilter f : filters) {
                // Each filter call re-checks the caps before that filter.
                error = checkFrequency(strategy, f);
                if (error != null) break;
            }
        }
        return error;
    }

    private static WaterfallFilterData filterData(AdStrategy s) {
        // Bid mode 1 is bidding: client bid type 1 gives C2S, any other gives S2S. Every other
        // mode gives NORMAL.
        String bidType = s.getBidMode() != 1 ? WMFilter.NORMAL : s.getClientBidType() == 1 ? WMFilter.C2S : WMFilter.S2S;
        return new WaterfallFilterData.Builder()
                .channelId(String.valueOf(s.getChannelId()))
                .adnPlacementId(s.getPlacementId())
                .bidType(bidType)
                .subType(String.valueOf(s.getSubAdType()))
                .renderType(String.valueOf(s.getShowType()))
                .price(s.getEcpm())
                .placementId(s.getAdId())
                .filterIndex(s.getPosition())
                .build();
    }

    public void start() {
        launch();
    }

    public void stop() {
        stopped = true;
    }

    /** The winner alone once decided, else an empty list. */
    public List<AdStrategy> getReadyStrategies() {
        // The live list is returned, not a copy.
        return ready;
    }

    /** Takes the load result of a started strategy (isLoaded tells success) and moves on. */
    public void handleStrategy(AdStrategy strategy) {
        // Results after stop, duplicate results and results for strategies not running are
        // ignored.
        if (stopped || !running.remove(strategy)) return;
        finished.add(strategy);
        // This walks list order and stops at the first unfinished strategy. For example, if A is
        // running and B has loaded, B waits; if A then fails, B wins.
        for (AdStrategy s : strategies) {
            if (!finished.contains(s)) break;
            if (s.isLoaded()) {
                win(s);
                return;
            }
        }
        // A loaded source waits for the ones before it; only a failure starts the next source.
        if (!strategy.isLoaded()) launch();
    }

    private void win(AdStrategy winner) {
        // Set before notifying, so no further launch or result can follow a win.
        stopped = true;
        ready.add(winner);
        for (AdStrategy s : strategies) {
            // Every other strategy is discarded, including failed ones and ones still loading.
            if (s != winner) listener.onStrategyDiscarded(s);
        }
    }

    private void launch() {
        while (!stopped && running.size() < concurrency && next < strategies.size()) {
            AdStrategy s = strategies.get(next++);
            // A filtered strategy counts as finished without taking a slot, so the loop goes on to
            // the next one.
            WindMillError error = checkFrequency(s, filter);
            if (error != null) {
                finished.add(s);
                listener.onStrategyFailed(s, error);
                continue;
            }
            running.add(s);
            listener.onStrategyReady(s);
        }
        // No fill only once nothing is running and the list is used up, for example when every
        // strategy was filtered. The ad id is the first strategy's, or null for an empty list.
        if (!stopped && running.isEmpty() && next >= strategies.size()) {
            stopped = true;
            listener.onLoadFailed(WindMillError.ERROR_AD_NO_FILL.copy(), strategies.isEmpty() ? null : strategies.get(0).getAdId(), strategies);
        }
    }
}
