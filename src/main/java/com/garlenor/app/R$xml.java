/*
 * Holds IDs of four XML resources, read with getXml or referenced from the manifest and provider
 * configuration.
 */
package com.garlenor.app;

public final class R$xml {
    private R$xml() {}

    public static int file_paths = 0x7f130002;
    public static int gdt_file_path = 0x7f130003;
    public static int network_security_config = 0x7f130006;
    public static int sigmob_provider_paths = 0x7f130008;
}
