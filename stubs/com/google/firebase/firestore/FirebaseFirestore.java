// Stand-in for Firebase Firestore's com.google.firebase.firestore.FirebaseFirestore: only the
// members this project calls. Its server is a local document store: a directory named by the
// system property "firestore.store", holding each document as JSON at <dir>/<path>.json (e.g.
// <dir>/APP_KVS/PDGG_PARAMS.json). Without the property the client is offline and reads fail.
package com.google.firebase.firestore;

import com.cyronor.libs.firestore.FirestoreClientProvider;

public class FirebaseFirestore {
    public static final String STORE_PROPERTY = "firestore.store";
    private static FirebaseFirestore instance;

    public final FirestoreClientProvider clientProvider = new FirestoreClientProvider();

    /**
     * Unlike Firebase's, this needs no initialized FirebaseApp.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }
}
