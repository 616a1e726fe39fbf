package com.cyronor.libs.math;

/**
 * Layout arithmetic.
 */
public final class Arithmetic {
    public static float scaledOffset(float size, float inset, float divisor, float base) {
        // Size 100, inset 20, divisor 4 and base 10 give 30.
        return base + (size - inset) / divisor;
    }
}
