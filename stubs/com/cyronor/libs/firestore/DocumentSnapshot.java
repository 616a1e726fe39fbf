// Stand-in for Firebase Firestore's DocumentSnapshot (renamed com.cyronor.libs.firestore): only
// the members this project calls.
package com.cyronor.libs.firestore;

import java.util.Map;

public class DocumentSnapshot {
    public final DocumentReference reference;
    private final Map<String, Object> data;

    public DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        // A non-string gives null here; Firestore throws.
        return value instanceof String ? (String) value : null;
    }
}
