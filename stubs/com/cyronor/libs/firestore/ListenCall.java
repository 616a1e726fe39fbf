// Stand-in for Firebase Firestore's listen call (renamed com.cyronor.libs.firestore): only the
// members this project calls.
package com.cyronor.libs.firestore;

import com.cyronor.libs.common.ListenOptions;
import com.cyronor.libs.firestorecore.AsyncEventListener;
import com.cyronor.libs.firestorecore.Query;

public class ListenCall {
    public final int kind;
    public final Query query;
    public final ListenOptions options;
    public final AsyncEventListener listener;

    public ListenCall(int kind, Query query, ListenOptions options, AsyncEventListener listener) {
        this.kind = kind;
        this.query = query;
        this.options = options;
        this.listener = listener;
    }
}
