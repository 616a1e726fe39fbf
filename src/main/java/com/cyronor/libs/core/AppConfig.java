/*
 * Centralises remote configuration. The static initializer builds lazy values such as the
 * Firestore handle, the base URL and several key names. getVersionInfo turns the cached
 * versionInfo JSON into a VersionInfo, using a built-in default JSON when nothing is cached.
 * saveRemoteValue copies one string field of a fetched document into both the in-memory
 * ConfigStore cache and the default SharedPreferences. RemoteConfigParser calls saveRemoteValue
 * for each key and then sets configLoaded.
 */
package com.cyronor.libs.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.garlenor.app.AppContext;
import com.garlenor.app.model.VersionInfo;

public abstract class AppConfig {
    public static final String logTag;

    public static final kotlin.Lazy firestore;

    public static final kotlin.Lazy baseUrl;

    public static final kotlin.Lazy dapiKey;

    public static final kotlin.Lazy versionInfoKey;

    public static final kotlin.Lazy adsConfigKey;

    public static final kotlin.Lazy keyDapi;

    public static final kotlin.Lazy configKeys;

    public static boolean configLoaded;

    public static VersionInfo getVersionInfo() {
        // Returns null when the stored string is empty or when reading or parsing throws; the
        // error is logged and not rethrown.
        try {
            // 读取缓存的 versionInfo（无则使用默认值），Gson 反序列化为 Java POJO
            String vInfo = com.cyronor.libs.store.ConfigStore.getString("versionInfo", "{\"vCode\":11,\"vName\":\"1.0.11\",\"downloadUrl\":\"https://download.example/\",\"apkUrl\":\"https://apk.example/\",\"homeUrl\":\"https://home.example/\",\"minCode\":1,\"title\":\"App Update\",\"msg\":\"please update to v1.0.11\"}");
            if (!com.cyronor.libs.misc.MiscUtils.isAnyEmpty(new String[]{vInfo})) {
                Gson gson = new Gson();
                return gson.fromJson(vInfo, VersionInfo.class);
            }
        } catch (Throwable t) {
            com.cyronor.libs.platform.PlatformUtils.logError(logTag, "getVersionInfo error", t);
        }
        return null;
    }

    // 统一远程值缓存保存（验证非空后同步写入内存 + SharedPreferences）
    public static void saveRemoteValue(String key, com.cyronor.libs.firestore.DocumentSnapshot snapshot) {
        // A null snapshot is ignored silently, with nothing logged and nothing written.
        if (snapshot != null) {
            String v = snapshot.getString(key);
            if (v != null && v.length() != 0) {
                // The memory cache is written first so readers see the value at once; commit then
                // writes to disk synchronously, so the value is persisted before this method
                // returns.
                com.cyronor.libs.store.ConfigStore.cache.put(key, v);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.instance.appContext)
                        .edit();
                editor.putString(key, v);
                editor.commit();
            } else {
                // A null or empty field is only logged, and any value cached earlier stays in
                // place.
                com.cyronor.libs.platform.PlatformUtils.logError(logTag, "sync " + key + " missing", null);
            }
        }
    }

    static {
        logTag = "j";
        firestore = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(1));
        baseUrl = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(2));
        dapiKey = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(3));
        versionInfoKey = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(4));
        adsConfigKey = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(5));
        keyDapi = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(6));
        configKeys = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(7));
    }
}
