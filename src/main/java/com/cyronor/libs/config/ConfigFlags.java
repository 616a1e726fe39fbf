package com.cyronor.libs.config;

/**
 * Set once a remote-config sync has stored its values; MainActivity then skips the sync.
 */
public final class ConfigFlags {
    /**
     * Volatile so that a value set on a sync thread is seen by MainActivity.
     */
    public static volatile boolean synced;
}
