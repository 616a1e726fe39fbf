/*
 * Drives one ad load from waterfall configuration to a ready list of ad strategies. loadAd resets
 * the per-load state and takes its configuration from a bundled asset file, a cached response or a
 * network request. The StrategyCallback then splits the strategies into client-priced,
 * token-bidding and plain groups. Client prices arrive through PriceListener and tokens through
 * BiddingListener, and each adds HeaderBidding entries. Once every bid has answered or the bid
 * timeout fires, a bidding request or a local ranking produces the next stage. dispatchStrategies
 * then numbers the final list, informs the listener and starts a load task chosen by loadMode.
 */
package com.quatatix.vivatb.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.common.models.HeaderBidding;
import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WMAdSourceStatusListener;
import com.quatatix.vivatb.WMNetworkConfig;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.common.ExtraConfig;
import com.quatatix.vivatb.common.FilterHolder;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.models.BidPrice;
import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.models.Waterfall;
import com.quatatix.vivatb.models.WaterfallResponse;
import com.quatatix.vivatb.point.PointEntityWind;
import com.quatatix.vivatb.utils.AdapterUtil;
import com.quatatix.vivatb.utils.PointReporter;
import com.quatatix.vivatb.utils.PreferenceUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One instance serves one load at a time: loadAd clears the shared lists and flags, so calling it
 * again discards what the previous load gathered. The strategy lists are copy-on-write, so
 * callbacks can add to them while other code iterates. The HashMaps and boolean flags have no
 * locking.
 */
public class WMStrategyManager {
    /**
     * HeaderBidding entries for the bidding request: one per client price success, one per token
     * success or failure, tag-1 entries for frequency-capped bidding strategies, and tag-2
     * no-token entries added just before sending. checkAndSendNext compares its size against the
     * ctc and sts counts, so every entry added here moves that check forward.
     */
    private final CopyOnWriteArrayList<HeaderBidding> biddingList;
    /**
     * Client-priced bidding strategies (clientBidType 1). Each gets a price request when message 1
     * is handled, and the bid timeout applies only to them.
     */
    private final CopyOnWriteArrayList<AdStrategy> ctcStrategies;
    /**
     * Bidding strategies with any other clientBidType. startBidding asks the listener for each
     * one's token data, and each answer adds a header.
     */
    private final CopyOnWriteArrayList<AdStrategy> stsStrategies;
    /**
     * Non-bidding strategies of the first stage. They are handed to the PreloadManager, and they
     * form the base list into which a locally chosen winner is inserted.
     */
    private final CopyOnWriteArrayList<AdStrategy> normalStrategies;
    /**
     * Outcome of each client price request keyed by strategy: true for a price, false for a
     * failure. When its size reaches the ctc count, bid waiting ends before the timeout. It is
     * cleared when bidding starts and on every loadAd.
     */
    private final Map<AdStrategy, Boolean> biddingResults;
    /**
     * Strategies of the latest stage response; each later stage replaces it.
     * sendNextStrategyRequest prunes bidding entries from it when no bidding request is needed.
     */
    private List<AdStrategy> strategyList;
    /**
     * Set once the bid timeout has been handled. After that, price failures only reach the status
     * listener, and price successes are kept only in stage two.
     */
    private boolean priceTimedOut;
    /**
     * Per-source errors keyed as channel name, a dash, then placement id; a source named X with
     * placement 123 is stored under "X-123". A later error for the same pair overwrites the
     * earlier one.
     */
    private final Map<String, WMAdapterError> errorMap;
    /**
     * Makes recordAggreRespond report at most once per load; loadAd resets it.
     */
    private boolean aggreRespondSent;
    /**
     * Static, so shared by every manager. It maps a request's placement id to the group id of the
     * last configuration received for it.
     */
    public static Map<String, String> placementPrices = new HashMap<>();
    /**
     * Custom parameters for the current placement. They are merged in loadAd and attached to
     * strategy requests and to the respond report.
     */
    HashMap<String, String> extraInfo;
    /**
     * Static flag set by the first successful strategy response of any manager; nothing here
     * clears it.
     */
    public static boolean responseReceived = false;
    /**
     * Handler supplied by loadAd that receives messages 1003 and 1004. When it is null, every
     * timeout helper returns without doing anything.
     */
    private Handler timeoutHandler;
    /**
     * Waterfall of the most recent strategy response; it is passed back into the bidding request.
     */
    private Waterfall waterfall;

    /**
     * Response code of the latest strategy callback as text. The value "2" turns on the stage-two
     * merging of late client prices in onPriceSuccess.
     */
    private String strategyStage;
    /**
     * Configuration of the latest response: timeouts, exchange rates, load mode, concurrency, and
     * the preload and dynamic bidding switches.
     */
    private StrategyConfig waterfallConfig;
    /**
     * Load task created by dispatchStrategies. The start, stop and ready-list methods do nothing,
     * or return null, until it exists.
     */
    private FrequencyChecker strategyTask;
    private final AdContext adSourceController;
    private WindMillAdRequest adRequest;
    /**
     * PreloadManager created in the first stage only when preloading is enabled and normal
     * strategies exist. Each price answer advances it through loadNextBackup, a later stage or an
     * error stops it, and loadAd resets it to null.
     */
    private PreloadManager priceWorker;
    private final StrategyListener strategyListener;
    /**
     * Static per-placement marker that the bundled strategy file has been used. The asset path is
     * therefore taken once per placement for the life of the process, and later loads go to the
     * cache or the network.
     */
    private static Map<String, Boolean> loadedFromCache = new HashMap();

