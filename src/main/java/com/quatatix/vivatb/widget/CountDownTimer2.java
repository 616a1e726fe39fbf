package com.quatatix.vivatb.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be stopped and started again: start goes on from the
 * time left when stop was called. release ends it for good.
 */
public class CountDownTimer2 {
    private final long interval;
    private long remaining;
    private long endTime;
    private boolean running;
    private CountDownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Time left is measured against a fixed end time on elapsedRealtime, so late ticks do
            // not push the end back and wall-clock changes have no effect.
            long left = endTime - SystemClock.elapsedRealtime();
            CountDownListener l = listener;
            if (left <= 0) {
                // Finishing clears running and remaining, so a later start finishes on its first
                // tick.
                running = false;
                remaining = 0;
                if (l != null) {
                    l.onFinish();
                }
            } else {
                if (l != null) {
                    l.onTick(left);
                }
                // The next tick never comes after the end: with interval 1000 and 300 ms left, it
                // waits 300 ms.
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public CountDownTimer2(long total, long interval) {
        this.remaining = total;
        this.interval = interval;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // Resumes from remaining, which is the total on the first start and the time left at stop
        // after that.
        endTime = SystemClock.elapsedRealtime() + remaining;
        // Posted, not run directly, so the first onTick comes on a later turn of the main loop.
        handler.post(tick);
    }

    public void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            // Never negative. It is kept for the next start.
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
    }

    public void release() {
        stop();
        // After release a start still counts down, but no listener is called.
        listener = null;
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
