/*
 * Holds integer IDs for two string-array resources, fetched through Resources.getStringArray.
 */
package com.garlenor.app;

public final class R$array {
    private R$array() {}

    public static int reply_entries = 0x7f030000;
    public static int reply_values = 0x7f030001;
}
