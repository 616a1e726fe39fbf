package com.quatatix.vivatb.natives;

/**
 * One image of a native ad. Check isValid before using its size or url.
 */
public interface WMImage {
    boolean isValid();

    int getWidth();

    int getHeight();

    String getImageUrl();
}
