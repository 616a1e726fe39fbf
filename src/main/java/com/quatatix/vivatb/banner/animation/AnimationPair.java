package com.quatatix.vivatb.banner.animation;

import android.view.animation.Animation;

/**
 * The in and out animations of a banner refresh.
 */
public interface AnimationPair {
    /**
     * The in animation runs on the banner being shown, the out animation on the banner it
     * replaces.
     */
    Animation getInAnimation();

    Animation getOutAnimation();

    enum Direction {UP, DOWN, RIGHT, LEFT}
}
