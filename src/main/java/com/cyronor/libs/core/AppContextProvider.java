package com.cyronor.libs.core;

import android.app.Application;

import com.garlenor.app.AppContext;

public final class AppContextProvider {
    public AppContextProvider() {
    }

    /**
     * Returns the Application stored in AppContextHolder. Callers such as AdsState.getDailyAdCount
     * depend on it being assigned first.
     */
    public final Application getContext() {
        AppContext ctx = AppContextHolder.instance.appContext;

        if (ctx == null) {
            // An unassigned context ends here with Kotlin's uninitialized-property exception
            // naming "context".
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        return ctx;
    }
}
