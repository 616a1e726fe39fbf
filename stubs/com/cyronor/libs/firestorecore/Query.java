// Stand-in for Firebase Firestore's core Query (renamed com.cyronor.libs.firestorecore): only the
// members this project calls.
package com.cyronor.libs.firestorecore;

import com.cyronor.libs.firestoremodel.ResourcePath;

public class Query {
    public final ResourcePath path;

    public Query(ResourcePath path) {
        this.path = path;
    }
}
