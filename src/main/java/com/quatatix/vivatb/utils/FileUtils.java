package com.quatatix.vivatb.utils;

import com.quatatix.vivacn.common.ClientMetadata;

import java.io.File;

/**
 * The SDK's directories in the app's private storage (the context comes from ClientMetadata).
 */
public class FileUtils {

    /** Holds the config cache (tb_config). */
    public static String getStorageDir() {
        // The files dir persists until the app's data is cleared.
        return dir(ClientMetadata.getInstance().getContext().getFilesDir(), "wm_sdk");
    }

    /** Holds the waterfall cache, one file per placement. */
    public static String getCacheDirPath() {
        // The system may clear the cache dir when storage runs low, so this cache can vanish at
        // any time.
        return dir(ClientMetadata.getInstance().getContext().getCacheDir(), "wm_strategy");
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        // The result of mkdirs is ignored, so the path is returned whether the dir existed, was
        // created or could not be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
