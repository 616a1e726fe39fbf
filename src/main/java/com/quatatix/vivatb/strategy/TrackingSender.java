package com.quatatix.vivatb.strategy;

import android.text.TextUtils;

import com.quatatix.vivacn.common.track.AdTracker;
import com.quatatix.vivacn.common.track.TrackManager;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.base.WMLogUtil;

import java.util.List;

/** Fires bid tracking URLs (win / lose / notify) through the TrackManager, which retries failures. */
public class TrackingSender {
    public static void send(List<String> urls, String event, AdStrategy strategy, WindMillAdRequest request) {
        // A null list sends nothing; null or empty URLs are skipped one by one.
        if (urls == null) return;
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) continue;
            WMLogUtil.d("send tracking " + event + " " + url);
            // The load id is null when there is no request.
            TrackManager.getInstance().sendTracking(new AdTracker(AdTracker.MessageType.TRACKING_URL, event, url,
                    request != null ? request.getLoadId() : null));
        }
    }
}
