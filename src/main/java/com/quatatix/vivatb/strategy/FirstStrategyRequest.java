package com.quatatix.vivatb.strategy;

import android.os.Build;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quatatix.vivacn.common.models.BidRequest;
import com.quatatix.vivacn.common.models.HeaderBidding;
import com.quatatix.vivacn.common.network.SigmobRequest;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.StrategyRequest;
import com.quatatix.vivatb.models.WaterfallResponse;

import java.util.HashMap;
import java.util.List;

/**
 * POST of a StrategyRequest (protobuf) to the strategy endpoint. The WaterfallResponse is cached
 * per placement and parsed as response type 0 (first stage); a failure goes to onStrategyError.
 */
public class FirstStrategyRequest extends SigmobRequest<WaterfallResponse> {
    final String sign;
    final WindMillAdRequest adRequest;
    final int requestType;
    private final WMStrategyManager.StrategyCallback callback;
    private HashMap<String, String> extraInfo;

    public FirstStrategyRequest(String url, String sign, WindMillAdRequest adRequest, WMStrategyManager.StrategyCallback callback) {
        // Request type 0 is the foreground first-stage request; it is the only type sent with
        // auto_request false.
        this(url, sign, adRequest, 0, callback);
    }

    FirstStrategyRequest(String url, String sign, WindMillAdRequest adRequest, int requestType, WMStrategyManager.StrategyCallback callback) {
        super(url, Request.Method.POST, null);
        // After this, sign is never null, so getBody can always set it.
        this.sign = sign == null ? "" : sign;
        this.adRequest = adRequest;
        this.requestType = requestType;
        this.callback = callback;
        // Volley's cache is off; code-0 responses are kept in WaterfallCache instead.
        setShouldCache(false);
    }

    public void setExtraInfo(HashMap<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** App, device and placement info of a request, with the header-bidding list if any. */
    static BidRequest bidRequest(WindMillAdRequest adRequest, List<HeaderBidding> hbs) {
        BidRequest.Builder builder = new BidRequest.Builder()
                .app_id(WindMillAd.sharedAds().getAppId())
                .placement_id(adRequest.getPlacementId())
                .ad_type(adRequest.getAdType())
                .load_id(adRequest.getLoadId())
                .user_id(adRequest.getUserId())
                .device_model(Build.MODEL)
                .os_version(Build.VERSION.RELEASE);
        // Null leaves hbs unset. The first stage passes null and the bidding stage passes its
        // list.
        if (hbs != null) {
            builder.hbs(hbs);
        }
        return builder.build();
    }

    @Override
    public byte[] getBody() {
        StrategyRequest.Builder builder = new StrategyRequest.Builder()
                .bidRequest(bidRequest(adRequest, null))
                .sign(sign)
                .request_type(requestType)
                .auto_request(requestType != 0)
                .request_n(AdCountStore.getInstance().getAdCount(adRequest));
        // slot_group is sent only when setExtraInfo gave a map.
        if (extraInfo != null) {
            builder.slot_group(extraInfo);
        }
        return StrategyRequest.ADAPTER.encode(builder.build());
    }

    @Override
    public String getBodyContentType() {
        return "application/x-protobuf";
    }

    @Override
    protected Response<WaterfallResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            WaterfallResponse waterfallResponse = WaterfallResponse.ADAPTER.decode(response.data);
            // Only code-0 responses are cached. This happens during parsing, before delivery, so
            // callbacks already see the new cache.
            if (waterfallResponse.code != null && waterfallResponse.code == 0) {
                WaterfallCache.getInstance().saveResponse(waterfallResponse, adRequest.getPlacementId());
            }
            return Response.success(waterfallResponse, null);
        } catch (Throwable e) {
            return Response.error(new VolleyError(e.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(WaterfallResponse response) {
        WMLogUtil.d("----StrategyRequest--response--code--" + response.code);
        if (callback != null) {
            // Request type 0 parses as response type 0; every other type parses as 1.
            StrategyResponseParser.parseResponse(requestType == 0 ? 0 : 1, response, adRequest, callback);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (callback != null) {
            int code = error.networkResponse != null ? error.networkResponse.statusCode : WindMillError.ERROR_NETWORK.getErrorCode();
            callback.onStrategyError(null, null, code, String.valueOf(error.getMessage()));
        }
    }
}
