package com.cyronor.libs.logging;

import com.quatatix.vivacn.logger.SigmobLog;

/**
 * Appends to a message builder, then logs it through the SDK log.
 */
public final class StringLogger {
    public static void v(StringBuilder sb, Object value) {
        SigmobLog.i(sb.append(value).toString());
    }

    public static void log(StringBuilder sb, Object value) {
        SigmobLog.i(sb.append(value).toString());
    }

    public static void logWith(StringBuilder sb, Object value) {
        SigmobLog.i(sb.append(value).toString());
    }

    public static void logJoined(StringBuilder sb, Object first, Object second) {
        SigmobLog.i(sb.append(first).append(second).toString());
    }
}
