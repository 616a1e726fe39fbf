package com.garlenor.app.model;

/**
 * The synced ads-config (Gson): the ads app id, the interstitial placement and its daily limit.
 */
public class XingheAds {
    /**
     * Empty by default, so an absent JSON key leaves "" rather than null.
     */
    public String appId = "";
    public String interstitialId = "";
    /**
     * 0 when the key is missing.
     */
    public int interstitialDailyLimit;

    public final String getAppId() {
        return appId;
    }

    @Override
    public final String toString() {
        return "XingheAds{appId='" + appId + "', interstitialId='" + interstitialId
                + "', interstitialDailyLimit=" + interstitialDailyLimit + '}';
    }
}
