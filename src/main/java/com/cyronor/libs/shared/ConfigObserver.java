/*
 * Counts observed content changes by atomically incrementing ConfigFlag's shared global version on
 * every onChange call, whatever selfChange is.
 */
package com.cyronor.libs.shared;

import android.database.ContentObserver;
import android.os.Handler;

public final class ConfigObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
        ConfigFlag.globalVersion.incrementAndGet();
    }

    public ConfigObserver(Handler handler) {
        super(handler);
    }
}
