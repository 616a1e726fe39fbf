/*
 * Holds integer IDs for style and theme resources, applied with setTheme or used when styling
 * views and dialogs.
 */
package com.garlenor.app;

public final class R$style {
    private R$style() {}

    /**
     * Underscores in these names stand for the dots of the declared style names. Android maps a
     * name like Theme.Score808.AppBarOverlay to the field Theme_Score808_AppBarOverlay.
     */
    public static int Theme_Score808 = 0x7f11028b;
    public static int Theme_Score808_AppBarOverlay = 0x7f11028c;
    public static int Theme_Score808_NoActionBar = 0x7f11028d;
    public static int Theme_Score808_PopupOverlay = 0x7f11028e;
    public static int Theme_Score808_WebView = 0x7f11028f;
    public static int Theme_Score808_Welcome = 0x7f110290;
    public static int alert_dialog_style = 0x7f110452;
}
