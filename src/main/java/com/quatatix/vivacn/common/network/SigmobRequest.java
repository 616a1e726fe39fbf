package com.quatatix.vivacn.common.network;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the SDK's Volley requests. Server errors (5xx) are retried under the request's retry
 * policy only when enabled here; Networking's network honours it.
 */
public abstract class SigmobRequest<T> extends Request<T> {

    protected final Object mLock = new Object();

    /**
     * Off by default, so a 5xx fails at once.
     */
    private boolean shouldRetryServerErrors;

    public SigmobRequest(String url, int method, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public void setShouldRetryServerErrors(boolean shouldRetryServerErrors) {
        this.shouldRetryServerErrors = shouldRetryServerErrors;
    }

    public boolean shouldRetryServerErrors() {
        return shouldRetryServerErrors;
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh empty map, so no extra headers are sent unless a subclass overrides this.
        return new HashMap<>();
    }
}
