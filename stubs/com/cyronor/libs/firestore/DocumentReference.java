// Stand-in for Firebase Firestore's DocumentReference (renamed com.cyronor.libs.firestore): only
// the members this project calls.
package com.cyronor.libs.firestore;

import com.cyronor.libs.firestoremodel.DocumentKey;
import com.google.firebase.firestore.FirebaseFirestore;

public class DocumentReference {
    public final DocumentKey key;
    public final FirebaseFirestore firestore;

    public DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        this.key = key;
        this.firestore = firestore;
    }
}
