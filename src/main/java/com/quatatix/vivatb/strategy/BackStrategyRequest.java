package com.quatatix.vivatb.strategy;

import com.android.volley.VolleyError;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.models.Waterfall;
import com.quatatix.vivatb.models.WaterfallResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A background strategy request (1: realtime refresh, 2: splash pre-pull): it only refreshes the
 * cached waterfall and tells the optional listener.
 */
public class BackStrategyRequest extends FirstStrategyRequest {
    private final WaterfallListener listener;
    private HashMap<String, String> headers;

    public BackStrategyRequest(String url, String sign, WindMillAdRequest adRequest, int requestType, WaterfallListener listener) {
        // The callback passed up is null, so the parent's result handling is replaced below. The
        // parent's parse step still saves code-0 responses to WaterfallCache.
        super(url, sign, adRequest, requestType, null);
        this.listener = listener;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        // Headers set here are put last, so they replace same-named headers from super.
        if (headers != null) {
            map.putAll(headers);
        }
        return map;
    }

    @Override
    protected void deliverResponse(WaterfallResponse response) {
        // With no listener the response is dropped, but a code-0 response has already been cached
        // during parsing.
        if (listener == null) return;
        if (response.code != null && response.code == 0 && response.waterfall != null) {
            listener.onSuccess(response.waterfall);
        } else {
            // A missing code becomes ERROR_STRATEGY_REQUEST. Code 0 with no waterfall is also
            // reported as a failure, with code 0.
            listener.onFailure(response.code == null ? WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode() : response.code, response.error_message);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            // String.valueOf turns a null message into the text "null" rather than passing null.
            listener.onFailure(WindMillError.ERROR_NETWORK.getErrorCode(), String.valueOf(error.getMessage()));
        }
    }

    public interface WaterfallListener {
        void onSuccess(Waterfall waterfall);

        void onFailure(int errorCode, String msg);
    }
}
