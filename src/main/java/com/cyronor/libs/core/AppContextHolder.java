/*
 * Singleton slot for the application context. It is assigned elsewhere and read through
 * contextProvider.
 */
package com.cyronor.libs.core;

import com.garlenor.app.AppContext;

public final class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();
    public AppContext appContext;

    public static final AppContextProvider contextProvider = new AppContextProvider();
}