    /**
     * Bound to the main looper, so bid start and bid timeout both run on the main thread in the
     * order they were sent. Message 1 starts client price requests; message 2 is the bid timeout
     * and goes into onPriceTimeout.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 开始竞价请求
                case 1:
                    // Bid timeout in milliseconds: the configured bidTimeout when a config exists
                    // and the value is non-zero, otherwise 3000.
                    int bidTimeout = (getWaterfallConfig() != null && getWaterfallConfig().bidTimeout != 0)
                            ? getWaterfallConfig().bidTimeout
                            : 3000;
                    if (ctcStrategies != null && ctcStrategies.size() > 0) {
                        priceTimedOut = false;
                        // A pending timeout is removed before a new one is queued, so each bidding
                        // round gets a full window. Results are cleared before the requests start,
                        // so no earlier answer counts toward this round.
                        getMessageHandler(WMStrategyManager.this).removeMessages(2);
                        getMessageHandler(WMStrategyManager.this).sendEmptyMessageDelayed(2, bidTimeout);
                        biddingResults.clear();
                        for (int i = 0; i < ctcStrategies.size(); ++i) {
                            AdStrategy rs = ctcStrategies.get(i);
                            if (strategyListener != null && rs != null) {
                                strategyListener.onPriceStart(rs, priceCallback);
                            }
                        }
                    } else {
                        // With no client-priced strategies the timeout path runs at once.
                        // onPriceTimeout then finds nothing outstanding and goes straight to
                        // sendNextStrategyRequest.
                        getMessageHandler(WMStrategyManager.this).sendEmptyMessage(2);
                    }
                    break;
                // 竞价超时
                case 2:
                    if (priceCallback != null) {
                        WindMillError errorPrice = WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT;
                        priceCallback
                                .onPriceTimeout(new WMAdapterError(errorPrice.getErrorCode(), errorPrice.getMessage()));
                    }
                    break;
            }
        }
    };

    /**
     * Receives client price outcomes. All three methods read priceTimedOut, so whether the timeout
     * or an answer comes first decides if the answer is counted, only reported, or merged into
     * stage two.
     */
    private final PriceListener priceCallback = new PriceListener() {
        /**
         * Price requests timed out
         */
        @Override
        public void onPriceTimeout(WMAdapterError error) {
            WMLogUtil.d(WMLogUtil.TAG, ctcStrategies.size() + "--------PriceTimeOut---------"
                    + biddingResults.size() + " isPriceTimeOut:" + priceTimedOut);
            // The flag makes the timeout work run once, even if the timeout is delivered more than
            // once.
            if (priceTimedOut) {
                return;
            }
            priceTimedOut = true;

            // Runs only when some answers are missing. Every ctc strategy is marked bidTimedOut,
            // including those that already answered. Errors, failure reports and preload
            // advancement go only to those with no entry in biddingResults. Example: three ctc
            // strategies with two answers leave one error under its channel-placement key.
            if (biddingResults.size() < ctcStrategies.size()) {
                for (int i = 0; i < ctcStrategies.size(); i++) {
                    AdStrategy strategy = ctcStrategies.get(i);
                    strategy.bidTimedOut = true;
                    if (!biddingResults.keySet().contains(strategy)) {
                        errorMap.put(strategy.getChannelName() + "-" + strategy.getPlacementId(), error);
                        reportBidFailure(strategy, error);
                        if (priceWorker != null)
                            priceWorker.loadNextBackup(strategy);
                    }
                }
            }
            // Called whether or not anything was missing, so the load always moves on after the
            // timeout.
            sendNextStrategyRequest();
        }

        /**
         * Single ad bid failed
         */
        @Override
        public void onPriceFailed(AdStrategy strategy, WMAdapterError error) {
            WMLogUtil.d(WMLogUtil.TAG, priceTimedOut + "--------PriceFail---------" + error.toString());
            // 动态竞价自定义的竞败回调
            if (adSourceController != null) {
                WMAdSourceStatusListener wmAdSourceStatusListener = adSourceController.getAdSourceStatusListener();
                if (wmAdSourceStatusListener != null && !strategy.isSilent()) {
                    AdInfo adInfo = new AdInfo(strategy);
                    adInfo.fillData(adRequest);
                    wmAdSourceStatusListener.onAdSourceBiddingFailed(adInfo, error);
                }
            }
            // bidFailed is set in every case. sendNextStrategyRequest later drops bidding
            // strategies that carry it when it prunes the list.
            strategy.bidFailed = true;

            // Before the timeout the failure counts as an answer: it is stored as false and
            // checkAndSendNext re-evaluates completion. No HeaderBidding entry is added for a
            // failed price, so it counts only toward the results check.
            if (!priceTimedOut) {
                reportBidFailure(strategy, error);
                if (priceWorker != null)
                    priceWorker.loadNextBackup(strategy);

                biddingResults.put(strategy, false);
                errorMap.put(strategy.getChannelName() + "-" + strategy.getPlacementId(), error);
                checkAndSendNext();
            }

        }

        /** Single ad bid succeeded */
        @Override
        public void onPriceSuccess(AdStrategy strategy, String price) {
            WMLogUtil.d(WMLogUtil.TAG,
                    priceTimedOut + "--------PriceSuccess---------" + price + "strategy_stage:" + strategyStage);
            if (strategy != null) {
                // 判定是在首阶段还是二阶段，如果在二阶段，就走二阶段特有通知流程
                if (!(priceTimedOut && "2".equals(strategyStage))) {
                    if (!priceTimedOut) {
                        // The raw price becomes both ecpm and bid price. adjustBidPrice then fixes
                        // the currency, exchange rate and coefficient, which groupBidResults later
                        // multiplies into the price.
                        strategy.setEcpm(price);
                        strategy.setBidPrice(price);

                        // 动态竞价自定义的竞价成功回调
                        if (adSourceController != null) {
                            WMAdSourceStatusListener wmAdSourceStatusListener = adSourceController.getAdSourceStatusListener();
                            if (wmAdSourceStatusListener != null && !strategy.isSilent()) {
                                AdInfo adInfo = new AdInfo(strategy);
                                adInfo.fillData(adRequest);
                                wmAdSourceStatusListener.onAdSourceBiddingSuccess(adInfo);
                            }
                        }
                        adjustBidPrice(strategy);
                        // bid_c2c
                        if (adRequest != null) {
                            // The bid report marks hb_response "1" and carries the coefficient and
                            // exchange rate set just above, so adjustBidPrice must run before it.
                            PointReporter.report("bid_c2c", adRequest, strategy, WMStrategyManager.this,
                                    new PointReporter.ExtraCallback() {
                                        @Override
                                        public void onAddExtra(Object object) {
                                            if (object instanceof PointEntityWind) {
                                                PointEntityWind pointEntityWind = (PointEntityWind) object;
                                                pointEntityWind.setLoad_id(adRequest.getLoadId());
                                                pointEntityWind.setHb_response("1");
                                                pointEntityWind
                                                        .setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                                                Float exchangeRate = strategy.getExchangeRate();
                                                if (exchangeRate != null) {
                                                    pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                                                }
                                                if (strategy.getBidInfo() != null) {
                                                    pointEntityWind.setHb_id(strategy.getBidInfo().getHbId());
                                                }
                                            }
                                        }
                                    });
                        }
                        // Each answered strategy lets the preloader move on to its next backup.
                        if (priceWorker != null)
                            priceWorker.loadNextBackup(strategy);
                        // The success is recorded twice: as true in biddingResults for the
                        // completion count, and as a HeaderBidding entry with the price in options
                        // for the bidding request. checkAndSendNext needs both before it treats
                        // the round as complete.
                        biddingResults.put(strategy, true);
                        HashMap<String, String> priceMap = new HashMap<>();
                        priceMap.put("price", price);
                        HeaderBidding header = new HeaderBidding.Builder().channel_id(strategy.getChannelId())
                                .options(priceMap)
                                .cur(strategy.getCurrency())
                                .p_id(strategy.getPlacementId())
                                .is_pdb(strategy.isPdb)
                                .pdb_priority(strategy.pdbPriority)
                                .build();
                        biddingList.add(header);
                        checkAndSendNext();
                    }
                } else {
                    // 二阶段通知
                    if (adSourceController != null && adSourceController.secondStageStrategies != null
                            && !adSourceController.secondStageStrategies.isEmpty()) {
                        // Works on a copy and writes it back. The first entry whose placement id
                        // matches is repriced and the method returns; only when none matches is
                        // the strategy itself priced and appended. Empty placement ids never
                        // match, and nothing happens when the controller's second-stage list is
                        // null or empty.
                        ArrayList<AdStrategy> new_ctcStrategies = new ArrayList<>(adSourceController.secondStageStrategies);
                        for (int i = 0; i < new_ctcStrategies.size(); i++) {
                            AdStrategy rs = new_ctcStrategies.get(i);
                            String placementId = rs.getPlacementId();
                            if (!TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(strategy.getPlacementId())) {
                                if (placementId.equals(strategy.getPlacementId())) {
                                    rs.setEcpm(price);
                                    rs.setBidPrice(price);
                                    adjustBidPrice(rs);
                                    adSourceController.secondStageStrategies = new_ctcStrategies;
                                    return;
                                }
                            }
                        }
                        strategy.setEcpm(price);
                        strategy.setBidPrice(price);
                        adjustBidPrice(strategy);
                        adSourceController.secondStageStrategies.add(strategy);
                    }
                }

            }
        }
    };
    /**
     * Bidding strategies dropped in sendNextStrategyRequest whose channel passes the AdapterUtil
     * type check there. getFailedStrategies exposes it, and nothing here clears it.
     */
    private final List<AdStrategy> failedStrategies = new ArrayList<>();
    /**
     * Handles every strategy response. Codes 0 and 1 run the first stage: partitioning, frequency
     * filtering, and token and price bidding. Any other code is a later stage that merges
     * preloaded instances and dispatches. onStrategyError ends the load.
     */
    private final StrategyCallback strategyCallback = new StrategyCallback() {
        @Override
        public void onStrategySuccess(int httpCode, List<AdStrategy> strategies, StrategyConfig newConfig,
                                      Waterfall responseWaterfall) {
            WMLogUtil.d(WMLogUtil.TAG, "----StrategyRequest--onSuccess--type--" + httpCode);

            // The code is kept as the stage string, so a response with code 2 turns on stage-two
            // price merging in onPriceSuccess.
            strategyStage = String.valueOf(httpCode);
            waterfallConfig = newConfig;
            strategyList = strategies;

            waterfall = responseWaterfall;

            // In stage two, a new strategy whose placement id matches an earlier bid inherits that
            // bid's original ecpm. It also gets a load_timeout option when the new config sets a
            // positive one. Matching uses the placement id only.
            if (biddingResults != null && !biddingResults.isEmpty() && httpCode == 2) {
                Set<AdStrategy> strategySet = biddingResults.keySet();
                for (AdStrategy rs : strategySet) {
                    for (int j = 0; j < strategies.size(); j++) {
                        if (rs.getPlacementId().equals(strategies.get(j).getPlacementId())) {
                            strategies.get(j).setOriginalEcpm(rs.getOriginalEcpm());
                            if (newConfig.loadTimeout > 0) {
                                strategies.get(j).getLoadOptions().put("load_timeout", newConfig.loadTimeout);
                            }
                        }
                    }
                }
            }

            if (newConfig != null) {
                // Failed strategies reported by the config that were bidding with bidMode 1 are
                // passed to the status listener. Without bid error info, the error has code 0 and
                // the generic message.
                for (AdStrategy rs : newConfig.getFailedStrategies()) {
                    if (rs.isBidding() && rs.getBidMode() == 1) {
                        if (adSourceController != null) {
                            WMAdSourceStatusListener wmAdSourceStatusListener = adSourceController.getAdSourceStatusListener();
                            if (wmAdSourceStatusListener != null) {
                                AdStrategy.BidErrorInfo bidInfo = rs.getBidInfo();

                                WMAdapterError error = new WMAdapterError(0, "获取价格失败，未知错误");
                                if (bidInfo != null) {
                                    error.setErrorCode(bidInfo.errorCode);
                                    error.setMessage(bidInfo.errorMessage);
                                }
                                AdInfo adInfo = new AdInfo(rs);
                                adInfo.fillData(adRequest);
                                wmAdSourceStatusListener.onAdSourceBiddingFailed(adInfo, error);
                            }
                        }
                    }
                }
            }

            responseReceived = true;
            // Group id and load timeout are remembered per placement: the group id in the static
            // map, and the timeout in shared preferences under the placement id plus the _TIMEOUT
            // suffix.
            if (newConfig != null && !TextUtils.isEmpty(newConfig.groupId)) {
                placementPrices.put(adRequest.getPlacementId(), newConfig.groupId);
            }
            if (newConfig != null && newConfig.loadTimeout > 0) {
                PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext()).edit()
                        .putInt(adRequest.getPlacementId() + WMSdkConfig._TIMEOUT, newConfig.loadTimeout).apply();// 存储下配置
            }

            // First-stage branch. The primary timeout is scheduled from the response's loadTimeout
            // only when the handler exists and the value is positive.
            if (httpCode == 0 || httpCode == 1) {
                if (timeoutHandler != null && newConfig != null && newConfig.loadTimeout > 0) {
                    schedulePrimaryTimeout(newConfig.loadTimeout);
                }
                if (strategyList != null) {
                    Iterator<AdStrategy> iterator = strategyList.iterator();
                    while (iterator.hasNext()) {
                        AdStrategy rs = iterator.next();
                        // Bidding strategies (biddingType 1) pass the frequency check first. Those
                        // that fail are removed, get an error entry, and, if isBidding, go into
                        // the bidding request as a tag-1 header. Survivors go to ctc when
                        // clientBidType is 1 and to sts otherwise; all other strategies are
                        // normal.
                        if (rs.getBiddingType() == 1) {
                            WMFilter wmFilter = null;

                            FilterHolder filterHolders = adSourceController == null ? null : adSourceController.getFilterHolder();
                            if (filterHolders != null) {
                                wmFilter = filterHolders.getFilter();
                            }
                            WindMillError errorcap = FrequencyChecker.checkFrequency(rs, wmFilter);
                            if (errorcap != null) {
                                PointReporter.report("error", "load", adRequest, rs,
                                        WMStrategyManager.this,
                                        errorcap.getErrorCode(), "", errorcap.getMessage(),
                                        new PointReporter.ExtraCallback() {
                                            @Override
                                            public void onAddExtra(Object object) {
                                                if (object instanceof PointEntityWind) {
                                                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                                                    pointEntityWind.setExecution_scene("1");

                                                }
                                            }
                                        });

                                iterator.remove();

                                WMAdapterError wmAdapterError = new WMAdapterError(errorcap.getErrorCode(),
                                        errorcap.getMessage());
                                errorMap.put(rs.getChannelName() + "-" + rs.getPlacementId(), wmAdapterError);

                                if (rs.isBidding()) {
                                    HeaderBidding header = new HeaderBidding.Builder()
                                            .channel_id(rs.getChannelId())
                                            .p_id(rs.getPlacementId())
                                            .tag(1)
                                            .build();
                                    biddingList.add(header);
                                }
                                continue;
                            }

                            if (rs.getClientBidType() == 1) {
                                ctcStrategies.add(rs);
                            } else {
                                stsStrategies.add(rs);
                            }
                        } else {
                            normalStrategies.add(rs);
                        }
                    }
                    // Token collection starts for every sts strategy before any price request.
                    // Each answer adds a header and calls checkAndSendNext.
                    if (stsStrategies != null && stsStrategies.size() > 0) {
                        for (AdStrategy rs : stsStrategies) {
                            startBidding(rs);
                        }
                    }
                }
                WMLogUtil.d(WMLogUtil.TAG,
                        "ctcStrategyList:" + ctcStrategies.size() + ":stsStrategyList:"
                                + stsStrategies.size() + ":normalStrategyList:" + normalStrategies.size()
                                + ":biddingList:" + biddingList.size());

                // Every strategy gets the same bid operation type, computed from the filled
                // partitions, so this must come after the loop above.
                if (strategyList != null) {
                    for (int i = 0; i < strategyList.size(); ++i) {
                        AdStrategy rs = strategyList.get(i);
                        if (rs != null) {
                            rs.setBidOperationType(WMStrategyManager.this.getBidOperationType());
                        }
                    }
                }

                // With no ctc or sts strategies, the filtered list is dispatched at once as the
                // final result. Otherwise message 1 starts the price requests. When preloading is
                // enabled and normal strategies exist, a PreloadManager gets both lists and
                // preloadConcurrency and starts with loadBackupStrategy.
                if (ctcStrategies.size() == 0 && stsStrategies.size() == 0) {
                    dispatchStrategies(strategyList, true);
                } else {
                    getMessageHandler(WMStrategyManager.this).sendEmptyMessage(1);
                    if (waterfallConfig.preloadEnabled && normalStrategies.size() > 0) {
                        priceWorker = new PreloadManager(adSourceController, normalStrategies, ctcStrategies,
                                waterfallConfig.preloadConcurrency,
                                strategyListener, adRequest);
                        priceWorker.loadBackupStrategy();
                    }
                }
            } else { // 后续策略请求
                // Later stage. Preloading stops, and a preloaded strategy with the same strategy
                // key replaces its list entry at the same index. It takes over the new ecpm, bid
                // price and original ecpm. A snapshot is iterated because the live list is edited.
                if (priceWorker != null) {
                    priceWorker.stopPreload();
                    Map<String, AdStrategy> loadedStrategies = priceWorker.getLoadedStrategies();
                    if (loadedStrategies != null && loadedStrategies.size() > 0) {
                        final List<AdStrategy> snapshot = new ArrayList<>(strategyList);
                        for (int i = 0; i < snapshot.size(); i++) {
                            AdStrategy rs = snapshot.get(i);
                            if (loadedStrategies.containsKey(rs.getStrategyKey())) {
                                AdStrategy loaded = loadedStrategies.get(rs.getStrategyKey());
                                if (loaded != null) {
                                    loaded.setEcpm(rs.getEcpm());
                                    loaded.setBidPrice(rs.getBidPrice());
                                    loaded.setOriginalEcpm(rs.getOriginalEcpm());
                                    if (strategyList.contains(rs)) {
                                        strategyList.remove(rs);
                                        strategyList.add(i, loaded);
                                    }
                                }
                            }
                        }
                    }
                }
                // Strategies in this stage that match a ctc strategy by strategy key take its bid
                // operation type, bid payload and position.
                if (ctcStrategies != null && ctcStrategies.size() > 0) {
                    for (int i = 0; i < strategyList.size(); i++) {
                        AdStrategy rs = strategyList.get(i);
                        for (AdStrategy ctcS : ctcStrategies) {
                            if (ctcS.getStrategyKey().equals(rs.getStrategyKey())) {
                                rs.setBidOperationType(ctcS.getBidOperationType());
                                rs.setBidPayload(ctcS.getBidPayload());
                                rs.setPosition(ctcS.getPosition());
                            }
                        }
                    }
                }
                // isSuccess is false here, so recordAggreRespond does not increment the ad count
                // on this path.
                dispatchStrategies(strategyList, false);
            }

        }

