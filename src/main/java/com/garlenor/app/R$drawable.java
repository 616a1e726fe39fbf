/*
 * Lists integer IDs for four drawable resources, passed to Android calls that load or set a
 * drawable.
 */
package com.garlenor.app;

public final class R$drawable {
    private R$drawable() {}

    public static int bg_cancel_button = 0x7f0800ef;
    public static int bg_confirm_button = 0x7f0800f0;
    public static int bg_count_down = 0x7f0800f1;
    public static int bg_webview = 0x7f0800f2;
}
