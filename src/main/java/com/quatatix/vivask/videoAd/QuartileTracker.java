/*
 * An AdTracker of type QUARTILE_EVENT that fires at a playback ratio, which is position divided by
 * duration. compareTo orders trackers by this ratio. collectUntracked walks a list it expects to
 * be sorted by ascending ratio. It returns the trackers whose ratio the current position has
 * reached and that have not been tracked yet.
 */
package com.quatatix.vivask.videoAd;

import com.quatatix.vivacn.common.track.AdTracker;
import com.quatatix.vivacn.common.utils.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class QuartileTracker extends AdTracker implements Serializable, Comparable {
    private static final long serialVersionUID = 0;

    private float getRatio() {
        return ratio;
    }

    private final float ratio;

    public int compareRatio(QuartileTracker other) {
        return Double.compare(getRatio(), other.getRatio());
    }

    /**
     * Collects the trackers whose trigger ratio is reached by the given position
     * and that are not tracked yet.
     */
    public static List<QuartileTracker> collectUntracked(List<QuartileTracker> trackerList, String pingUrl, long currentPosition, long duration) {
        // A duration of zero or less, or a negative position, returns an immutable empty list and
        // avoids dividing by zero.
        if (duration <= 0 || currentPosition < 0) {
            return Collections.emptyList();
        }
        List<QuartileTracker> collectedList = new ArrayList<>();
        // Example: position 2500 of duration 10000 gives 0.25, so trackers at 0 and 0.25 qualify,
        // and one at 0.5 ends the loop.
        float fraction = (float) currentPosition / duration;
        // This tracker is built only to compare against; it is never returned.
        QuartileTracker ref = new QuartileTracker(pingUrl, fraction);
        for (int ii = 0, N = trackerList.size(); ii < N; ++ii) {
            QuartileTracker tracker = trackerList.get(ii);
            // The loop stops at the first ratio above the fraction, so an unsorted list would miss
            // trackers that were reached later in the list.
            if (tracker.compareRatio(ref) > 0) {
                break;
            }
            if (!tracker.isTracked()) {
                collectedList.add(tracker);
            }
        }
        return collectedList;
    }

    public QuartileTracker(String pingUrl, float ratio) {
        super(MessageType.QUARTILE_EVENT, null, pingUrl, null);
        Preconditions.NoThrow.checkArgument(ratio >= 0f);
        this.ratio = ratio;
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a QuartileTracker causes a ClassCastException.
        return compareRatio((QuartileTracker) other);
    }

    @Override
    public String toString() {
        // %2f sets a minimum width of 2 with six decimals, for example 0.250000.
        return String.format(Locale.US, "%2f: %s", ratio, getUrl());
    }
}
