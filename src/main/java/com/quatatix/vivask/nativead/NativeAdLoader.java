/*
 * Loads native ads for one placement and reports the result to a listener on the main thread. When
 * the placement's request interval has passed, the ads come from a network request, otherwise from
 * a local ad-unit cache. loadAd picks the path, and network results arrive through onAdLoaded or
 * onRequestFailed. A delayed main-looper message fails the load if neither arrives in time. The
 * shared loading flag ties these paths together: notifyLoaded clears it and cancels the timeout,
 * so later callbacks and stale timeouts return early. Successful loads keep their units in
 * adUnits, which the getters and addMacro read from the first element.
 */
package com.quatatix.vivask.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatatix.vivacn.common.mta.PointEntitySuper;
import com.quatatix.vivasg.WindAdError;
import com.quatatix.vivasg.natives.WindNativeAdData;
import com.quatatix.vivasg.natives.WindNativeAdRequest;
import com.quatatix.vivask.base.common.AdUnitCache;
import com.quatatix.vivask.base.common.ReadyRecordStore;
import com.quatatix.vivask.base.common.PlacementRecord;
import com.quatatix.vivask.base.common.RecordProcessor;
import com.quatatix.vivask.base.models.BaseAdUnit;
import com.quatatix.vivask.base.models.LoadAdRequest;
import com.quatatix.vivask.base.models.rtb.BiddingResponse;
import com.quatatix.vivask.base.mta.PointEntitySigmob;
import com.quatatix.vivask.base.network.NetworkClient;
import com.quatatix.vivask.base.utils.ListUtils;
import com.quatatix.vivask.base.SdkConfig;
import com.quatatix.vivask.manager.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements NetworkClient.Callback {

    public static final int STATE_REQUESTING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOADED = 2;


    /**
     * Units from the most recent successful load, null before one succeeds; every reader uses only
     * index 0.
     */
    private List<BaseAdUnit> adUnits;

    /**
     * One message code used to schedule, cancel and recognise the load timeout.
     */
    private final int timeoutMessage = 0x5001;
    private final WindNativeAdRequest request;
    private NativeAdListener listener;
    /**
     * Set true by loadAd and cleared only in notifyLoaded; network callbacks and the timeout check
     * it so that a load that has already finished is not reported twice.
     */
    private boolean loading;

    /**
     * Bound to the main looper, so both the timeout and the listener callbacks posted by
     * notifyLoaded run on the main thread.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == timeoutMessage) {
                // A timeout that fires after a result was delivered finds loading false and does
                // nothing.
                if (loading) {
                    timeoutHandler.removeMessages(timeoutMessage);
                    WindAdError error = WindAdError.ERROR_SIGMOB_AD_TIME_OUT;
                    deliverResult(NativeAdLoader.this, null, error.getErrorCode(), error.getMessage());
                }
            }
        }
    };

    public static Handler getTimeoutHandler(NativeAdLoader loader) {
        return loader.timeoutHandler;
    }

    /**
     * Returns 1 when a network request was sent and the result will come through a callback, or 0
     * when the result was already decided here. That is an adcount error, a cache hit or a cache
     * miss. In all cases the listener is invoked by a post, not inline.
     */
    public int loadAd(int adcount, String bid_token, int bid_floor, String currency, String traceid) {

        loading = true;
        String placementId = request.getPlacementId();
        // load ad
        PlacementRecord record = PlacementRecord.get(placementId);
        LoadAdRequest adRequest = new LoadAdRequest(request);
        adRequest.setBidToken(bid_token);
        adRequest.setBidFloor(bid_floor);
        adRequest.setCurrency(currency);
        adRequest.setAd_count(adcount);
        adRequest.setTraceId(traceid);

        int ret;
        // Both request counters are incremented before validation, so an invalid adcount or a
        // cached answer still counts as a request.
        record.requestCount += 1;
        ReadyRecordStore store = ReadyRecordStore.get(placementId);
        store.requestCount += 1;
        WindAdError error;
        // The network is used on the first request or once the interval has elapsed. For example,
        // with intervalSeconds 30 and lastRequestTime T, a call at T+29999 ms is served from the
        // cache and a call at T+30000 ms goes to the network.
        if (adcount < 1){
            error = WindAdError.ERROR_SIGMOB_NATIVE_ADCOUNT;
            notifyLoaded(null, error.getErrorCode(), error.getMessage());
            ret = 0;
        }else if (record.lastRequestTime <= 0 //first
                || (record.intervalSeconds * 1000L + record.lastRequestTime <= System.currentTimeMillis())
        ) {
            // The timeout is scheduled before the request is issued so that notifyLoaded, reached
            // from either callback, can remove it.
            timeoutHandler.sendEmptyMessageDelayed(timeoutMessage, SdkConfig.getInstance().getTimeout());
            record.lastRequestTime = System.currentTimeMillis();
            NetworkClient.request(adRequest, this);
            ret = 1;
        } else {
            // Takes up to adcount units for this placement starting at record.offset. An empty
            // result is reported as no ad.
            List<BaseAdUnit> cachedList = AdUnitCache.fetch(placementId, record.offset, adcount);
            if (!cachedList.isEmpty()) {
                adUnits = cachedList;
                List<WindNativeAdData> list = new ArrayList<>();
                for (int i = 0; i < cachedList.size(); i++) {
                    BaseAdUnit value = cachedList.get(i);
                    // Cached units are stamped with this request's load id before they are
                    // wrapped.
                    value.setLoad_id(adRequest.getLoadId());
                    list.add(toNativeAd(value));
                    if (AdManager.shouldCache(value)) {
                        AdUnitCache.getInstance().cache(value);
                    }
                }
                // Only the first unit gets a ready report, matching the network path.
                BaseAdUnit adUnit = adUnits.get(0);
                reportReady(adUnit, adRequest);
                record.adCount += cachedList.size();
                store.adCount += cachedList.size();
                notifyLoaded(list, 0, null);
            } else {
                error = WindAdError.ERROR_NO_AD;
                notifyLoaded(null, error.getErrorCode(), error.getMessage());
            }
            ret = 0;
        }
        // Both records are saved on every branch, including the error branches, so the incremented
        // counters persist.
        PlacementRecord.save(placementId, record);
        ReadyRecordStore.save(placementId, store);

        return ret;
    }

    private WindNativeAdData toNativeAd(BaseAdUnit adUnit) {
        return new NativeAdData(adUnit);
    }

    /**
     * Taken from the first unit's bidding response. Returns null when nothing is loaded or the
     * unit has no bidding response.
     */
    public String getCurrency() {
        if (adUnits != null && !adUnits.isEmpty()) {
            BaseAdUnit unit = adUnits.get(0);
            if (unit != null && unit.bidding_response != null) {
                return unit.bidding_response.currency;
            }
        }
        return null;
    }

    /**
     * Same source as getCurrency, with the numeric ecpm converted by String.valueOf.
     */
    public String getEcpm() {
        if (adUnits != null && !adUnits.isEmpty()) {
            BaseAdUnit unit = adUnits.get(0);
            if (unit != null && unit.bidding_response != null) {
                return String.valueOf(unit.bidding_response.ecpm);
            }
        }
        return null;
    }

    @Override
    public void onRequestFailed(int code, String message,String traceid, LoadAdRequest request) {
        if (!loading) {
            return;
        }
        // A respond event with value 0 is recorded before the failure code is passed on unchanged.
        RecordProcessor.report("respond", "0", request);
        notifyLoaded(null, code, message);
    }

    public void reportReady(BaseAdUnit adUnit, LoadAdRequest request) {
        RecordProcessor.report("ready", null, adUnit, null, request, null);
    }

    public static void deliverResult(NativeAdLoader loader, List list, int code, String message) {
        loader.notifyLoaded(list, code, message);
    }

    /**
     * Adds the macro only to the first unit and only when that unit has a bidding response.
     */
    public void addMacro(String key, String value) {
        if (adUnits != null) {
            BaseAdUnit unit = adUnits.get(0);
            if (unit == null || unit.bidding_response == null) {
                return;
            }
            unit.getMacroCommon().addMarcoKey(key, value);
        }
    }

    /**
     * Clearing loading and removing the timeout happen at once, while the listener call is posted.
     * Code 0 means success with ads, and any other code is a failure. With no listener the result
     * is dropped.
     */
    private void notifyLoaded(List<WindNativeAdData> ads, int code, String message) {
        loading = false;
        timeoutHandler.removeMessages(timeoutMessage);
        timeoutHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (code == 0) {
                listener.onNativeAdLoaded(ads);
            } else {
                listener.onNativeAdLoadFail(code, message);
            }
        });
    }


    @Override
    public void onAdLoaded(List<BaseAdUnit> adUnits, LoadAdRequest request) {
        if (!loading) {
            return;
        }
        if (ListUtils.isEmpty(adUnits)) {
            WindAdError error = WindAdError.ERROR_NO_AD;
            notifyLoaded(null, error.getErrorCode(), error.getMessage());
        } else {
            int adcount = adUnits.size();
            // The unit count is copied into the lambda and added as ad_count only when the entity
            // is a PointEntitySigmob.
            RecordProcessor.report("respond", "1", adUnits.get(0), null, request, entity -> {
                if (entity instanceof PointEntitySigmob) {
                    PointEntitySuper pes = (PointEntitySigmob) entity;
                    Map<String, String> attrs = pes.getOptions();
                    attrs.put("ad_count", String.valueOf(adcount));
                    pes.setOptions(attrs);
                }
            });
            // save adUnits
            PlacementRecord record = PlacementRecord.get(this.request.getPlacementId());
            // With no pending count the response units are used as they are. Otherwise they are
            // replaced by up to the request's ad count fetched from the cache at record.offset,
            // and an empty fetch clears adUnits and fails with no ad.
            if (record == null || record.pending <= 0) {
                this.adUnits = adUnits;
            } else {
                int count = this.request.getAdCount();
                List<BaseAdUnit> fetched = AdUnitCache.fetch(this.request.getPlacementId(), record.offset, count);
                if (ListUtils.isEmpty(fetched)) {
                    this.adUnits = null;
                    WindAdError error = WindAdError.ERROR_NO_AD;
                    notifyLoaded(null, error.getErrorCode(), error.getMessage());
                    return;
                } else {
                    this.adUnits = fetched;
                }
            }
            ReadyRecordStore store = ReadyRecordStore.get(this.request.getPlacementId());
            // Counters grow by the number of units actually delivered, which may differ from the
            // response size when the cache fetch replaced them.
            record.adCount += this.adUnits.size();
            store.adCount += this.adUnits.size();
            PlacementRecord.save(this.request.getPlacementId(), record);
            ReadyRecordStore.save(this.request.getPlacementId(), store);
            List<WindNativeAdData> list = new ArrayList<>();
            for (int i = 0; i < this.adUnits.size(); i++) {
                BaseAdUnit value = this.adUnits.get(i);
                list.add(toNativeAd(value));
                if (AdManager.shouldCache(value)) {
                    AdUnitCache.getInstance().cache(value);
                }
            }

            // The ready report uses the first unit and the request that came back with the
            // callback.
            BaseAdUnit adUnit = this.adUnits.get(0);
            reportReady(adUnit, request);
            notifyLoaded(list, 0, null);
        }
    }

    public static boolean isLoading(NativeAdLoader loader) {
        return loader.loading;
    }

    public NativeAdLoader(WindNativeAdRequest request, NativeAdListener listener) {
        this.request = request;
        this.listener = listener;

    }


    /**
     * Returns a single-entry map keyed by the first unit's request id. It is null before a load
     * succeeds or when that unit has no bidding response.
     */
    public Map<String, BiddingResponse> getBiddingResponses() {
        if (adUnits == null) { // not ready
            return null;
        }
        BaseAdUnit adUnit = adUnits.get(0);
        if (adUnit == null || adUnit.bidding_response == null) {
            return null;
        }
        Map<String, BiddingResponse> responses = new HashMap<>();
        responses.put(adUnit.getRequestId(), adUnit.bidding_response);

        return responses;
    }


}
