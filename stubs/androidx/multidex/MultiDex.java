// Stand-in for androidx.multidex.MultiDex: only what this project calls (a no-op on API 21+).
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
