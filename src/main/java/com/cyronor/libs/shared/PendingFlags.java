/*
 * Holds a flags constant that is nonzero only on Android SDK 31 and later, and zero below that.
 */
package com.cyronor.libs.shared;

import android.os.Build;

public abstract class PendingFlags {
    public static final int SDK_FLAGS = (Build.VERSION.SDK_INT >= 31 ? 33554432 : 0);
}
