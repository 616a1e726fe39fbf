package com.quatatix.vivatb.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quatatix.vivacn.common.models.HeaderBidding;
import com.quatatix.vivacn.common.network.SigmobRequest;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.models.Waterfall;
import com.quatatix.vivatb.models.WaterfallRequest;
import com.quatatix.vivatb.models.WaterfallResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage 2: POST of the first-stage waterfall and the header-bidding list (WaterfallRequest) to the
 * bidding endpoint; the answer is parsed as response type 2.
 */
public class BiddingRequest extends SigmobRequest<WaterfallResponse> {
    private final Waterfall waterfall;
    private final WindMillAdRequest adRequest;
    private final WMStrategyManager.StrategyCallback callback;
    private List<HeaderBidding> biddingList = new ArrayList<>();

    public BiddingRequest(String url, Waterfall waterfall, WindMillAdRequest adRequest, WMStrategyManager.StrategyCallback callback) {
        // The result goes to the callback through the deliver methods below.
        super(url, Request.Method.POST, null);
        this.waterfall = waterfall;
        this.adRequest = adRequest;
        this.callback = callback;
        setShouldCache(false);
    }

    public void setBiddingList(List<HeaderBidding> biddingList) {
        // The list is copied, so later changes by the caller do not reach the body. A null list
        // throws NullPointerException.
        this.biddingList = new ArrayList<>(biddingList);
    }

    @Override
    public byte[] getBody() {
        // The body is rebuilt on each call, and request_n is read from AdCountStore at that
        // moment.
        WaterfallRequest request = new WaterfallRequest.Builder()
                .bidRequest(FirstStrategyRequest.bidRequest(adRequest, biddingList))
                .waterfall(waterfall)
                .request_n(AdCountStore.getInstance().getAdCount(adRequest))
                .build();
        return WaterfallRequest.ADAPTER.encode(request);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-protobuf";
    }

    @Override
    protected Response<WaterfallResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Unlike the first stage, a bidding response is never saved to WaterfallCache.
            return Response.success(WaterfallResponse.ADAPTER.decode(response.data), null);
        } catch (Throwable e) {
            // Any Throwable, decode failures included, becomes a VolleyError and reaches
            // deliverError.
            return Response.error(new VolleyError(e.getMessage()));
        }
    }

    @Override
    protected void deliverResponse(WaterfallResponse response) {
        // Response type 2 marks this as the bidding stage for the parser.
        StrategyResponseParser.parseResponse(2, response, adRequest, callback);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The HTTP status is used as the error code when there is a response; otherwise the code
        // is ERROR_NETWORK.
        int code = error.networkResponse != null ? error.networkResponse.statusCode : WindMillError.ERROR_NETWORK.getErrorCode();
        callback.onStrategyError(null, null, code, String.valueOf(error.getMessage()));
    }
}
