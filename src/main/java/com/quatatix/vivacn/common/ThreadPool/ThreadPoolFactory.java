package com.quatatix.vivacn.common.ThreadPool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory {

    /**
     * Shared pool for the SDK's background work; idle threads end after 30 s.
     */
    public static class BackgroundThreadPool extends ThreadPoolExecutor {

        private static BackgroundThreadPool instance;

        private BackgroundThreadPool() {
            // Core and maximum size are both 4 with an unbounded queue. At most 4 threads ever
            // run, and extra tasks wait in the queue rather than being rejected.
            super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            // Core threads may time out too, so an idle pool shrinks to zero threads.
            allowCoreThreadTimeOut(true);
        }

        public static synchronized BackgroundThreadPool getInstance() {
            if (instance == null) {
                instance = new BackgroundThreadPool();
            }
            return instance;
        }
    }
}
