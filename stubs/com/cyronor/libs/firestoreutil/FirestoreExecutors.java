// Stand-in for Firebase Firestore's Executors util (renamed com.cyronor.libs.firestoreutil): only
// the members this project calls.
package com.cyronor.libs.firestoreutil;

import com.cyronor.libs.concurrent.SimpleExecutor;

public class FirestoreExecutors {
    public static final SimpleExecutor DIRECT_EXECUTOR = new SimpleExecutor();
}
