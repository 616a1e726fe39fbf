// Stand-in for the GMS Tasks failure completion listener (renamed com.cyronor.libs.tasks): a
// failed task calls the listener on the executor.
package com.cyronor.libs.tasks;

import java.util.concurrent.Executor;

public class OnFailureCompletionListener implements TaskImpl.Listener {
    private final Executor executor;
    private final OnFailureListener listener;

    public OnFailureCompletionListener(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(TaskImpl task) {
        if (task.exception != null) {
            executor.execute(() -> listener.onFailure(task.exception));
        }
    }
}
