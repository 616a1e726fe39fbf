package com.cyronor.libs.providers;

import com.cyronor.libs.core.AdsState;
import com.cyronor.libs.store.ConfigStore;
import com.cyronor.libs.webview.ExecutorHolder;
import com.garlenor.app.model.VersionInfo;
import com.garlenor.app.model.XingheAds;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

/**
 * The initializers of the lazies, by id. 3, 4, 6 and 7 are never read.
 */
public final class ValueProvider implements Function0 {
    public static final String WEB_URL = "https://www.livescores.example/";
    public final int id;

    public ValueProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 1:
                return FirebaseFirestore.getInstance();
            // ConfigStore treats a stored "" as absent, so an empty dapi also gives the default.
            case 2:
                // The API origin: the synced dapi, else the web origin.
                return ConfigStore.getString("dapi", "https://www.livescores.example");
            case 5: {
                // The home page: the synced versionInfo's homeUrl when one is stored.
                String json = ConfigStore.getString("versionInfo", "");
                // Malformed JSON or a blank homeUrl falls back to WEB_URL.
                try {
                    VersionInfo info = json.isEmpty() ? null : new Gson().fromJson(json, VersionInfo.class);
                    if (info != null && info.homeUrl != null && !info.homeUrl.isEmpty()) {
                        return info.homeUrl;
                    }
                } catch (Throwable ignored) {
                }
                return WEB_URL;
            }
            case 8: {
                String json = ConfigStore.getString("ads-config", "");
                XingheAds ads = null;
                try {
                    // Gson gives null for an empty string, so an absent ads-config yields a fresh
                    // XingheAds.
                    ads = new Gson().fromJson(json, XingheAds.class);
                } catch (Throwable ignored) {
                }
                return ads != null ? ads : new XingheAds();
            }
            case 9:
                // XINGHE_ADS_ENABLE is true in this build.
                return AdsState.getXingheAds().getAppId() != null && !AdsState.getXingheAds().getAppId().isEmpty();
            case 11:
                return new ExecutorHolder();
            case 12:
                return new OkHttpClient();
            // Unknown ids give null.
            default:
                return null;
        }
    }
}
