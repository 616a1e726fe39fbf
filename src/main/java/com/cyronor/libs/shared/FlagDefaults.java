/*
 * Declares one boolean config flag, defaulting to false and read under the measurement package's
 * content URI. The flag is built once, when the class is first loaded.
 */
package com.cyronor.libs.shared;

import android.net.Uri;

import com.cyronor.libs.base.FlagFactory;

public final class FlagDefaults implements Configurable {

    public static final ConfigFlag DISABLE_FIREBASE_INSTANCE_ID;

    static {
        Uri uri = ConfigUris.contentUri("com.google.android.gms.measurement");
        DISABLE_FIREBASE_INSTANCE_ID = new FlagFactory(uri, "", "", true, true).createFlag("measurement.integration.disable_firebase_instance_id", false);
    }
}
