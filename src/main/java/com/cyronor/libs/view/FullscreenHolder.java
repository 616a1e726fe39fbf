package com.cyronor.libs.view;

import android.webkit.WebChromeClient;

/**
 * Holds the fullscreen custom view while one is shown, and the page's callback for it.
 */
public final class FullscreenHolder {
    /**
     * Null while no fullscreen view is shown; the constructor sets neither field.
     */
    public Object customView;
    public WebChromeClient.CustomViewCallback callback;

    public FullscreenHolder(int kind) {
    }
}
