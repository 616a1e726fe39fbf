// Stand-in for Firebase Firestore's AsyncEventListener (renamed com.cyronor.libs.firestorecore):
// only the members this project calls. Events go to the listener on the executor until muted.
package com.cyronor.libs.firestorecore;

import com.cyronor.libs.concurrent.SimpleExecutor;
import com.cyronor.libs.firestore.DocumentListener;

public class AsyncEventListener {
    private final SimpleExecutor executor;
    private final DocumentListener listener;
    private volatile boolean muted;

    public AsyncEventListener(SimpleExecutor executor, DocumentListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onEvent(Object value, Exception error) {
        executor.execute(() -> {
            if (!muted) {
                listener.onEvent(value, error);
            }
        });
    }

    public void mute() {
        muted = true;
    }
}
