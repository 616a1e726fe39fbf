// Stand-in for the GMS Tasks task class (renamed com.cyronor.libs.tasks): only the members this
// project calls. Listeners wait in listenerQueue until the task completes.
package com.cyronor.libs.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskImpl {
    public interface Listener {
        void onComplete(TaskImpl task);
    }

    public final List<Listener> listenerQueue = Collections.synchronizedList(new ArrayList<>());
    private boolean complete;
    public Object result;
    public Exception exception;

    public TaskImpl addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        listenerQueue.add(task -> {
            if (task.exception == null) {
                executor.execute(() -> listener.onSuccess(task.result));
            }
        });
        flushIfComplete();
        return this;
    }

    public void flushIfComplete() {
        List<Listener> ready;
        synchronized (listenerQueue) {
            synchronized (this) {
                if (!complete) {
                    return;
                }
            }
            ready = new ArrayList<>(listenerQueue);
            listenerQueue.clear();
        }
        for (Listener l : ready) {
            l.onComplete(this);
        }
    }

    void complete(Object result, Exception exception) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            this.result = result;
            this.exception = exception;
            complete = true;
            notifyAll();
        }
        flushIfComplete();
    }

    /** Blocks until the task completes, then gives its result. */
    public synchronized Object await() throws InterruptedException {
        while (!complete) {
            wait();
        }
        return result;
    }
}
