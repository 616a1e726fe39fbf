// Stand-in for the GMS Tasks main-thread executor (renamed com.cyronor.libs.tasks).
package com.cyronor.libs.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
