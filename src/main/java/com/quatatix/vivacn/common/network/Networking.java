package com.quatatix.vivacn.common.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the SDK's request queue and the SDK's own server URLs.
 */
public class Networking {

    /**
     * Null until initializeMill runs. It is read without a lock, hence volatile.
     */
    private static volatile RequestQueue requestQueue;

    private static final List<String> sigmobServerURLs = new ArrayList<>();

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Keeps each non-null URL once, in the order it was added.
     */
    public static synchronized void AddSigmobServerURL(String url) {
        if (url != null && !sigmobServerURLs.contains(url)) {
            sigmobServerURLs.add(url);
        }
    }

    /**
     * Creates and starts the queue once. Its network runs on HttpURLConnection: Volley's own
     * stack needs the Apache HTTP classes, which current Android no longer ships.
     */
    public static synchronized void initializeMill(Context context) {
        if (requestQueue == null) {
            // With NoCache, no response is ever served from cache.
            RequestQueue queue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
            queue.start();
            // Published only after start, so a reader never gets a queue that has not started.
            requestQueue = queue;
        }
    }

    private static class UrlConnectionNetwork implements Network {

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            // Each pass is one attempt. The loop ends only by returning a 2xx response or by
            // throwing.
            while (true) {
                long start = System.currentTimeMillis();
                NetworkResponse response;
                try {
                    response = execute(request, start);
                } catch (SocketTimeoutException e) {
                    // The retry policy throws once its attempts are used up, which ends the loop;
                    // until then the request is tried again.
                    request.getRetryPolicy().retry(new TimeoutError());
                    continue;
                } catch (IOException e) {
                    // Other I/O failures are not retried.
                    throw new NoConnectionError(e);
                }
                int code = response.statusCode;
                if (code >= 200 && code < 300) {
                    return response;
                }
                if (code == 401 || code == 403) {
                    throw new AuthFailureError(response);
                }
                // 3xx, and 4xx other than 401 and 403, fail as a plain VolleyError.
                VolleyError error = code >= 500 ? new ServerError(response) : new VolleyError(response);
                // A 5xx is retried only for a SigmobRequest that has opted in.
                if (code < 500 || !(request instanceof SigmobRequest) || !((SigmobRequest<?>) request).shouldRetryServerErrors()) {
                    throw error;
                }
                request.getRetryPolicy().retry(error);
            }
        }

        private static NetworkResponse execute(Request<?> request, long start) throws IOException, AuthFailureError {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                // The request's timeout bounds connecting and each read separately.
                connection.setConnectTimeout(request.getTimeoutMs());
                connection.setReadTimeout(request.getTimeoutMs());
                connection.setUseCaches(false);
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                byte[] body = request.getBody();
                // DEPRECATED_GET_OR_POST is sent as POST only when it has a body.
                boolean post = request.getMethod() == Request.Method.POST
                        || (request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST && body != null);
                connection.setRequestMethod(post ? "POST" : "GET");
                if (post && body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                // Bodies of error responses come from the error stream, which may be null; the
                // body is then empty.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            data.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                Map<String, String> headers = new HashMap<>();
                for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                    if (field.getKey() != null && !field.getValue().isEmpty()) {
                        // Only the first value of a repeated header is kept. The null key, which
                        // holds the status line, is left out.
                        headers.put(field.getKey(), field.getValue().get(0));
                    }
                }
                // The network time covers only this attempt, since start is taken anew on each
                // pass.
                return new NetworkResponse(code, data.toByteArray(), headers, code == 304, System.currentTimeMillis() - start);
            } finally {
                // The connection is released even when the attempt throws.
                connection.disconnect();
            }
        }
    }
}
