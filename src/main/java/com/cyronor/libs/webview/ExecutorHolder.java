/*
 * Lazily creates a shared holder with a pool of five threads and a lazily built client, which
 * CookieWebViewClient reads as an OkHttpClient.
 */
package com.cyronor.libs.webview;

import com.cyronor.libs.providers.ValueProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    /**
     * NONE mode does not synchronise, so the first access should come from one thread.
     */
    public static final Object instance = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new ValueProvider(11));

    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public final kotlin.Lazy clientHolder;

    public ExecutorHolder() {
        ValueProvider clientFactory = new ValueProvider(12);
        clientHolder = kotlin.LazyKt.lazy(clientFactory);
    }
}
