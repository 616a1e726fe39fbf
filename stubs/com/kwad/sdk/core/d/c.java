// Stand-in for the Kuaishou SDK logger class com.kwad.sdk.core.d.c: only the members this project calls.
package com.kwad.sdk.core.d;

import android.util.Log;

public class c {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
