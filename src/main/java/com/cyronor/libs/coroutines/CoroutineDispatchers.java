package com.cyronor.libs.coroutines;

import com.cyronor.libs.scheduling.DefaultScheduler;

import java.util.concurrent.Executors;

/**
 * The background (IO) dispatcher and the default dispatcher.
 */
public final class CoroutineDispatchers {
    public static final DefaultScheduler backgroundDispatcher = new DefaultScheduler(Executors.newCachedThreadPool());
    public static final DefaultScheduler defaultDispatcher =
            new DefaultScheduler(Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));
}
