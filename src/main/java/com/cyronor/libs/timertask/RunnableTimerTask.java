package com.cyronor.libs.timertask;

import com.cyronor.libs.platform.PlatformUtils;

import java.util.TimerTask;

/**
 * Runs a runnable from a Timer; kind 1 runs it on the main thread.
 */
public final class RunnableTimerTask extends TimerTask {
    public final Runnable runnable;
    public final int kind;

    public RunnableTimerTask(Runnable runnable, int kind) {
        this.runnable = runnable;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 1 posts to the main-thread handler so the runnable may touch views; any other kind
        // runs on the Timer's own thread.
        if (kind == 1) {
            PlatformUtils.getHandler().post(runnable);
        } else {
            runnable.run();
        }
    }
}
