package com.quatatix.vivatb.widget;

import android.widget.ImageView;

/**
 * Lets go of the images a closed template still holds.
 */
public class ViewRecycler {
    public static void recycle(ImageView imageView) {
        // Null is accepted and does nothing.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
