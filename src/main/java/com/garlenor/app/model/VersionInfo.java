package com.garlenor.app.model;

/**
 * The synced versionInfo (Gson).
 */
public class VersionInfo {
    /**
     * Gson fills fields by name; a missing int stays 0, a missing string null.
     */
    public int vCode;
    public String vName;
    public String downloadUrl;
    public String apkUrl;
    public String homeUrl;
    public int minCode;
    public String title;
    public String msg;

    public final int getVersionCode() {
        return vCode;
    }
}
