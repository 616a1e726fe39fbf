// Stand-in for Firebase Firestore's get-via-snapshot-listener lambdas (renamed
// com.cyronor.libs.firestore): kind 1 turns the view's document into a DocumentSnapshot for the
// reference and forwards it to the kind-0 listener; kind 0 removes the registration and completes
// the result task (a missing document fails it).
package com.cyronor.libs.firestore;

import com.cyronor.libs.tasks.TaskCompletionSource;

import java.util.Map;

public class DocumentListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DocumentListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public void onEvent(Object value, Exception error) {
        if (kind == 1) {
            DocumentSnapshot snapshot = error == null ? new DocumentSnapshot((DocumentReference) first, (Map) value) : null;
            ((DocumentListener) second).onEvent(snapshot, error);
            return;
        }
        TaskCompletionSource result = (TaskCompletionSource) first;
        try {
            ((ListenerRegistration) ((TaskCompletionSource) second).task.await()).remove();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        DocumentSnapshot snapshot = (DocumentSnapshot) value;
        if (error != null) {
            result.setException(error);
        } else if (!snapshot.exists()) {
            result.setException(new IllegalStateException("document " + snapshot.reference.key.path.canonicalString() + " does not exist"));
        } else {
            result.setResult(snapshot);
        }
    }
}
