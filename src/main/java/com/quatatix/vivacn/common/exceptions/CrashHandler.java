package com.quatatix.vivacn.common.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default uncaught-exception handler: hands the stack trace to every listener, then to the
 * handler that was installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    /**
     * A copy-on-write list, so iterating during a crash while add runs on another thread cannot
     * throw ConcurrentModificationException.
     */
    private final List<CrashHandlerListener> listeners = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean installed;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public synchronized void add(CrashHandlerListener listener) {
        // The handler installs itself only once, on the first listener, and keeps the handler it
        // replaces for chaining.
        if (!installed) {
            installed = true;
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        listeners.add(listener);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        String trace = writer.toString();
        for (CrashHandlerListener listener : listeners) {
            try {
                // A listener's own exception is swallowed, so the remaining listeners and the
                // previous handler still run.
                listener.reportCrash(trace);
            } catch (Throwable ignored) {
            }
        }
        // Passing the crash on keeps the previous handler's behaviour. Without one, this returns
        // after the listeners have run.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public interface CrashHandlerListener {
        void reportCrash(String data);
    }
}