        @Override
        public void onStrategyError(List<AdStrategy> strategy, AdStrategy item, int code, String msg) {
            // Ends the load with a strategy-request error. strategy is null when the request
            // helpers call this; the first loop's exception is swallowed, and the later loop
            // checks for null.
            WMLogUtil.e("----StrategyRequest-----onErrorResponse---:" + code + " msg: " + msg + " ");
            List<AdStrategy> gdtStrategyList = new ArrayList<>();
            try {
                if (!strategy.isEmpty()) {
                    for (int i = 0; i < strategy.size(); i++) {
                        AdStrategy gdtStPar = strategy.get(i);
                        if (AdapterUtil.isGdtType(gdtStPar.getChannelId())
                                && gdtStPar.getBidInfo() != null) {
                            gdtStrategyList.add(gdtStPar);
                        }
                    }
                }

            } catch (Exception ignored) {

            }
            // The error's message becomes the code and text; code 500 with "timeout" gives
            // "error_code:500 msg:timeout".
            WindMillError error = WindMillError.ERROR_STRATEGY_REQUEST;
            error.setMessage("error_code:" + code + " msg:" + msg);

            PointReporter.report("error", "load", adRequest, item,
                    WMStrategyManager.this, code, "", msg,
                    new PointReporter.ExtraCallback() {
                        @Override
                        public void onAddExtra(Object object) {
                            if (object instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) object;
                                pointEntityWind.setIs_success("0");
                                pointEntityWind.setIs_out_sdk("0");
                            }
                        }
                    });

            if (strategy != null && strategy.size() > 0) {
                for (int i = 0; i < strategy.size(); i++) {
                    AdStrategy rs = strategy.get(i);
                    if (rs != null) {
                        // bidMode 1 bidding strategies are reported as failed to the status
                        // listener. Any bidding strategy with bid info whose channel fails the
                        // AdapterUtil type check has its "lose" tracking URLs sent.
                        if (rs.isBidding()) {
                            if (adSourceController != null && rs.getBidMode() == 1) {

                                WMAdSourceStatusListener wmAdSourceStatusListener = adSourceController.getAdSourceStatusListener();
                                if (wmAdSourceStatusListener != null) {
                                    AdStrategy.BidErrorInfo bidInfo = rs.getBidInfo();

                                    WMAdapterError error_out = new WMAdapterError(0, "获取价格失败，未知错误");
                                    if (bidInfo != null) {
                                        error_out.setErrorCode(bidInfo.errorCode);
                                        error_out.setMessage(bidInfo.errorMessage);
                                    }
                                    AdInfo adInfo = new AdInfo(rs);
                                    adInfo.fillData(adRequest);
                                    wmAdSourceStatusListener.onAdSourceBiddingFailed(adInfo, error_out);
                                }
                            }

                            if (rs.getBidInfo() != null && !AdapterUtil.isGdtType(rs.getChannelId())) {
                                WMLogUtil.i("--------WMStrategyManager---sendTracking ");
                                TrackingSender.send(rs.getBidInfo().getTrackingUrls(), "lose", rs, adRequest);
                            }
                        }
                    }
                }

            }

