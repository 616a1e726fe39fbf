// Stand-in for Firebase Firestore's ResourcePath (renamed com.cyronor.libs.firestoremodel): only
// the members this project calls.
package com.cyronor.libs.firestoremodel;

import java.util.ArrayList;
import java.util.List;

public class ResourcePath {
    public final List<String> segments;

    private ResourcePath(List<String> segments) {
        this.segments = segments;
    }

    /**
     * Drops empty segments, unlike Firestore's own, which throws on "//".
     */
    public static ResourcePath fromString(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return new ResourcePath(segments);
    }

    public String canonicalString() {
        return String.join("/", segments);
    }
}
