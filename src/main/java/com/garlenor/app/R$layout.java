/*
 * Holds the integer IDs of three layout resources, as passed to setContentView or a layout
 * inflater.
 */
package com.garlenor.app;

public final class R$layout {
    private R$layout() {}

    public static int activity_main = 0x7f0c001f;
    public static int activity_welcome = 0x7f0c0020;
    public static int dialog_tv_update_app = 0x7f0c004b;
}
