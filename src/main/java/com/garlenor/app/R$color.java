/*
 * Maps each named color resource to the integer ID that Android lookups such as getColor expect.
 * The class holds only constants and no behaviour.
 */
package com.garlenor.app;

public final class R$color {
    /**
     * The private constructor blocks instances, because callers only read the static fields.
     */
    private R$color() {}

    /**
     * The IDs rise in the same order as the names listed here, each one distinct.
     */
    public static int background_color_01 = 0x7f06001f;
    public static int background_color_02 = 0x7f060020;
    public static int background_color_03 = 0x7f060021;
    public static int black = 0x7f06002e;
    public static int hy_accent_blue = 0x7f06007a;
    public static int hy_dark_blue = 0x7f06007b;
    public static int hy_light_blue = 0x7f06007c;
    public static int progress_color_01 = 0x7f0602ab;
    public static int progress_color_02 = 0x7f0602ac;
    public static int purple_200 = 0x7f0602ad;
    public static int purple_500 = 0x7f0602ae;
    public static int purple_700 = 0x7f0602af;
    public static int teal_200 = 0x7f0602bd;
    public static int teal_700 = 0x7f0602be;
    public static int text_color_01 = 0x7f0602c2;
    public static int white = 0x7f060310;
}
