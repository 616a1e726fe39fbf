/*
 * Sends a text body as an encrypted JSON POST through the shared Volley request queue and reports
 * the outcome to a ResultCallback. The static send method checks the body and the queue, builds a
 * request, copies its fields onto it, then adds it to the queue. Volley later calls getHeaders and
 * getBody on that request, and then deliverResponse or deliverError, which pass the outcome to the
 * callback. Failures before queuing are reported to the callback instead of being thrown.
 */
package com.quatatix.vivatb.strategy;

import android.util.Base64;

import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivacn.common.network.SigmobRequest;
import com.quatatix.vivacn.common.utils.AESUtil;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.base.WMLogUtil;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONObject;

public class BuriedPointRequest extends SigmobRequest {

    private final ResultCallback callback;
    private String body;

    private int requestType = 1;
    private String tag;

    private WindMillAdRequest adRequest;
    private byte[] encryptedBody;

    /**
     * Parses the body as JSON and reads "loadId"; if the body isn't JSON or has no such key, the
     * exception is only logged and encryptedBody stays null.
     */
    private void encryptBody(BuriedPointRequest request) {
        try {
            // 报文中必须带有 loadId,否则抛出异常,不加密
            JSONObject jsonObject = new JSONObject(request.body);
            jsonObject.get("loadId").toString();
            byte[] encrypt = AESUtil.Encrypt(request.body.getBytes(), "YOUR_AES_KEY_16B");
            request.encryptedBody = encrypt;
        } catch (Exception e) {
            WMLogUtil.i("-------getBody Exception " + e.getMessage());
        }
    }

    public void notifySuccess(NetworkResponse response) {
        ResultCallback tmpCallback;
        // The callback is read under mLock, as in deliverError, and then called outside the lock.
        synchronized (mLock) {
            tmpCallback = callback;
        }
        if (tmpCallback != null) {
            tmpCallback.onSuccess();
        }
    }

    /**
     * A null or empty body fails at once without touching the network. A missing queue, or any
     * Throwable while building or queuing, is also reported through onError. A null callback means
     * these failures are dropped or only logged.
     */
    public static void send(String url, String body, int requsetType, final String tag, final WindMillAdRequest adRequest, final ResultCallback callback) {
        if (body == null || body.length() == 0) {
            if (callback != null) {
                callback.onError(new VolleyError("body is empty"));
            }
            return;
        }

        if (Networking.getRequestQueue() != null) {
            try {
                BuriedPointRequest buriedPointRequest = new BuriedPointRequest(url, body, callback);
                buriedPointRequest.adRequest = adRequest;
                buriedPointRequest.requestType = requsetType;
                buriedPointRequest.tag = tag;

                buriedPointRequest.encryptBody(buriedPointRequest);
                Networking.getRequestQueue().add(buriedPointRequest);
            } catch (Throwable e) {
                SigmobLog.e(e.getMessage());
                if (callback != null) {
                    callback.onError(new VolleyError("network is disconnect "));
                }
            }

        } else {
            if (callback != null) {
                callback.onError(new VolleyError("BuriedPointRequestQueue is empty"));
            }
        }
    }


    /**
     * 只允许post
     */
    private BuriedPointRequest(String url, String body, ResultCallback callback) {
        super(url, Method.POST, null);
        this.callback = callback;
        this.body = body;
        setShouldRetryServerErrors(true);
        // Uses a 5000 ms timeout, up to 5 retries and a backoff multiplier of 0, so every retry
        // keeps the 5000 ms timeout. With server-error retries switched on, one call can reach the
        // server up to 6 times.
        setRetryPolicy(new DefaultRetryPolicy(5000, 5, 0.0F));
        setShouldCache(false);
    }

    @Override
    public void deliverError(VolleyError error) {
        ResultCallback tmp;
        synchronized (mLock) {
            tmp = callback;
        }
        if (tmp != null) {
            tmp.onError(error);
        }
    }

    @Override
    public void deliverResponse(Object response) {
        notifySuccess((NetworkResponse) response);
    }

    @Override
    public byte[] getBody() {
        try {
            // The body is encrypted again on each call. If encryption throws, the plain bytes of
            // the body are sent in the platform default charset.
            return  AESUtil.Encrypt(body.getBytes(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
            return body.getBytes();
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers != null) {
            try {
                // Adds a fresh random nonce as Base64 text with no line breaks. If super returns
                // null, or generating the nonce throws, the request goes out without this header.
                headers.put("agn", Base64.encodeToString(AESUtil.generateNonce(), Base64.NO_WRAP));
            } catch (Exception e) {
            }
        }
        return headers;
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The raw NetworkResponse is passed through with no cache entry, and deliverResponse casts
        // it back to that type.
        return Response.success(response, null);
    }

    public interface ResultCallback {

        void onSuccess();

        void onError(VolleyError error);
    }

}
