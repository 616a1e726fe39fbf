/*
 * Holds integer IDs for four mipmap image resources, which Android resolves to the density-matched
 * bitmap when they load.
 */
package com.garlenor.app;

public final class R$mipmap {
    private R$mipmap() {}

    public static int bg_welcome = 0x7f0d0010;
    public static int ic_launcher = 0x7f0d0011;
    public static int ic_launcher_round = 0x7f0d0012;
    public static int logo_welcome = 0x7f0d0015;
}