            // Preloading stops before the listener hears of the failure, so no backup keeps
            // loading for a failed load.
            if (priceWorker != null) {
                priceWorker.stopPreload();
            }
            if (strategyListener != null) {
                strategyListener.onLoadFailed(error, adRequest.getPlacementId(), strategy);
            }
        }
    };
    /**
     * Makes the next stage be requested once per load, whichever of the timeout and the completion
     * check gets there first. loadAd resets it.
     */
    private volatile boolean requestingNext;

    /**
     * Only creates empty containers. Nothing is loaded until loadAd supplies the request and the
     * timeout handler.
     */
    public WMStrategyManager(AdContext adSourceController, final StrategyListener strategyListener) {
        biddingList = new CopyOnWriteArrayList<>();
        ctcStrategies = new CopyOnWriteArrayList<>();
        stsStrategies = new CopyOnWriteArrayList<>();
        normalStrategies = new CopyOnWriteArrayList<>();
        biddingResults = new HashMap<>();
        priceTimedOut = false;
        errorMap = new HashMap<>();
        requestingNext = false;
        aggreRespondSent = false;
        extraInfo = new HashMap<>();

        this.adSourceController = adSourceController;
        this.strategyListener = strategyListener;
        aggreRespondSent = false;
    }

    /**
     * Message 1004 carries the response's load timeout in arg1 to the timeout handler.
     */
    private void schedulePrimaryTimeout(int timeout) {
        sendStageMessage(1004, timeout);
    }

    private void sendFirstStageTimeout(int firstStageTimeout) {
        sendStageMessage(1003, firstStageTimeout);
    }

    /**
     * The message is sent immediately, not delayed; the delay only travels in arg1 for the
     * handler's owner to use. Does nothing without a handler.
     */
    private void sendStageMessage(int message, int delayMS) {
        if (timeoutHandler == null) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = message;
        msg.arg1 = delayMS;
        timeoutHandler.sendMessage(msg);
    }

    /**
     * This and the static helpers below take the manager as a parameter. They read or write its
     * private fields, or call its private methods, directly and without checks or locking.
     */
    public static boolean isPriceTimedOut(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.priceTimedOut;
    }

    public static CopyOnWriteArrayList<HeaderBidding> getBiddingList(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.biddingList;
    }

    public static CopyOnWriteArrayList<AdStrategy> getCtcStrategies(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.ctcStrategies;
    }

    public static CopyOnWriteArrayList<AdStrategy> getStsStrategies(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.stsStrategies;
    }

    public static CopyOnWriteArrayList<AdStrategy> getNormalStrategies(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.normalStrategies;
    }

    public static StrategyListener getStrategyListener(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.strategyListener;
    }

    public static AdContext getAdSourceController(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.adSourceController;
    }

    public static WindMillAdRequest getAdRequest(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.adRequest;
    }

    public static Handler getTimeoutHandler(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.timeoutHandler;
    }

    public List<AdStrategy> getNormalStrategies() {
        return normalStrategies;
    }

    public StrategyListener getListener() {
        return this.strategyListener;
    }

    /**
     * Returns 1 only when there are no sts strategies, a request is set, dynamic bidding is on
     * with at least one exchange rate, and at least one ctc strategy exists. Any other case, or an
     * exception, gives 0. tryInterruptNextRequest checks a similar set of conditions.
     */
    public int getBidOperationType() {
        try {
            if (stsStrategies != null && stsStrategies.size() == 0 && adRequest != null ) {
                if (waterfallConfig != null && waterfallConfig.dynamicBidding) { // 是否开启动态竞价
                    if (waterfallConfig.exchangeRates != null && waterfallConfig.exchangeRates.size() > 0
                            && ctcStrategies != null && ctcStrategies.size() > 0) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<AdStrategy> getFailedStrategies() {
        return failedStrategies;
    }

    public Waterfall getWaterfall() {
        return waterfall;
    }

    /**
     * Only cancels the preloader's timeouts; price requests started through the listener are not
     * touched here.
     */
    public void cancelPriceRequest() {
        if (priceWorker != null) {
            priceWorker.cancelTimeouts();
        }
    }

    public HashMap<String, String> getExtraInfo() {
        return extraInfo;
    }

    public static PriceListener getPriceCallback(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.priceCallback;
    }

    public static Map<AdStrategy, Boolean> getBiddingResults(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.biddingResults;
    }

    public static Map<String, WMAdapterError> getErrorMap(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.errorMap;
    }

    public static void checkAndSendNext(WMStrategyManager wmStrategyManager) {
        wmStrategyManager.checkAndSendNext();
    }

    /**
     * Bidding counts as complete when the header count equals sts plus ctc and every ctc strategy
     * has an entry in biddingResults, or there are none. Example: two sts and one ctc need three
     * headers and one result. The pending bid timeout is then removed so it cannot fire after the
     * next request.
     */
    private void checkAndSendNext() {
        int biddingListSize = biddingList == null ? 0 : biddingList.size();
        int stsStrategiesSize = stsStrategies == null ? 0 : stsStrategies.size();
        int ctcStrategiesSize = ctcStrategies == null ? 0 : ctcStrategies.size();
        int biddingResultsSize = biddingResults == null ? 0 : biddingResults.size();
        if (biddingListSize == (stsStrategiesSize + ctcStrategiesSize)) {
            if (ctcStrategies == null || ctcStrategies.isEmpty()
                    || ctcStrategiesSize == biddingResultsSize) {
                messageHandler.removeMessages(2);
                sendNextStrategyRequest();
            }
        }
    }

    /**
     * Moves the load to its next stage. With headers to send, it either ranks prices locally or
     * posts a bidding request. With none, it prunes bidding strategies and dispatches the current
     * list.
     */
    private void sendNextStrategyRequest() {
        if (requestingNext) {
            WMLogUtil.d(WMLogUtil.TAG, "isRequestNextStrategy true");
            return;
        }
        requestingNext = true;
        WMLogUtil.d(WMLogUtil.TAG,
                "---------------sendNextStrategyRequest---------" + biddingList.size() + ":"
                        + biddingResults.size() + ":" + stsStrategies.size());
        if (biddingList.size() > 0) {
            // A true return means the next stage was already produced locally, so no network
            // request is sent and no ad count is added here.
            if (tryInterruptNextRequest()) {
                return;
            }

            // The ad count rises before the bidding request is built and sent.
            AdCountStore.getInstance().incrementAdCount(adRequest);

            try {
                if (Networking.getRequestQueue() == null) {
                    strategyCallback.onStrategyError(null, null,
                            WindMillError.ERROR_NETWORK.getErrorCode(), "RequestQueue is null");
                    return;
                }

                BiddingRequest bdRequest = new BiddingRequest(WMSdkConfig.sharedInstance().getBiddingUrl(),
                        waterfall,
                        adRequest, strategyCallback);
                // Token strategies whose tokenStatus is 1 are added as tag-2 headers with
                // no_token_reason 1 right before sending. The header list is attached after this
                // loop, so these entries are included.
                for (AdStrategy rs : stsStrategies) {
                    if (rs.getTokenStatus() == 1) {
                        HeaderBidding header = new HeaderBidding.Builder()
                                .channel_id(rs.getChannelId())
                                .p_id(rs.getPlacementId())
                                .tag(2)
                                .no_token_reason(1)
                                .build();
                        biddingList.add(header);
                        PointReporter.reportNoToken(rs.getPlacementId(), rs, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object object) {
                                if (object instanceof PointEntityWind) {
                                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                                    HashMap<String, String> options = new HashMap<>();
                                    options.put("reason", "1");
                                    pointEntityWind.setOptions(options);
                                }
                            }
                        });
                    }
                }

                bdRequest.setBiddingList(biddingList);
                Networking.getRequestQueue().add(bdRequest);
            } catch (Throwable th) {
                strategyCallback.onStrategyError(null, null,
                        WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), th.getMessage());
            }
        } else {
            if (strategyList != null) {
                WMLogUtil.d(WMLogUtil.TAG,
                        "---------------sendNextStrategyRequest-----before----" + strategyList.size());
                // With no headers, a bidding strategy is kept and marked retainedAfterBidding only
                // when the config retains bidding strategies (or there is no config) and its price
                // did not fail. The rest are removed; those passing the AdapterUtil type check are
                // also saved in failedStrategies.
                Iterator<AdStrategy> iter = strategyList.iterator();
                while (iter.hasNext()) {
                    AdStrategy strategy = iter.next();
                    if (strategy.getBiddingType() == 1) {
                        if ((getWaterfallConfig() == null || getWaterfallConfig().retainBiddingStrategies) && !strategy.bidFailed) {
                            strategy.retainedAfterBidding = true;
                        } else {
                            // 判断是否是GDT竞败
                            if (AdapterUtil.isGdtType(strategy.getChannelId())) {
                                failedStrategies.add(strategy);
                            }
                            iter.remove();
                            continue;
                        }
                    }
                }
                WMLogUtil.d(WMLogUtil.TAG, "------sendNextStrategyRequest-----after----" + strategyList.size()
                        + " ----hash: " + strategyList.hashCode());
                dispatchStrategies(strategyList, true);
            }
        }
    }

    /**
     * Local ranking, used when dynamic bidding is on, there are no sts strategies, exchange rates
     * exist and at least one price result is in. The top converted price wins; other successes
     * join the failures with bidResult 1. The winner is inserted by price into a copy of the
     * normal list, or sent alone when there are no normal strategies, through onStrategySuccess
     * with code 2. With no success, the normal list is dispatched unchanged. An exception returns
     * false so the network path runs.
     */
    private boolean tryInterruptNextRequest() {
        try {
            if (null != stsStrategies && stsStrategies.size() == 0 && waterfallConfig.dynamicBidding
                    && waterfallConfig.exchangeRates.size() > 0 && biddingResults.size() > 0) { // 此处判断是否是动态竞价
                Map<String, List<AdStrategy>> lists = groupBidResults();
                List<AdStrategy> successes = lists.get("success");
                List<AdStrategy> fails = lists.get("fail");
                WMLogUtil.d(WMLogUtil.TAG, "-------------isInterruptNextStrategyRequest---------------" + successes + ":"
                        + fails);
                if (successes != null && successes.size() > 0) {
                    // 处理成功的价格，然后插入原有的列表，然后进行下发
                    AdStrategy first = successes.get(0);
                    if (successes.remove(first)) {
                        if (fails != null) {
                            fails.addAll(successes);
                            for (int i = 0; i < fails.size(); i++) {
                                AdStrategy rs = fails.get(i);
                                rs.setBidResult(1);
                            }
                        }
                    }
                    if (normalStrategies.size() > 0) {
                        CopyOnWriteArrayList<AdStrategy> copy = new CopyOnWriteArrayList<>(normalStrategies);
                        // Example: normal bid prices 900, 500 and 100 with a winner of 600 give
                        // index 1. The copy becomes 900, 600, 500, 100, and then every entry gets
                        // bidResult 0.
                        int index = findInsertIndex(first, copy);
                        copy.add(index, first);
                        for (int i = 0; i < copy.size(); i++) {
                            AdStrategy rs = copy.get(i);
                            rs.setBidResult(0);
                        }
                        if (strategyCallback != null) {
                            // The losers are stored on the config, so onStrategySuccess reports
                            // them to the status listener as bidding failures.
                            this.waterfallConfig.setFailedStrategies(fails);
                            strategyCallback.onStrategySuccess(2, copy, this.waterfallConfig, this.waterfall);
                            return true;
                        }
                    } else {
                        if (strategyCallback != null) {
                            List<AdStrategy> winnerList = new ArrayList<>();
                            first.setBidResult(0);
                            winnerList.add(first);
                            this.waterfallConfig.setFailedStrategies(fails);
                            strategyCallback.onStrategySuccess(2, winnerList, this.waterfallConfig, this.waterfall);
                            return true;
                        }
                    }
                } else {
                    // 没有竞价成功的，直接下发普通策略
                    CopyOnWriteArrayList<AdStrategy> copy = new CopyOnWriteArrayList<>(normalStrategies);
                    for (int i = 0; i < copy.size(); i++) {
                        AdStrategy rs = copy.get(i);
                        rs.setBidResult(0);
                    }
                    dispatchStrategies(copy, true);
                    return true;
                }

            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }

    public static List getStrategyList(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.strategyList;
    }

    /**
     * A pdb strategy comes before a non-pdb one. Two pdb strategies compare by pdbPriority, then
     * by integer ecpm; non-pdb ones compare by integer ecpm. On an ecpm tie, AdapterUtil's proxy
     * channel constant decides: strategy2 being proxy gives 1, and strategy being proxy gives -1.
     * Other ties return 0.
     */
    public static int compareStrategies(AdStrategy strategy, AdStrategy strategy2) {
        if (strategy.isPdb && strategy2.isPdb) {
            int result = AdContext.compare(strategy.pdbPriority, strategy2.pdbPriority);
            if (result == 0) {
                result = AdContext.compare(
                        WMBidUtil.parseInt(strategy.getEcpm()),
                        WMBidUtil.parseInt(strategy2.getEcpm()));
                if (result == 0) {
                    if (strategy2.getChannelId() == AdapterUtil.SIGMOB_PROXY_TYPE) {
                        return 1;
                    } else if (strategy.getChannelId() == AdapterUtil.SIGMOB_PROXY_TYPE) {
                        return -1;
                    }
                }
            }
            return result;
        } else if (strategy.isPdb) {
            return -1;
        } else if (strategy2.isPdb) {
            return 1;
        } else {
            int result = AdContext.compare(
                    WMBidUtil.parseInt(strategy.getEcpm()),
                    WMBidUtil.parseInt(strategy2.getEcpm()));
            if (result == 0) {
                if (strategy2.getChannelId() == AdapterUtil.SIGMOB_PROXY_TYPE) {
                    return 1;
                } else if (strategy.getChannelId() == AdapterUtil.SIGMOB_PROXY_TYPE) {
                    return -1;
                }
            }
            return result;
        }
    }

    /**
     * Splits the true entries of biddingResults into the success and fail lists; both lists are
     * always in the map, and false entries appear in neither. A strategy without a usable exchange
     * rate fails with a currency filter error. Otherwise its price becomes bid price times
     * exchange rate times coefficient and is written back as bid and ecpm. It fails with a price
     * filter error when zero or below the bid floor. Successes are sorted with compareStrategies.
     */
    public Map<String, List<AdStrategy>> groupBidResults() {
        Map<String, List<AdStrategy>> result = new HashMap<>();
        final List<AdStrategy> ctcBidSuccessList = new ArrayList<>();
        List<AdStrategy> ctcBidFailList = new ArrayList<>();
        result.put("success", ctcBidSuccessList);
        result.put("fail", ctcBidFailList);
        // Without exchange rates nothing is converted, and both lists come back empty.
        if (waterfallConfig == null || waterfallConfig.exchangeRates == null || waterfallConfig.exchangeRates.size() <= 0) {
            return result;
        }
        try {
            for (Map.Entry<AdStrategy, Boolean> entry : biddingResults.entrySet()) {
                if (entry.getValue()) {
                    AdStrategy strategy = entry.getKey();
                    Float exchanged = strategy.getExchangeRate();
                    double multiple = strategy.getCurrencyCoefficient();
                    WMLogUtil.d(WMLogUtil.TAG, "--------getCtcBidSuccessList----------" + exchanged
                            + ":" + multiple + ":" + strategy.getBidPrice());

                    if (exchanged == null || exchanged == 0) {
                        ctcBidFailList.add(strategy);
                        WindMillError failPrice = WindMillError.ERROR_AD_BID_CURRENCY_FILTER;

                        PointReporter.report("error", "load", adRequest, strategy,
                                WMStrategyManager.this,
                                failPrice.getErrorCode(), "", failPrice.getMessage(),
                                new PointReporter.ExtraCallback() {
                                    @Override
                                    public void onAddExtra(Object object) {
                                        if (object instanceof PointEntityWind) {
                                            PointEntityWind pointEntityWind = (PointEntityWind) object;
                                            pointEntityWind.setExecution_scene("1");

                                        }
                                    }
                                });

                        WMAdapterError wmAdapterError = new WMAdapterError(failPrice.getErrorCode(),
                                failPrice.getMessage());
                        getErrorMap().put(strategy.getChannelName() + "-" + strategy.getPlacementId(), wmAdapterError);
                        continue;
                    }
                    // Example: bid "3", exchange rate 7.0 and coefficient 100 give 2100.0. With a
                    // bid floor of 2500 the strategy would land in the fail list.
                    double price = Double.parseDouble(strategy.getBidPrice()) * exchanged * multiple;
                    strategy.setBidPrice(String.valueOf(price));
                    strategy.setEcpm(String.valueOf(price));
                    // priceConverted is set on both the success path and the floor-fail path,
                    // since both have had bid and ecpm rewritten.
                    strategy.priceConverted = true;
                    if (!(price < strategy.getBidFloor()) && price != 0) {
                        ctcBidSuccessList.add(strategy);
                    } else {
                        ctcBidFailList.add(strategy);
                        WindMillError errorP = WindMillError.ERROR_AD_BID_PRICE_FILTER;

                        PointReporter.report("error", "load", adRequest, strategy,
                                WMStrategyManager.this,
                                errorP.getErrorCode(), "", errorP.getMessage(),
                                new PointReporter.ExtraCallback() {
                                    @Override
                                    public void onAddExtra(Object object) {
                                        if (object instanceof PointEntityWind) {
                                            PointEntityWind pointEntityWind = (PointEntityWind) object;
                                            pointEntityWind.setExecution_scene("1");

                                        }
                                    }
                                });

                        WMAdapterError wmAdapterError = new WMAdapterError(errorP.getErrorCode(),
                                errorP.getMessage());
                        getErrorMap().put(strategy.getChannelName() + "-" + strategy.getPlacementId(), wmAdapterError);
                    }
                }
            }
            int size = ctcBidSuccessList.size();
            if (size > 0) {
                Collections.sort(ctcBidSuccessList, new Comparator<AdStrategy>() {

                    @Override
                    public int compare(AdStrategy o1, AdStrategy o2) {
                        return compareStrategies(o1, o2);
                    }
                });
                if (WMLogUtil.isEnableLog) {
                    for (AdStrategy strategy : ctcBidSuccessList) {
                        WMLogUtil.i("sort ctcBidSuccessList " + strategy);
                    }
                }
            }
        } catch (Exception e) {
            SigmobLog.e("WMStrategyManager", e);
        }
        return result;
    }

    /**
     * Walks the list as if bid prices descend. It returns the slot right after the first entry
     * priced above the strategy whose next entry is not above it; the last entry is compared only
     * to the strategy. A pdb strategy goes to 0, and no match also gives 0. With 900, 500 and 100:
     * 1000 gives 0, 600 gives 1 and 50 gives 3. A parse error returns one past the index found so
     * far.
     */
    public int findInsertIndex(AdStrategy strategy, List<AdStrategy> copies) {
        int index = -1;
        try {
            if (strategy.isPdb) {
                return 0;
            }
            for (int i = 0; i < copies.size(); i++) {
                AdStrategy current = copies.get(i);
                if (i == copies.size() - 1) {
                    if (Double.parseDouble(strategy.getBidPrice()) < Double.parseDouble(current.getBidPrice())) {
                        index = i;
                        break;
                    }
                } else {
                    AdStrategy next = copies.get(i + 1);
                    if (Double.parseDouble(strategy.getBidPrice()) < Double.parseDouble(current.getBidPrice())
                            && Double.parseDouble(strategy.getBidPrice()) >= Double.parseDouble(next.getBidPrice())) {
                        index = i;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SigmobLog.e("WMStrategyManager", e);
        }
        return index + 1;
    }

    public StrategyConfig getWaterfallConfig() {
        return waterfallConfig;
    }

    /**
     * startStrategyTask, getReadyStrategies and stopStrategyTask delegate to the task made by
     * dispatchStrategies. Before it exists they do nothing, and getReadyStrategies returns null.
     */
    public void startStrategyTask() {
        if (null != strategyTask) {
            strategyTask.start();
        }
    }

    public List<AdStrategy> getReadyStrategies() {
        if (null != strategyTask) {
            return strategyTask.getReadyStrategies();
        }
        return null;
    }

    public void stopStrategyTask() {
        if (null != strategyTask) {
            strategyTask.stop();
        }
    }

    /**
     * Callbacks to the owner of the load. This class calls onStrategiesReady, onPriceStart,
     * onBidTrackingExtra and onLoadFailed on it, and passes it on to the load tasks and the
     * PreloadManager.
     */
    public interface StrategyListener {
        /**
         * Receives a copy of the dispatched list, taken before filtered entries are removed,
         * together with the current config.
         */
        void onStrategiesReady(List<AdStrategy> list, StrategyConfig wkConfig);

        /** Called when a bidding strategy enters the bidding queue */
        void onPriceStart(AdStrategy rs, PriceListener listener);

        /** Called when no bidding strategy enters the preloading queue */
        void onPreloadStart(AdStrategy rs, PreloadManager.PreloadListener listener);

        void onStrategyReady(AdStrategy rs);

        void onStrategyFailed(AdStrategy rs, WindMillError error);

        /**
         * Gets a null strategy list for no fill, and the list passed to onStrategyError on a
         * strategy error.
         */
        void onLoadFailed(WindMillError error, String placementId, List<AdStrategy> strategy);

        /**
         * Asks the owner to collect token data for an sts strategy. The answer must come through
         * the given BiddingListener for checkAndSendNext to make progress.
         */
        void onBidTrackingExtra(AdStrategy rs, BiddingListener biddingListener);

        void onStrategyDiscarded(AdStrategy adStrategy);
    }

    /**
     * Implemented once by priceCallback and handed out through onPriceStart. Each success adds
     * another header, so a repeated answer for the same strategy changes the counts that
     * checkAndSendNext compares.
     */
    public interface PriceListener {
        void onPriceSuccess(AdStrategy rs, String strPrice);

        void onPriceFailed(AdStrategy rs, WMAdapterError error);

        void onPriceTimeout(WMAdapterError error);
    }

    /**
     * startBidding creates a new instance for each call. Answers for strategies no longer in
     * stsStrategies are ignored.
     */
    public interface BiddingListener {
        void onBiddingSuccess(AdInfo info, AdStrategy rs, Map<String, String> optionsMap);

        void onBiddingFailed(AdInfo info, AdStrategy rs, int reason, String msg);
    }

    /**
     * responseType becomes the stage string. 0 and 1 select the first-stage branch of
     * strategyCallback, and any other value selects the later-stage branch.
     */
    public interface StrategyCallback {
        void onStrategySuccess(int responseType, List<AdStrategy> list, StrategyConfig wkConfig,
                               Waterfall waterfall);

        void onStrategyError(List<AdStrategy> strategy, AdStrategy item, int errorCode, String errorMessage);
    }

    /**
     * Sets the currency, exchange rate and coefficient used to convert a raw price, without
     * touching the price. A negative priceRatio becomes the reciprocal of its magnitude, so -4
     * gives 0.25; zero takes a channel default. The first branch defaults to USD and 100, the
     * second to USD and 100000, all others to CNY and 1. Only the last branch falls back to a rate
     * of 1. Exceptions are logged and can leave the strategy partly updated.
     */
    public void adjustBidPrice(AdStrategy strategy) {
        try {
            if (strategy != null) {
                double coefficient = strategy.getPriceRatio();

                if (coefficient != 0 && coefficient < 0) {
                    coefficient = 1 / Math.abs(coefficient);
                }

                if (strategy.getChannelId() == AdapterUtil.MINTEGRAL_TYPE || strategy.getChannelId() == 37) {
                    if (TextUtils.isEmpty(strategy.getCurrency())) {
                        strategy.setCurrency(BidPrice.USD);
                    }
                    strategy.setExchangeRate(waterfallConfig.exchangeRates.get(strategy.getCurrency()));
                    if (coefficient == 0) {
                        coefficient = 100;
                    }
                } else if (strategy.getChannelId() == AdapterUtil.APPLOVIN_MAX_TYPE) {
                    if (TextUtils.isEmpty(strategy.getCurrency())) {
                        strategy.setCurrency(BidPrice.USD);
                    }
                    strategy.setExchangeRate(waterfallConfig.exchangeRates.get(strategy.getCurrency()));
                    if (coefficient == 0) {
                        coefficient = 100000;
                    }
                } else {
                    if (TextUtils.isEmpty(strategy.getCurrency())) {
                        strategy.setCurrency(BidPrice.CNY);
                    }

                    Float exchangeRate = waterfallConfig.exchangeRates.get(strategy.getCurrency());
                    if (exchangeRate == null || exchangeRate == 0) {
                        exchangeRate = 1f;
                    }
                    strategy.setExchangeRate(exchangeRate);
                    if (coefficient == 0) {
                        coefficient = 1;
                    }
                }
                strategy.setCurrencyCoefficient(coefficient);
            } // end if null
        } catch (Exception e) {
            SigmobLog.e("WMStrategyManager", e);
        }
    }

    /**
     * Reports a failed or timed-out client price with hb_response "0". adjustBidPrice runs first
     * so the report holds the coefficient and exchange rate, and a given error puts its code and
     * message in options. Does nothing without a request.
     */
    private void reportBidFailure(AdStrategy strategy, WMAdapterError error) {
        adjustBidPrice(strategy);

        WindMillAdRequest request = adRequest;
        if (request != null) {
            PointReporter.report("bid_c2c", request, strategy, WMStrategyManager.this,
                    new PointReporter.ExtraCallback() {
                        @Override
                        public void onAddExtra(Object object) {
                            if (object instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) object;

                                pointEntityWind.setLoad_id(adRequest.getLoadId());
                                pointEntityWind.setHb_response("0");
                                pointEntityWind
                                        .setCurrency_coefficient(String.valueOf(strategy.getCurrencyCoefficient()));
                                Float exchangeRate = strategy.getExchangeRate();
                                if (exchangeRate != null) {
                                    pointEntityWind.setExchange_rate(String.valueOf(exchangeRate));
                                }
                                if (error != null) {
                                    HashMap<String, String> options = new HashMap<>();
                                    options.put("error_code", String.valueOf(error.getErrorCode()));
                                    options.put("error_message", error.getMessage());
                                    pointEntityWind.setOptions(options);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks the listener to collect a token for one sts strategy. Success adds a header with the
     * returned options, plus custom options for custom adapters or the SPECIAL_TYPE_998 channel.
     * Failure adds a tag-2 header with the reason. Both call checkAndSendNext and ignore answers
     * for strategies no longer in stsStrategies, such as ones from before loadAd cleared it.
     */
    private void startBidding(final AdStrategy strategy) {
        WMLogUtil.d(WMLogUtil.TAG, "onBiddingStart for " + strategy.getChannelName() + " channel = "
                + strategy.getChannelId() + " placementID = " + strategy.getPlacementId());
        strategyListener.onBidTrackingExtra(strategy, new BiddingListener() {
            @Override
            public void onBiddingFailed(AdInfo adInfo, AdStrategy rs, int reason, String msg) {
                if (rs != null && stsStrategies.contains(rs)) {
                    WMLogUtil.d(WMLogUtil.TAG, "onBiddingFailed for " + rs.getChannelName() + " channel = "
                            + rs.getChannelId() + " placementID = " + rs.getPlacementId() + " code = " + reason
                            + " message = " + msg);
                    // Header fields come from the strategy captured when startBidding was called,
                    // while the membership check uses rs from the callback.
                    strategy.setNoTokenReason(reason);
                    HeaderBidding header = new HeaderBidding.Builder()
                            .channel_id(strategy.getChannelId())
                            .p_id(strategy.getPlacementId())
                            .no_token_reason(reason)
                            .tag(2)
                            .build();
                    biddingList.add(header);
                    checkAndSendNext();
                    PointReporter.reportNoToken(rs.getPlacementId(), rs, new PointReporter.ExtraCallback() {
                        @Override
                        public void onAddExtra(Object object) {
                            if (object instanceof PointEntityWind) {
                                PointEntityWind pointEntityWind = (PointEntityWind) object;
                                HashMap<String, String> options = new HashMap<>();
                                options.put("reason", String.valueOf(reason));
                                pointEntityWind.setOptions(options);
                            }
                        }
                    });
                }

            }

            @Override
            public void onBiddingSuccess(AdInfo adInfo, AdStrategy rs, Map<String, String> optionsMap) {
                if (rs != null && stsStrategies.contains(rs)) {
                    WMLogUtil.d(WMLogUtil.TAG, "onBiddingSuccess for " + rs.getChannelName() + " channel = "
                            + rs.getChannelId() + " placementID = " + rs.getPlacementId());
                    strategy.setNoTokenReason(0);
                    HeaderBidding.Builder builder = new HeaderBidding.Builder()
                            .channel_id(strategy.getChannelId())
                            .p_id(strategy.getPlacementId());
                    if (optionsMap != null) {
                        builder.options(optionsMap);
                    }
                    // 自定义适配器或 998 渠道附带自定义参数
                    if (rs.isCustomAdapter() || rs.getChannelId() == AdapterUtil.SPECIAL_TYPE_998) {
                        Map<String, String> customOptions = rs.getCustomOptions();
                        if (customOptions != null) {
                            builder.options.putAll(customOptions);
                        }
                    }
                    biddingList.add(builder.build());
                    checkAndSendNext();
                }
            }
        });
    }

    /**
     * Starts a load. It resets all per-load state, reports pending channel inits and merges
     * placement parameters. It then uses the first strategy source available: the bundled asset
     * file (once per placement), a fresh cached response, or a network request, which also sends
     * the sign of an expired cache entry.
     */
    public void loadAd(final WindMillAdRequest adRequest, final AdContext adContext, Handler adLoadHandler) {
        this.timeoutHandler = adLoadHandler;
        this.adRequest = adRequest;
        this.biddingList.clear();
        this.biddingResults.clear();
        this.ctcStrategies.clear();
        this.stsStrategies.clear();
        this.normalStrategies.clear();
        this.errorMap.clear();
        this.priceTimedOut = false;
        this.waterfall = null;
        this.priceWorker = null;
        this.aggreRespondSent = false;
        this.requestingNext = false;


        // Bid info for the placement is loaded before any strategy arrives.
        if (this.adRequest != null) {
            StrategyManager.getInstance().loadBidInfo(this.adRequest.getPlacementId());
        }

        reportAggregateInit(this.adRequest);

        // 合并获取广告放置位置的自定义的参数
        Map<String, String> extra = StrategyManager.getInstance().getPlacementParams(this.adRequest.getPlacementId());
        // Placement parameters are copied first and ExtraConfig extras second, so on a duplicate
        // key the extra config value wins.
        this.extraInfo.clear();
        if (extra != null) {
            this.extraInfo.putAll(extra);
        }
        ExtraConfig extraConfig = adContext.getExtraConfig();
        if (extraConfig != null) {
            HashMap<String, String> extras = extraConfig.getExtras();
            if (extras != null) {
                this.extraInfo.putAll(extras);
            }
        }
        // 判断是否存在预置策略文件
        List<String> localFiles = StrategyManager.getInstance().getLocalStrategyFiles();
        // The bundled file is used only when local files exist, init_status is "1", this placement
        // has not used it yet in this process, and a file named after the placement id plus ".pb"
        // is listed. Placement "abc" needs "abc.pb".
        if (localFiles != null && StrategyManager.getInstance().getLocalStrategyFiles().size() > 0) {
            String init = PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext())
                    .getString("init_status", "");
            if (!TextUtils.isEmpty(init) && init.equals("1")) {
                if (loadedFromCache.get(adRequest.getPlacementId()) == null) {
                    if (StrategyManager.getInstance().getLocalStrategyFiles()
                            .contains(adRequest.getPlacementId() + ".pb")) {
                        // 读取assets文件
                        InputStream inputStream = null;
                        StrategyConfig WKConfig = null;
                        try {
                            adContext.setStrategySource(adRequest, "0");
                            inputStream = ClientMetadata.getInstance().getContext().getAssets()
                                    .open(StrategyManager.getInstance().getLocalStrategyPath() + File.separator
                                            + adRequest.getPlacementId()
                                            + ".pb");
                            // The decoded file is wrapped as a response with code 0 and an empty
                            // sign, and parsed like a cached one with strategyCallback passed to
                            // the parser.
                            Waterfall waterfall = Waterfall.ADAPTER.decode(inputStream);
                            WaterfallResponse waterfallResponse = new WaterfallResponse.Builder().code(0)
                                    .error_message("").uid(ClientMetadata.getUid()).sign("")
                                    .waterfall(waterfall).build();

                            WKConfig = StrategyResponseParser.parseResponse(0,
                                    waterfallResponse, adRequest,
                                    strategyCallback);
                            // The placement is marked only after parsing succeeds. On an exception
                            // the method falls through to the cache and network paths.
                            loadedFromCache.put(adRequest.getPlacementId(), true);
                            if (waterfallResponse.waterfall.strategy_realtime_refresh) {
                                sendBackStrategyRequest(waterfallResponse.sign);
                            }

                            return;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        } finally {
                            WMLogUtil.i(WMLogUtil.TAG, "-----LoadStrategy--finally--");
                            // finally runs on success, early return and failure alike, so the
                            // stage timeout is always scheduled here with hasCache true. After a
                            // failure, the later scheduleTimeout call is skipped while this 1003
                            // message is still pending.
                            scheduleTimeout(this.adRequest.getAdType() == 2, true,
                                    WKConfig != null ? WKConfig.loadTimeout : 0);
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

        }
        // 是否存在缓存的策略数据
        Map<String, Object> cachedEntry = WaterfallCache.getInstance()
                .loadResponseWithExpiry(this.adRequest.getPlacementId());

        if (cachedEntry != null) {
            // The cache entry holds the response under "value" and an expiry flag under "key". An
            // expired entry still supplies its sign to the first request. A fresh one is parsed
            // with code 0, schedules the timeout from its loadTimeout and may start a background
            // refresh.
            WaterfallResponse waterfallResponse = (WaterfallResponse) cachedEntry.get("value");
            if (waterfallResponse != null) {
                Boolean expired = (Boolean) cachedEntry.get("key");
                if (expired != null && expired) {
                    sendFirstStrategyRequest(waterfallResponse.sign, adContext);
                } else {
                    adContext.setStrategySource(adRequest, "0");
                    StrategyConfig wkConfig = StrategyResponseParser.parseResponse(0, waterfallResponse,
                            adRequest, strategyCallback);
                    scheduleTimeout(this.adRequest.getAdType() == 2, false,
                            wkConfig != null ? wkConfig.loadTimeout : 0);
                    if (waterfallResponse.waterfall != null
                            && waterfallResponse.waterfall.strategy_realtime_refresh) {
                        // 请求后续策略，更新缓存信息
                        sendBackStrategyRequest(waterfallResponse.sign);
                    }
                }
            } else {
                sendFirstStrategyRequest("", adContext);
            }
        } else {
            sendFirstStrategyRequest("", adContext);
        }
    }

    /**
     * Sends one init report per pending channel init and then empties the static pending list, so
     * each init is reported only with the first load that sees it. copiesInit is the same list
     * object, not a copy. Any exception is swallowed.
     */
    private void reportAggregateInit(final WindMillAdRequest request) {
        try {
            List<WMNetworkConfig.WMInnerAdnInit> initAdnList = ChannelInitStore.pendingAdnInits;

            if (initAdnList != null && initAdnList.size() > 0) {
                List<WMNetworkConfig.WMInnerAdnInit> copiesInit = ChannelInitStore.pendingAdnInits;
                for (int i = 0; i < copiesInit.size(); i++) {
                    final WMNetworkConfig.WMInnerAdnInit adnInit = copiesInit.get(i);
                    PointReporter.report("platform_aggre_init", request, null,
                            WMStrategyManager.this, new PointReporter.ExtraCallback() {
                                @Override
                                public void onAddExtra(Object object) {
                                    if (object instanceof PointEntityWind) {
                                        PointEntityWind pointEntityWind = (PointEntityWind) object;
                                        pointEntityWind.setAggr_channel_id(String.valueOf(adnInit.getAdnId()));
                                        pointEntityWind.setLoad_id(request.getLoadId());
                                        pointEntityWind.setAggr_appid(adnInit.getAppId());
                                        pointEntityWind.setNetwork_version(adnInit.getVersion());
                                    }
                                }
                            });
                }
                copiesInit.clear();
            }
        } catch (Throwable tr) {

        }
    }

    /**
     * Passes one strategy to the current load task's handleStrategy; without a task nothing
     * happens.
     */
    public void adjustBidPriceFor(AdStrategy strategy) {
        if (null != strategyTask) {
            strategyTask.handleStrategy(strategy);

        }
    }

    /**
     * dispatchStrategies calls this, so the report goes out with the first list dispatched in a
     * load, and later dispatches in the same load are ignored.
     */
    public void recordAggreRespond(boolean isSuccess) {
        try {
            WMLogUtil.d("------recodeRespondAggreStrategy: " + aggreRespondSent);
            // The respond report goes out once per load. The ad count is incremented only when isSuccess
            // is true.
            if (!aggreRespondSent) {
                if (isSuccess)
                    AdCountStore.getInstance().incrementAdCount(adRequest);
                // The report carries the group id, traffic weight, the A/B id when enabled, the
                // bid operation type and the stage. It adds the config's report options merged
                // over any existing options, the common params as JSON, and placement info from
                // extraInfo or, when that is empty, the stored placement params.
                PointReporter.report("respond_aggre_strategy", adRequest,
                        new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object object) {
                                if (object instanceof PointEntityWind) {
                                    PointEntityWind pointEntityWind = (PointEntityWind) object;
                                    if (getWaterfallConfig() != null) {
                                        pointEntityWind.setGroup_id(getWaterfallConfig().groupId);
                                        pointEntityWind.setTraffic_weight(
                                                String.valueOf(getWaterfallConfig().trafficWeight));
                                        if (getWaterfallConfig().abTestEnabled) {
                                            pointEntityWind.setAb_test(
                                                    String.valueOf(getWaterfallConfig().abTestId));
                                        }
                                    }

                                    pointEntityWind.setIs_success("1");
                                    pointEntityWind.setLoad_id(adRequest.getLoadId());
                                    pointEntityWind.setSdk_operation_bid_type(String.valueOf(getBidOperationType()));

                                    if (!TextUtils.isEmpty(strategyStage)) {
                                        pointEntityWind.setStrategy_stage(strategyStage);
                                    }

                                    if (getWaterfallConfig() != null
                                            && getWaterfallConfig().reportOptions != null) {
                                        Map<String, String> options = pointEntityWind.getOptions();
                                        if (options != null) {
                                            options.putAll(getWaterfallConfig().reportOptions);
                                        } else {
                                            options = getWaterfallConfig().reportOptions;
                                        }
                                        pointEntityWind.setOptions(options);
                                    }
                                    try {
                                        if (StrategyManager.getInstance().getCommonParams() != null) {
                                            String customInfo = JSONSerializer
                                                    .Serialize(StrategyManager.getInstance().getCommonParams());
                                            if (!TextUtils.isEmpty(customInfo)) {
                                                pointEntityWind.setCustom_info(customInfo);
                                            }
                                        }
                                        String pid = adRequest.getPlacementId();
                                        Map positionInfo = null;
                                        if (!extraInfo.isEmpty()) {
                                            positionInfo = extraInfo;
                                        } else {
                                            if (!TextUtils.isEmpty(pid) && StrategyManager.getInstance()
                                                    .getPlacementParams(pid) != null) {
                                                positionInfo = StrategyManager.getInstance().getPlacementParams(pid);
                                            }
                                        }
                                        if (positionInfo != null) {
                                            pointEntityWind.setAd_position_custom_info(JSONSerializer.Serialize(positionInfo));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                // The flag is set only after the report call returns, so an exception before this
                // point leaves the report eligible on the next dispatch.
                aggreRespondSent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes strategies in the background with the given sign. It passes 1 and no callback, so
     * its response does not reach strategyCallback. Errors are only logged.
     */
    private void sendBackStrategyRequest(final String sign) {
        try {
            WMLogUtil.d(WMLogUtil.TAG, "---------------sendBackStrategyRequest---------" + sign);
            if (Networking.getRequestQueue() != null) {
                BackStrategyRequest backStrategyRequest = new BackStrategyRequest(
                        WMSdkConfig.sharedInstance().getStrategyUrl(), sign,
                        adRequest, 1, null);
                backStrategyRequest.setExtraInfo(extraInfo);
                Networking.getRequestQueue().add(backStrategyRequest);
            }
        } catch (Throwable th) {
            SigmobLog.e("WMStrategyManager", th);
        }
    }

    /**
     * Schedules the stage timeout first with no response timeout, so the value comes from the
     * stored per-placement timeout or the default. It then marks the source "1" and queues the
     * request. A missing queue or any exception ends the load through onStrategyError.
     */
    private void sendFirstStrategyRequest(String sign, AdContext adContext) {
        try {
            scheduleTimeout(adRequest.getAdType() == 2, false, 0);

            FirstStrategyRequest request = new FirstStrategyRequest(WMSdkConfig.sharedInstance().getStrategyUrl(), sign,
                    adRequest, strategyCallback);
            request.setExtraInfo(extraInfo);
            if (adContext != null) {
                adContext.setStrategySource(adRequest, "1");
            }

            WMLogUtil.d(WMLogUtil.TAG, "---------------sendFirstStrategyRequest---------" + sign);
            if (Networking.getRequestQueue() != null) {
                Networking.getRequestQueue().add(request);
            } else {
                strategyCallback.onStrategyError(null, null,
                        WindMillError.ERROR_NETWORK.getErrorCode(), "RequestQueue is null");
            }
        } catch (Throwable th) {
            strategyCallback.onStrategyError(null, null,
                    WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), th.getMessage());
        }
    }

    public static PreloadManager getPriceWorker(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.priceWorker;
    }

    public Map<AdStrategy, Boolean> getBiddingResultMap() {
        return this.biddingResults;
    }

    public Map<String, WMAdapterError> getErrorMap() {
        return errorMap;
    }

    public static boolean setPriceTimedOut(WMStrategyManager wmStrategyManager, boolean timedOut) {
        wmStrategyManager.priceTimedOut = timedOut;
        return wmStrategyManager.priceTimedOut;
    }

    /**
     * Hands a final list to the load machinery. Filtered entries with bidMode 1 are removed, the
     * rest are numbered from 0 in order, and bidding ones are reported as bidding successes. The
     * listener gets a copy taken before removal, while the load task works on the filtered list
     * itself. An empty or null list ends the load with a no-fill error.
     */
    private void dispatchStrategies(List<AdStrategy> strategies, boolean isSuccess) {
        recordAggreRespond(isSuccess);

        WMFilter wmFilter = null;

        if (strategies != null && strategies.size() > 0) {
            List<AdStrategy> copiesList = new ArrayList<>(strategies);
            Iterator<AdStrategy> iter = strategies.iterator();
            int position = 0;
            while (iter.hasNext()) {
                AdStrategy rs = iter.next();
                if (rs.getBidMode() == 1) {
                    if (rs.isFiltered()) {
                        iter.remove();
                        continue;
                    }
                }

                // Positions count only kept entries: A, a filtered bidMode-1 B, then C give A=0
                // and C=1.
                rs.setPosition(position);

                // 竞价策略下发后，通知单源竞价成功
                if (adSourceController != null && rs.isBidding()) {
                    WMAdSourceStatusListener wmAdSourceStatusListener = adSourceController.getAdSourceStatusListener();
                    if (wmAdSourceStatusListener != null) {
                        AdInfo adInfo = new AdInfo(rs);
                        adInfo.fillData(adRequest);
                        wmAdSourceStatusListener.onAdSourceBiddingSuccess(adInfo);
                    }
                }

                position = position + 1;
            }

            if (strategyListener != null) {
                strategyListener.onStrategiesReady(copiesList, waterfallConfig);

            }
            FilterHolder filterHolder = adSourceController == null ? null : adSourceController.getFilterHolder();

            if (filterHolder != null) {
                wmFilter = filterHolder.getFilter();
            }
            // loadMode 0 and 1 build tasks limited by loadConcurrency, and 2 builds one without a
            // limit. Any other value keeps the previous strategyTask, which startStrategyTask then
            // starts if it exists.
            switch (waterfallConfig.loadMode) {
                case 0:
                    strategyTask = new CtcStrategyTask(
                            strategyListener,
                            strategies,
                            waterfallConfig.loadConcurrency,
                            wmFilter);
                    break;
                case 1:
                    strategyTask = new StsStrategyTask(
                            strategyListener,
                            strategies,
                            waterfallConfig.loadConcurrency,
                            wmFilter);
                    break;
                case 2:
                    strategyTask = new NormalStrategyTask(
                            strategyListener,
                            strategies,
                            wmFilter);
                    break;
            }
            startStrategyTask();
        } else {
            WindMillError failedError = WindMillError.ERROR_AD_NO_FILL.copy();

            if (strategyListener != null) {
                strategyListener.onLoadFailed(failedError, adRequest.getPlacementId(),
                        null);
            }
        }
    }

    public static Waterfall setWaterfall(WMStrategyManager wmStrategyManager, Waterfall waterfall) {
        wmStrategyManager.waterfall = waterfall;
        return waterfall;
    }

    public static void startBidding(WMStrategyManager wmStrategyManager, AdStrategy adStrategy) {
        wmStrategyManager.startBidding(adStrategy);
    }

    public static Handler getMessageHandler(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.messageHandler;
    }

    public static PreloadManager setPriceWorker(WMStrategyManager wmStrategyManager, PreloadManager priceWorker) {
        wmStrategyManager.priceWorker = priceWorker;
        return priceWorker;
    }

    public static void schedulePrimaryTimeout(WMStrategyManager wmStrategyManager, int timeout) {
        wmStrategyManager.schedulePrimaryTimeout(timeout);
    }

    /**
     * Picks the stage timeout. A positive firstStageTimeout always wins. Without one, a bundled
     * file uses the default, and other sources use the stored previous timeout, or the default
     * when that is 0. The default is 5000 ms when isSplash and 45000 ms otherwise. Example: not
     * splash, no cache, 0 given and 8000 stored gives 8000. Skipped when a 1003 message is pending
     * or there is no handler.
     */
    private void scheduleTimeout(boolean isSplash, boolean hasCache, long firstStageTimeout) {
        if (timeoutHandler == null) {
            return;
        }
        if (timeoutHandler.hasMessages(1003)) {
            WMLogUtil.e("----loadAd---动态总超时---第一阶段超时消息已存在，跳过重复设置");
            return;
        }

        WMLogUtil.d(WMLogUtil.TAG,
                "-----LoadStrategy--sendEmptyMessageDelayed-- isSplash: " + isSplash + " " + firstStageTimeout);
        long previousTimeout = WMSdkConfig.sharedInstance()
                .loadAdTimeout(adRequest.getPlacementId());
        int defaultTimeout = isSplash ? 5000 : 45000;

        if (hasCache) {
            if (firstStageTimeout > 0) {
                WMLogUtil.d("----loadAd---动态总超时(预置)---设置第一阶段超时---" + firstStageTimeout);
                sendFirstStageTimeout((int) firstStageTimeout);
            } else {
                WMLogUtil.d("----loadAd---动态总超时（预置获取为0走默认）---设置第一阶段超时---" + defaultTimeout);
                sendFirstStageTimeout(defaultTimeout);
            }
        } else {
            if (firstStageTimeout > 0) {
                WMLogUtil.d("----loadAd---动态总超时（缓存）---设置第一阶段超时---" + firstStageTimeout);
                sendFirstStageTimeout((int) firstStageTimeout);
            } else if (previousTimeout == 0) {
                WMLogUtil.d("----loadAd---动态总超时（默认）---设置第一阶段超时---" + defaultTimeout);
                sendFirstStageTimeout(defaultTimeout);
            } else {
                WMLogUtil.d("----loadAd---动态总超时（上次）---设置第一阶段超时---" + previousTimeout);
                sendFirstStageTimeout((int) previousTimeout);
            }
        }
    }

    public static StrategyConfig setWaterfallConfig(WMStrategyManager wmStrategyManager, StrategyConfig wkConfig) {
        wmStrategyManager.waterfallConfig = wkConfig;
        return wkConfig;
    }

    public static void dispatchStrategies(WMStrategyManager wmStrategyManager, List strategies, boolean isSuccess) {
        wmStrategyManager.dispatchStrategies(strategies, isSuccess);
    }

    public static StrategyConfig getWaterfallConfig(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.waterfallConfig;
    }

    /**
     * Calls sendNextStrategyRequest directly; the requestingNext guard inside it is what stops a
     * second request in the same load.
     */
    public static void sendNextStrategyRequestSafely(WMStrategyManager wmStrategyManager) {
        wmStrategyManager.sendNextStrategyRequest();
    }

    public static String setStrategyStage(WMStrategyManager wmStrategyManager, String strategyStage) {
        wmStrategyManager.strategyStage = strategyStage;
        return wmStrategyManager.strategyStage;
    }

    public static List setStrategyList(WMStrategyManager wmStrategyManager, List strategyList) {
        wmStrategyManager.strategyList = strategyList;
        return strategyList;
    }

    public static String getStrategyStage(WMStrategyManager wmStrategyManager) {
        return wmStrategyManager.strategyStage;
    }

    public static void reportBidFailure(WMStrategyManager wmStrategyManager,
                                        AdStrategy adStrategy, WMAdapterError wmAdapterError) {
        wmStrategyManager.reportBidFailure(adStrategy, wmAdapterError);
    }

    // 功能：序列化聚合错误的json信息
    private String serializeErrors() {
        try {
            List errors = new ArrayList();
            Set<String> keys = new CopyOnWriteArraySet<>(getErrorMap().keySet());
            for (String key : keys) {
                WMAdapterError error = getErrorMap().get(key);
                if (error != null) {
                    HashMap entry = new HashMap();
                    entry.put(key, error.toString());
                    errors.add(entry);
                }
            }
            return JSONSerializer.Serialize(errors);
        } catch (Exception e) {
            SigmobLog.e("WMStrategyManager", e);
        }
        return null;
    }
}
