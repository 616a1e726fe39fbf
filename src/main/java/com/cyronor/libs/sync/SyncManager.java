package com.cyronor.libs.sync;

/**
 * Log tag of the sync and prepare jobs.
 */
public final class SyncManager {
    /**
     * Shared tag so the sync and prepare job logs can be filtered together.
     */
    public static final String TAG = "SyncManager";
}
