package com.cyronor.libs.timer;

/**
 * Holds the activity's periodic timer.
 */
public final class TimerHolder {
    /**
     * Null until a caller assigns a timer; the constructor sets nothing here.
     */
    public Object timer;

    public TimerHolder(int kind, boolean flag) {
    }
}
