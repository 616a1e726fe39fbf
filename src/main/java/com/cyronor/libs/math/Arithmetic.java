package com.cyronor.libs.math;

/**
 * Layout arithmetic.
 */
public final class Arithmetic {
    public static float scaledOffset(float a, float b, float d, float base) {
        return base + (a - b) / d;
    }
}
