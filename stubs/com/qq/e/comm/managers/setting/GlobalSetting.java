// Stand-in for the Tencent GDT SDK class GlobalSetting: only the members this project calls. Settings are logged.
package com.qq.e.comm.managers.setting;

import android.util.Log;

import java.util.Map;

public class GlobalSetting {
    public static void setPersonalizedState(int state) {
        Log.i("GDT", "setPersonalizedState " + state);
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        Log.i("GDT", "setAgreeReadPrivacyInfo " + info);
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        Log.i("GDT", "setEnableCollectAppInstallStatus " + enable);
    }
}
