// Stand-in for Firebase Firestore's client provider (renamed com.cyronor.libs.firestore): only the
// members this project calls. A listen reads the document from the local store (see
// FirebaseFirestore) on the client's own thread and hands it to the listener.
package com.cyronor.libs.firestore;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class FirestoreClientProvider {
    private File root;

    public synchronized void ensureClientConfigured() {
        String dir = System.getProperty(FirebaseFirestore.STORE_PROPERTY);
        root = dir == null || dir.isEmpty() ? null : new File(dir);
    }

    public Object call(ListenCall call) {
        File dir = root;
        new Thread(() -> {
            Map data = null;
            Exception error = null;
            try {
                if (dir == null) {
                    throw new IllegalStateException("Failed to get document because the client is offline.");
                }
                File file = new File(dir, call.query.path.canonicalString() + ".json");
                if (file.isFile()) {
                    data = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Map.class);
                }
            } catch (Exception e) {
                error = e;
            }
            call.listener.onEvent(data, error);
        }, "firestore-client").start();
        return new ListenerRegistration(call.listener);
    }
}
