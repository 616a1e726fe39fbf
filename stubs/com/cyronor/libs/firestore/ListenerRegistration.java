// Stand-in for Firebase Firestore's ListenerRegistration (renamed com.cyronor.libs.firestore):
// only the members this project calls. remove() stops the listener hearing further events.
package com.cyronor.libs.firestore;

import com.cyronor.libs.firestorecore.AsyncEventListener;

public class ListenerRegistration {
    private final AsyncEventListener listener;

    public ListenerRegistration(AsyncEventListener listener) {
        this.listener = listener;
    }

    public void remove() {
        listener.mute();
    }
}
