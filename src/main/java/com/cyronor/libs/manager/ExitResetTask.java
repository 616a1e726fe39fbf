package com.cyronor.libs.manager;

import com.cyronor.libs.misc.MiscUtils;

import java.util.TimerTask;

/**
 * Ends the double-back exit window.
 */
public final class ExitResetTask extends TimerTask {
    @Override
    public final void run() {
        // Runs on the timer thread, which is why the flag is volatile.
        MiscUtils.exitPending = false;
    }
}
