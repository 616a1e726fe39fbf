package com.quatatix.vivacn.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Request whose answer is a JSON object.
 */
public class JsonRequest extends SigmobRequest<JSONObject> {

    private final Listener listener;

    public JsonRequest(String url, Listener listener, int method) {
        // The same listener also serves as the error listener.
        super(url, method, listener);
        this.listener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is read as UTF-8 whatever charset the response names. The null cache entry
            // means nothing is cached.
            return Response.success(new JSONObject(new String(response.data, "UTF-8")), null);
        } catch (Exception e) {
            // A non-JSON body or a JSON array reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

    public interface Listener extends Response.ErrorListener {
        void onSuccess(JSONObject jsonObject);
    }
}
