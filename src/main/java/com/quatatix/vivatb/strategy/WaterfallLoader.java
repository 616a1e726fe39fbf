/*
 * Fetches a placement's waterfall strategy from the server, at most once per configured period for
 * each placement. loadWaterfall drops requests without a placement id, requests made before SDK
 * init and requests without privacy consent. It then checks the placement's LoadRecord; when
 * enough time has passed it takes the sign of any cached response from WaterfallCache, sends it in
 * a BackStrategyRequest, reports a pull_waterfall event and records the load time. The request
 * headers combine the placement's parameters from StrategyManager with the ad context's extras,
 * and both callbacks report a pull_respond event carrying those headers.
 */
package com.quatatix.vivatb.strategy;

import android.text.TextUtils;

import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.AdContext;
import com.quatatix.vivatb.common.PrivacyManager;
import com.quatatix.vivatb.common.ExtraConfig;
import com.quatatix.vivatb.models.Waterfall;
import com.quatatix.vivatb.models.WaterfallResponse;
import com.quatatix.vivatb.point.PointEntityWind;
import com.quatatix.vivatb.splash.WMSplashAdRequest;
import com.quatatix.vivatb.utils.PointReporter;

import java.util.HashMap;
import java.util.Map;

/***
 * 瀑布流拉取
 * ----->从服务器拉取瀑布流
 */
public class WaterfallLoader {

    /**
     * Record of the placement being loaded, set in loadWaterfall and read by refreshRecord, so the
     * two must run in the same call with no other load in between.
     */
    private LoadRecord currentRecord;
    private static WaterfallLoader sInstance;
    /**
     * Load records by placement id, kept for the life of the process and shared by every caller
     * because the map is static.
     */
    private static HashMap<String, LoadRecord> loadRecords = new HashMap<>();

    private WaterfallLoader() {

    }

    public static WaterfallLoader getInstance() {
        if (sInstance == null) {
            synchronized (WaterfallLoader.class) {
                if (sInstance == null) {
                    sInstance = new WaterfallLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * 请求瀑布流
     */
    public void loadWaterfall(WMSplashAdRequest request, AdContext adContext) {
        try {
            // Each early return logs a reason, sends nothing and leaves the placement's load time
            // untouched.
            if (request == null || TextUtils.isEmpty(request.getPlacementId())) {
                WMLogUtil.e("---------loadWaterfall------placementId---filter---");
                return;
            }
            if (!WindMillAd.sharedAds().isInit()) {
                WMLogUtil.e("---------loadWaterfall------init---filter---");
                return;
            }
            if (!PrivacyManager.canCollectPersonalInformation()) {
                WMLogUtil.e("---------loadWaterfall------gdpr---filter---");
                return;
            }
            // The first load for a placement creates its record with lastLoadTime 0.
            currentRecord = loadRecords.get(request.getPlacementId());
            if (currentRecord == null) {
                currentRecord = new LoadRecord();
                loadRecords.put(request.getPlacementId(), currentRecord);
            }
            // The period is added to a millisecond time, so it is taken in milliseconds. Example:
            // a last load at 1,000,000 with a 30,000 period lets the next load run from 1,030,000
            // on; a new record's 0 always passes.
            if (currentRecord.lastLoadTime + WMSdkConfig.sharedInstance().getLoadPeriodTime() <= System.currentTimeMillis()) {
                //Read from disk first
                String sign = "";
                Map<String, Object> catchResponseMap = WaterfallCache.getInstance().loadResponseWithExpiry(request.getPlacementId());
                WMLogUtil.d(WMLogUtil.TAG, "---------------loadWaterfall----catchResponseMap---------" + catchResponseMap);
                if (catchResponseMap != null) {
                    WaterfallResponse response = (WaterfallResponse) catchResponseMap.get("value");
                    if (response != null) {
                        sign = response.sign;
                    }
                }
                sendStrategyRequest(sign, request, adContext);
                PointReporter.report("pull_waterfall", request, null, null, null);
                // The load time is marked after sending is attempted, not when the server answers,
                // so a failed request still holds off retries for the full period.
                refreshRecord();
            } else {
                WMLogUtil.e("---------loadWaterfall------interval---filter---");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送策略请求
     *
     * @param sign    策略签名
     * @param request 广告请求
     */
    private void sendStrategyRequest(String sign, WindMillAdRequest request, AdContext adContext) {
        // Builds and queues the request only when the shared request queue exists; otherwise
        // nothing is sent and neither callback runs.
        try {
            WMLogUtil.d(WMLogUtil.TAG, "-----------loadWaterfall----sendBackStrategyRequest---------" + sign);
            if (Networking.getRequestQueue() != null) {
                //定制参数头部
                final HashMap<String, String> headers = new HashMap<>();
                Map<String, String> placementParams = StrategyManager.getInstance().getPlacementParams(request.getPlacementId());
                if (placementParams != null) {
                    headers.putAll(placementParams);
                }
                // Ad-context extras are added after the placement params, so for a repeated key
                // the extra's value wins.
                if (adContext != null) {
                    ExtraConfig wmHeaderConfig = adContext.getExtraConfig();
                    if (wmHeaderConfig != null) {
                        HashMap<String, String> headersMap = wmHeaderConfig.getExtras();
                        if (headersMap != null) {
                            headers.putAll(headersMap);
                        }
                    }
                }
                // Sends the strategy URL from WMSdkConfig together with the current sign and the
                // ad request.
                BackStrategyRequest strategyRequest = new BackStrategyRequest(WMSdkConfig.sharedInstance().getStrategyUrl(), sign, request, 2, new BackStrategyRequest.WaterfallListener() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failure is reported as pull_respond with option respond=0 and the
                        // headers as JSON; a serialization error only leaves that field unset.
                        PointReporter.report("pull_respond", request, null, null, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object param) {
                                if (param instanceof PointEntityWind) {
                                    PointEntityWind pointEntityWind = (PointEntityWind) param;
                                    HashMap<String, String> options = new HashMap<>();
                                    options.put("respond", "0");
                                    pointEntityWind.setOptions(options);
                                    try {
                                        pointEntityWind.setAd_position_custom_info(JSONSerializer.Serialize(headers));
                                    } catch (Throwable e1) {
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Waterfall response) {
                        // Success is reported the same way, with respond=1.
                        PointReporter.report("pull_respond", request, null, null, new PointReporter.ExtraCallback() {
                            @Override
                            public void onAddExtra(Object param) {
                                if (param instanceof PointEntityWind) {
                                    PointEntityWind pointEntityWind = (PointEntityWind) param;
                                    HashMap<String, String> options = new HashMap<>();
                                    options.put("respond", "1");
                                    pointEntityWind.setOptions(options);
                                    try {
                                        pointEntityWind.setAd_position_custom_info(JSONSerializer.Serialize(headers));
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        });
                    }
                });
                // Headers are attached before the request enters the queue.
                strategyRequest.setHeaders(headers);
                Networking.getRequestQueue().add(strategyRequest);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Marks the current record as loaded now; does nothing before the first loadWaterfall.
     */
    private void refreshRecord() {
        if (currentRecord != null) {
            currentRecord.markLoadTime();
        }
    }

    /**
     * Per-placement throttle state: lastLoadTime 0 means never loaded, so the first load always
     * passes the period check.
     */
    public static class LoadRecord {
        public long lastLoadTime = 0;

        public void markLoadTime() {
            lastLoadTime = System.currentTimeMillis();
        }
    }

}
