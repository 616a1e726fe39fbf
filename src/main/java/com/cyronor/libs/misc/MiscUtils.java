package com.cyronor.libs.misc;

/**
 * The double-back exit flag and an empty-string check.
 */
public final class MiscUtils {
    public static volatile boolean exitPending;

    /**
     * A null or empty element gives true; an empty array gives false.
     */
    public static boolean isAnyEmpty(String[] values) {
        for (String v : values) {
            if (v == null || v.length() == 0) {
                return true;
            }
        }
        return false;
    }
}
