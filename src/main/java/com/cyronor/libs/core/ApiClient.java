package com.cyronor.libs.core;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The OkHttp client for the app's own API (/api/gg).
 */
public final class ApiClient {
    private static ApiClient instance;

    /**
     * Connect and read both give up after 15 seconds. One client is shared by all calls.
     */
    public final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    /**
     * Built lazily, once. It is synchronized so that two threads cannot create two clients.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
