package com.cyronor.libs.helper;

/**
 * Time of the last throttled call.
 */
public final class ThrottleTimer {
    /**
     * Stays 0 until a throttled call records its time.
     */
    public long lastTime;
}
