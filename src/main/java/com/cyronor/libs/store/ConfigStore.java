package com.cyronor.libs.store;

import android.preference.PreferenceManager;

import com.cyronor.libs.core.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Synced remote values: the memory cache, then the default SharedPreferences.
 */
public final class ConfigStore {
    public static final Map<String, String> cache = new ConcurrentHashMap<>();

    public static String getString(String key, String defaultValue) {
        String v = cache.get(key);
        // The cache wins. A cached "" gives the default without reading SharedPreferences, and
        // without an app context only the cache is used.
        if (v == null && AppContextHolder.instance.appContext != null) {
            v = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.instance.appContext).getString(key, null);
        }
        return v == null || v.isEmpty() ? defaultValue : v;
    }
}
