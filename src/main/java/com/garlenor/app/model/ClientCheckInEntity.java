package com.garlenor.app.model;

/**
 * The client check-in the prepare job builds from the stored remote values (GetCheckIn's answer).
 */
public class ClientCheckInEntity {
    public String homeUrl;
    public String apiOrigin;
    public int versionCode;
    public int latestVersionCode;
    public String adsAppId;
    public boolean configLoaded;

    @Override
    public final String toString() {
        // Every field is printed, a null string as the text null; strings are quoted, numbers and
        // the flag are not.
        return "ClientCheckInEntity{homeUrl='" + homeUrl + "', apiOrigin='" + apiOrigin + "', versionCode=" + versionCode
                + ", latestVersionCode=" + latestVersionCode + ", adsAppId='" + adsAppId + "', configLoaded=" + configLoaded + '}';
    }
}
