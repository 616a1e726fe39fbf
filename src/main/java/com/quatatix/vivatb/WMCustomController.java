package com.quatatix.vivatb;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

/**
 * Privacy controller an app overrides to tell the SDK and the networks which device data they may
 * read, and to supply the values itself.
 */
public abstract class WMCustomController {

    /**
     * Every permission defaults to true and every value getter to null. An app limiting a kind of
     * data overrides its flag, and can supply the value through the matching getter.
     */
    public boolean isCanUseLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseMacAddress() {
        return true;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseOaid() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public boolean isCanUseAppList() {
        return true;
    }

    public List<PackageInfo> getInstalledPackages() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return true;
    }
}
