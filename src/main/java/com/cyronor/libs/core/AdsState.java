/*
 * Holds process-wide ad state: two lazily computed values read through typed getters, the shared
 * interstitial object with its ready flag, and a per-type daily show counter read back from
 * preferences. Both lazies are built in the static initializer, so the first getter call runs the
 * provider and later calls reuse the cached value.
 */
package com.cyronor.libs.core;

import com.cyronor.openads.SVAdsSdkInterstitial;
import com.garlenor.app.model.XingheAds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class AdsState {
    public static final kotlin.Lazy xingheAds;
    public static final kotlin.Lazy adsEnabled;

    public static SVAdsSdkInterstitial interstitialAd;
    public static boolean interstitialReady;

    public static XingheAds getXingheAds() {
        return (XingheAds) xingheAds.getValue();
    }

    public static boolean isAdsEnabled() {
        return ((Boolean) adsEnabled.getValue()).booleanValue();
    }

    // 获取当天的广告展示次数（存储格式为 日期:次数，非当天或格式不符时返回 0）
    public static int getDailyAdCount(String adType) {
        // The stored value is expected as "yyyyMMdd:count"; for adType "banner" it is read from
        // the key xinghe_ad_count_banner.
        String key = "xinghe_ad_count_" + adType;
        String raw = com.cyronor.libs.prefs.Prefs.getString(AppContextHolder.contextProvider.getContext(), key);
        List<String> parts = kotlin.text.StringsKt.split(raw, new String[]{":"}, false, 0);
        // Anything that does not split into exactly two parts on ":" counts as zero.
        if (parts.size() == 2) {
            String savedDate = parts.get(0);
            // Locale.US keeps the digits ASCII so the string compares equal to the saved stamp; a
            // stamp from any other day yields 0, but the old value is not cleared here.
            String todayDate = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            if (kotlin.jvm.internal.Intrinsics.areEqual(savedDate, todayDate)) {
                // A non-numeric count such as "today:abc" also falls through to 0 rather than
                // throwing.
                Integer n = kotlin.text.StringsKt.toIntOrNull(parts.get(1));
                if (n != null) return n.intValue();
            }
        }
        return 0;
    }

    static {
        xingheAds = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(8));
        adsEnabled = kotlin.LazyKt.lazy(new com.cyronor.libs.providers.ValueProvider(9));
    }
}
