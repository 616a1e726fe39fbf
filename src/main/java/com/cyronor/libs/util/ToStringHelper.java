package com.cyronor.libs.util;

/**
 * The models' toString tail: replace the range with the prefix and close with a char.
 */
public final class ToStringHelper {
    public static String wrapBuilder(StringBuilder sb, int start, int end, String prefix, char last) {
        return sb.replace(start, end, prefix).append(last).toString();
    }
}
