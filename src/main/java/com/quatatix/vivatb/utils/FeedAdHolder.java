package com.quatatix.vivatb.utils;

import com.quatatix.vivatb.WMCustomController;

/**
 * Holds the app's privacy controller given at init.
 */
public class FeedAdHolder {

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final FeedAdHolder instance = new FeedAdHolder();

    /**
     * Volatile, so a controller set on one thread is seen by threads that read it later.
     */
    private volatile WMCustomController customController;

    public static FeedAdHolder getInstance() {
        return instance;
    }

    public void setCustomController(WMCustomController customController) {
        this.customController = customController;
    }
}
