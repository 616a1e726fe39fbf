// Stand-in for Firebase Firestore's DocumentKey (renamed com.cyronor.libs.firestoremodel): only the
// members this project calls.
package com.cyronor.libs.firestoremodel;

public class DocumentKey {
    public final ResourcePath path;

    public DocumentKey(ResourcePath path) {
        this.path = path;
    }
}
