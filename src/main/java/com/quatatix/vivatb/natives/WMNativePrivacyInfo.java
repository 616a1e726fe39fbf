package com.quatatix.vivatb.natives;

/**
 * App information of a download ad, shown on the template's privacy page.
 */
public class WMNativePrivacyInfo extends WMNativeAdData.AppInfo {
    /**
     * All fields are final, so an instance never changes after construction.
     */
    private final String appName;
    private final String versionName;
    private final long appSize;
    private final String developer;
    private final String privacyUrl;
    private final String permissions;
    private final String permissionsUrl;
    private final String descriptionUrl;

    /**
     * The fourth argument is taken but not stored. Callers still pass it to keep the positions of
     * the later arguments.
     */
    public WMNativePrivacyInfo(String appName, String versionName, long appSize, String unused, String developer,
                               String privacyUrl, String permissions, String permissionsUrl, String descriptionUrl) {
        this.appName = appName;
        this.versionName = versionName;
        this.appSize = appSize;
        this.developer = developer;
        this.privacyUrl = privacyUrl;
        this.permissions = permissions;
        this.permissionsUrl = permissionsUrl;
        this.descriptionUrl = descriptionUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * A long, so sizes past 2 GB still fit.
     */
    public long getAppSize() {
        return appSize;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getDescriptionUrl() {
        return descriptionUrl;
    }
}
