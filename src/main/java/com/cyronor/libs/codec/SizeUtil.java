package com.cyronor.libs.codec;

/**
 * Protobuf wire sizes.
 */
public final class SizeUtil {
    /**
     * The low three bits hold the wire type. Field 16 gives 128, which takes 2 bytes.
     */
    public static int tagSize(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /**
     * Each byte carries 7 payload bits, so 127 takes 1 byte and 300 takes 2.
     */
    public static int varintSize(int value) {
        if ((value & (-1 << 7)) == 0) return 1;
        if ((value & (-1 << 14)) == 0) return 2;
        if ((value & (-1 << 21)) == 0) return 3;
        if ((value & (-1 << 28)) == 0) return 4;
        return 5;
    }
}
