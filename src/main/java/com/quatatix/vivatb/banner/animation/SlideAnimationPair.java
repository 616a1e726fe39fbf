/*
 * Builds a pair of linear translate animations for swapping banner views, with offsets measured in
 * fractions of the parent's size. The constructor picks a four-value row (fromX, toX, fromY, toY)
 * from the direction, creates the incoming animation from it and then the outgoing one. Both
 * getters just return the stored objects. The incoming view always ends at offset zero, so it
 * starts one parent width or height away on the side the row names.
 */
package com.quatatix.vivatb.banner.animation;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class SlideAnimationPair implements AnimationPair {

    private Animation inAnimation;
    private Animation outAnimation;
    
    // fromX, toX, fromY, toY of the incoming animation, relative to the parent
    private static final float[] UP_VALUES = {
            0.0f, 0.0f, 1.0f, 0.0f
    };
    /**
     * Starts one parent height above, so the view moves down into place.
     */
    private static final float[] DOWN_VALUES = {
            0.0f, 0.0f, -1.0f, 0.0f
    };
    /**
     * Starts one parent width to the left, so the view moves right into place.
     */
    private static final float[] RIGHT_VALUES = {
            -1.0f, 0.0f, 0.0f, 0.0f
    };
    /**
     * Starts one parent width to the right, so the view moves left into place.
     */
    private static final float[] LEFT_VALUES = {
            1.0f, 0.0f, 0.0f, 0.0f
    };

    private void initInAnimation(float[] values, Interpolator interpolator, long duration) {

        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, values[0], Animation.RELATIVE_TO_PARENT, values[1],
                    Animation.RELATIVE_TO_PARENT, values[2], Animation.RELATIVE_TO_PARENT, values[3]);
        inAnimation.setInterpolator(interpolator);
        // Fill-after keeps the view at its final translated position when the animation ends
        // instead of snapping back.
        inAnimation.setFillAfter(true);
        inAnimation.setDuration(duration);
    }

    private void initOutAnimation(float[] values, Interpolator interpolator, long duration) {
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);

        outAnimation.setFillAfter(true);
        outAnimation.setDuration(duration);
        outAnimation.setInterpolator(interpolator);
    }

    private float[] getDirectionValues(Direction direction) {
        switch (direction) {
            case UP: return UP_VALUES;
            case DOWN: return DOWN_VALUES;
            case RIGHT: return RIGHT_VALUES;
            case LEFT: return LEFT_VALUES;
        }
        
        // Fallback for any direction the switch does not list; a null direction never gets here,
        // because switching on a null enum throws NullPointerException.
        return UP_VALUES;
    }
    
    public SlideAnimationPair(long duration, Direction direction) {
        // One interpolator instance is shared by both animations, so they run at the same constant
        // rate over the same duration.
        LinearInterpolator interpolator = new LinearInterpolator();
        initInAnimation(getDirectionValues(direction), interpolator, duration);
        initOutAnimation(getDirectionValues(direction), interpolator, duration);
    }

    @Override
    public Animation getInAnimation() {
        return inAnimation;
    }

    @Override
    public Animation getOutAnimation() {
        return outAnimation;
    }
}
