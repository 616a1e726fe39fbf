package com.cyronor.libs.log;

import com.quatatix.vivacn.logger.SigmobLog;

/**
 * Appends to a message builder, then logs it through the SDK log.
 */
public final class StringLogger {
    /**
     * The appended text stays in the caller's builder, so reusing the builder repeats earlier
     * text.
     */
    public static void appendAndLog(StringBuilder sb, Object first, Object second) {
        SigmobLog.i(sb.append(first).append(second).toString());
    }

    public static void appendAndLog(StringBuilder sb, Object value) {
        SigmobLog.i(sb.append(value).toString());
    }
}
