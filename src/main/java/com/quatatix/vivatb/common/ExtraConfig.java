package com.quatatix.vivatb.common;

import java.util.HashMap;

/**
 * Custom request parameters of one ad object: sent with its strategy requests (extra info) and
 * as the headers of the splash waterfall pre-pull.
 */
public class ExtraConfig {
    private final HashMap<String, String> extras = new HashMap<>();

    /**
     * Returns the map itself; callers add parameters by writing into it.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }
}
