/*
 * Holds the integer view IDs that findViewById takes to reach views declared in layout files.
 */
package com.garlenor.app;

public final class R$id {
    private R$id() {}

    /**
     * Each value in this class is distinct, so no two views resolve to the same ID. The IDs rise
     * with the alphabetical order of the names.
     */
    public static int iv_welcome_ad = 0x7f0901df;
    public static int lly_button = 0x7f09068b;
    public static int lly_progress = 0x7f09068c;
    public static int progress = 0x7f090725;
    public static int rl_ads = 0x7f09073d;
    public static int swipe = 0x7f0907e6;
    public static int tv_ad_cd = 0x7f090873;
    public static int tv_cancel = 0x7f09087f;
    public static int tv_download = 0x7f090883;
    public static int tv_message = 0x7f090886;
    public static int tv_title = 0x7f090890;
    public static int webView = 0x7f0908a4;
}
