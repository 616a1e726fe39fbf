package com.quatatix.vivacn.common.json;

import org.json.JSONObject;

public class JSONSerializer {

    /**
     * Maps become JSON objects and collections or arrays JSON arrays, nested values included.
     * Returns null when the value cannot be converted.
     */
    public static String Serialize(Object object) {
        // A plain String comes back as itself, unquoted, and a null input gives "null".
        Object json = JSONObject.wrap(object);
        return json == null ? null : json.toString();
    }
}
