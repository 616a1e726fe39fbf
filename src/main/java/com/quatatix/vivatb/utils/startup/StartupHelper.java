package com.quatatix.vivatb.utils.startup;

import android.content.SharedPreferences;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.utils.FileUtils;
import com.quatatix.vivatb.utils.PreferenceUtils;

import java.io.File;

/**
 * Start-up housekeeping: the waterfall cache written by another SDK version is dropped, as the
 * config cache is in WMSdkConfig.
 */
public class StartupHelper {

    private static final String KEY_CACHE_VER = "strategyCacheVer";

    public static void initialize() {
        try {
            SharedPreferences prefs = PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext());
            String version = WindMillAd.getVersion();
            // A missing stored version (first run) also differs, so the first run clears the cache
            // dir too.
            if (!version.equals(prefs.getString(KEY_CACHE_VER, null))) {
                // listFiles gives null when the dir cannot be listed.
                File[] files = new File(FileUtils.getCacheDirPath()).listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only files directly in the dir are removed. Failed deletes are ignored,
                        // and a non-empty subdirectory is not deleted.
                        file.delete();
                    }
                }
                // The version is saved even if some deletes failed, so the wipe is not retried for
                // that version.
                prefs.edit().putString(KEY_CACHE_VER, version).apply();
            }
        } catch (Throwable e) {
            // Any failure, such as a missing context, is only logged. If it happens before the
            // version is saved, the wipe runs again on the next start.
            WMLogUtil.e("StartupHelper: " + e.getMessage());
        }
    }
}
