package com.cyronor.libs.webview;

import com.cyronor.libs.ab.g;
import com.cyronor.libs.ab.l;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds a fixed pool of five threads and a lazily built client holder.
 */
public final class ExecutorHolder {
    public static final Object instance = com.cyronor.libs.u1.b.i(g.NONE, new com.cyronor.libs.oa.a(11));

    /**
     * At most five tasks run at once, and further tasks wait in the queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);
    public final l clientHolder;

    public ExecutorHolder() {
        com.cyronor.libs.oa.a clientFactory = new com.cyronor.libs.oa.a(12);
        clientHolder = new l(clientFactory);
    }
}
