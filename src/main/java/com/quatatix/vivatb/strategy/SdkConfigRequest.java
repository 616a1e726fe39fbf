package com.quatatix.vivatb.strategy;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quatatix.vivacn.common.network.SigmobRequest;
import com.quatatix.vivatb.models.SdkConfigResponse;

/**
 * POST to the config URL (the app id and SDK version travel in its query string); the answer is a
 * protobuf SdkConfigResponse.
 */
public class SdkConfigRequest extends SigmobRequest<SdkConfigResponse> {

    private final ConfigResponseListener listener;

    public SdkConfigRequest(String url, ConfigResponseListener listener) {
        super(url, Method.POST, null);
        this.listener = listener;
        // Volley's cache is off, so every config request goes to the network.
        setShouldCache(false);
    }

    @Override
    protected Response<SdkConfigResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decode failures become a ParseError delivered through deliverError. Only Exception
            // is caught here, not Error.
            return Response.success(SdkConfigResponse.ADAPTER.decode(response.data), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(SdkConfigResponse response) {
        // With no listener, both the response and the error are dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    public interface ConfigResponseListener {
        void onResponse(SdkConfigResponse response);

        void onErrorResponse(VolleyError error);
    }
}
