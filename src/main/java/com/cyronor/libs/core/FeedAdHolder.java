package com.cyronor.libs.core;

import com.google.gson.Gson;
import com.housenkui.sdbridgejava.Callback;

import java.util.HashMap;

/**
 * Answers a bridge call from the loader's executor: mode 0 with the client check-in, mode 1 with
 * the home host's DNS answer from /api/gg. An empty map when nothing is kept yet.
 */
public final class FeedAdHolder implements Runnable {
    public final Callback callback;
    public final int mode;

    public FeedAdHolder(Callback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        NativeAdLoader loader = NativeAdLoader.getInstance();
        // The volatile field is read once so the null check and the conversion see the same value.
        Object value = mode == 0 ? loader.checkIn : loader.domains;
        HashMap map = new HashMap();
        if (value != null) {
            Gson gson = new Gson();
            // The JSON round trip gives the bridge a plain map. Gson reads numbers back as Double,
            // so 12 becomes 12.0.
            map = gson.fromJson(gson.toJson(value), HashMap.class);
        }
        callback.call(map);
    }
}
