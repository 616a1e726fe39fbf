package com.cyronor.libs.support;

import java.util.List;

/**
 * List access from the end.
 */
public final class StringLogger {
    public static Object getFromEnd(List list, int n) {
        // n = 1 gives the last element; n of 0 or greater than size throws.
        return list.get(list.size() - n);
    }
}
