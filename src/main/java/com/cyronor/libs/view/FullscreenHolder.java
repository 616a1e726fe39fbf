package com.cyronor.libs.view;

/**
 * Holds the fullscreen custom view while one is shown.
 */
public final class FullscreenHolder {
    public Object customView;

    public FullscreenHolder(int kind) {
    }
}
