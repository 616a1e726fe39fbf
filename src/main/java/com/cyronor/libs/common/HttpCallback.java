package com.cyronor.libs.common;

import com.cyronor.libs.core.ApiClient;
import com.cyronor.libs.core.NativeAdLoader;
import com.cyronor.libs.platform.PlatformUtils;
import com.garlenor.app.model.DoHDomains;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reply of /api/gg (kind 19): the JSON body is parsed into DoHDomains and kept for the bridge's
 * GetHomeUrlDns. A failed call is logged and changes nothing.
 */
public final class HttpCallback implements Callback {
    public final int kind;
    public final ApiClient client;
    public final String url;

    public HttpCallback(int kind, ApiClient client, String url) {
        this.kind = kind;
        this.client = client;
        this.url = url;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        PlatformUtils.logError("ApiClient", "GET " + url + " failed", e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // The body is read before the status check so it is consumed in every case. The
            // finally block closes the response.
            String body = response.body().string();
            if (!response.isSuccessful()) {
                PlatformUtils.logInfo("ApiClient", "GET " + url + " failed: " + response.code());
                return;
            }
            DoHDomains domains = new Gson().fromJson(body, DoHDomains.class);
            // An empty body parses to null, which leaves the earlier answer in place.
            if (domains != null) {
                NativeAdLoader.getInstance().domains = domains;
            }
            PlatformUtils.logInfo("ApiClient", "GET " + url + " => " + domains);
        } catch (Throwable e) {
            PlatformUtils.logError("ApiClient", "GET " + url + " parse error", e);
        } finally {
            response.close();
        }
    }
}
