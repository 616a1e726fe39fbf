package com.cyronor.libs.core;

import com.garlenor.app.model.ClientCheckInEntity;
import com.garlenor.app.model.DoHDomains;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton the bridge tasks run on; it keeps the check-in the prepare job built and the /api/gg
 * answer.
 */
public final class NativeAdLoader {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static NativeAdLoader instance;

    /**
     * A single thread, so bridge tasks run one at a time in the order submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because these are written from network and coroutine threads and read on the
     * executor.
     */
    public volatile ClientCheckInEntity checkIn;
    public volatile DoHDomains domains;

    public static synchronized NativeAdLoader getInstance() {
        if (instance == null) {
            instance = new NativeAdLoader();
        }
        return instance;
    }
}
