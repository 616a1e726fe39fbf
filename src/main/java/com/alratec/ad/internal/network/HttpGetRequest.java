/*
 * Performs an HTTP GET on a background pool thread and hands the result to the subclass on the UI
 * thread. A subclass supplies the address through getUrl and receives an HttpResponse through
 * onResponse, and the constructor flag decides whether the body is read. Each execute opens its
 * own connection, sets the User-Agent, connects, records the code, body and headers, and marks
 * either success or a transport error. The callback is posted from a finally block, so it is
 * posted once per execute even on failure or early return.
 */
package com.alratec.ad.internal.network;

import com.alratec.ad.core.log.Logger;
import com.alratec.ad.internal.SdkContext;
import com.alratec.ad.utils.ThreadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public abstract class HttpGetRequest {
    
    public interface ResultListener {
        void onComplete(int code, boolean success, String redirectUrl);
    }

    public abstract void onResponse(HttpResponse httpResponse);

    public abstract String getUrl();

    // Whether the response body is read into the result
    private final boolean readBody;

    public HttpGetRequest(boolean readBody) {
        this.readBody = readBody;
    }

    /**
     * Returns at once because the work runs on the thread pool, so onResponse never runs on the
     * caller's thread.
     */
    public void execute() {
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = new HttpResponse();
                HttpURLConnection conn = null;
                InputStream is = null;
                BufferedReader br = null;
        
                try {
                    URL url = new URL(getUrl());
                    String host = url.getHost();
                    // The return still passes through finally, so onResponse receives a response
                    // marked failed with no code or body set.
                    if (null == host) {
                        response.setSucceeded(false);
                        return;
                    }
                    conn = openConnection(url);
                    // The User-Agent must be set before connect, since request properties cannot
                    // change once connected.
                    applyUserAgent(conn);
        
                    conn.connect();
        
                    int responseCode = conn.getResponseCode();
                    response.setCode(responseCode);
                    Logger.log("HTTPGet", "HTTPGet code:" + responseCode);
                    if (readBody) {
                        is = conn.getInputStream();
                        StringBuilder sb = new StringBuilder();
                        br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));
                        String line;
                        // readLine drops line terminators, so a body of "a\nb" is stored as "ab".
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        response.setBody(sb.toString());
                    } else {
                        // Headers and the success flag are still filled in when the body is
                        // skipped.
                        response.setBody("");
                    }
                    response.setHeaders(conn.getHeaderFields());
                    // 2xx and 3xx responses count as success
                    response.setSucceeded(conn.getResponseCode() >= 200 && conn.getResponseCode() < 400);
                } catch (Exception e) {
                    // A failure after the code was read keeps that code but still flags a
                    // transport error.
                    response.setSucceeded(false);
                    response.setErrorType(ErrorType.TRANSPORT_ERROR);
                } catch (Throwable t) {
                    response.setSucceeded(false);
                    response.setErrorType(ErrorType.TRANSPORT_ERROR);
                } finally {
                    try {
                        // The callback is posted before the connection and streams are closed.
                        ThreadUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                onResponse(response);
                            }
                        });
        
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (br != null) {
                            br.close();
                        }             
                    } catch(Exception fe) {
                        // Failures while closing are logged and swallowed, and the callback has
                        // already been posted by then.
                        com.cyronor.libs.log.LogUtils.w(fe, new StringBuilder("Catch An Exception: "), "OctopusAd");
                    }
                }
            }
        });
    }

    /**
     * Sets up a plain input-only GET with caching off, and the caller still adds headers and
     * connects.
     */
    private HttpURLConnection openConnection(
            URL url) throws IOException {
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();
        
        conn.setDoOutput(false);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");

        return conn;
    }

    private void applyUserAgent(HttpURLConnection conn) {
        // Reads the agent from the shared SdkContext instance on every request.
        conn.setRequestProperty("User-Agent", SdkContext.getInstance().getUserAgent());
    }
}
