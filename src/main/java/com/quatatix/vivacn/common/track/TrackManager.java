package com.quatatix.vivacn.common.track;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quatatix.vivacn.common.network.Networking;
import com.quatatix.vivacn.common.network.SigmobRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Fires tracking URLs with GET. Failed ones are kept and fired again every retry interval until
 * they succeed or are older than the retry expiry. Each result goes to the listener.
 */
public class TrackManager {

    private static TrackManager instance;

    private final List<AdTracker> retryList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Listener listener;
    /**
     * One day in seconds: 24 × 60 × 60 = 86400.
     */
    private volatile int retryExpiredTime = 24 * 60 * 60;
    /**
     * Three minutes.
     */
    private volatile int retryInterval = 180;
    private boolean retryStarted;

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            List<AdTracker> trackers;
            synchronized (retryList) {
                // Snapshot and clear. Trackers that fail again are added back through
                // sendTracking's error path.
                trackers = new ArrayList<>(retryList);
                retryList.clear();
            }
            long now = System.currentTimeMillis();
            for (AdTracker tracker : trackers) {
                // Expired trackers are dropped here. The long product matters: 86400 × 1000 =
                // 86,400,000 ms fits in an int, but an int product overflows past about 24 days.
                if (now - tracker.getCreateTime() < retryExpiredTime * 1000L) {
                    sendTracking(tracker);
                }
            }
            // Reposts itself, so rounds run for the life of the process. A changed interval
            // applies from the next round.
            handler.postDelayed(this, retryInterval * 1000L);
        }
    };

    public static synchronized TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }
        return instance;
    }

    public void setToBidTrackListener(Listener listener) {
        this.listener = listener;
    }

    /** Seconds a failed URL stays in the retry list. */
    public void setRetryExpiredTime(int seconds) {
        retryExpiredTime = seconds;
    }

    /** Seconds between two retry rounds. */
    public void setRetryInterval(int seconds) {
        retryInterval = seconds;
    }

    /**
     * Starts the rounds only once. Until this is called, failed trackers only accumulate.
     */
    public synchronized void startRetryTracking() {
        if (!retryStarted) {
            retryStarted = true;
            handler.postDelayed(retryRunnable, retryInterval * 1000L);
        }
    }

    public void sendTracking(final AdTracker tracker) {
        RequestQueue queue = Networking.getRequestQueue();
        // Without a queue, the tracker waits for the next retry round. A null URL is dropped by
        // addRetry.
        if (queue == null || tracker.getUrl() == null) {
            addRetry(tracker);
            return;
        }
        queue.add(new SigmobRequest<NetworkResponse>(tracker.getUrl(), Request.Method.GET, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The tracker is re-queued before the listener hears of the failure.
                addRetry(tracker);
                Listener l = listener;
                if (l != null) {
                    l.onErrorResponse(tracker, error);
                }
            }
        }) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                // Any response that reaches this point is 2xx; the network turns all other
                // statuses into errors.
                return Response.success(response, null);
            }

            @Override
            protected void deliverResponse(NetworkResponse response) {
                // Only successes mark the tracker, and a tracker that succeeds is not added to the
                // retry list.
                tracker.setTracked(true);
                Listener l = listener;
                if (l != null) {
                    l.onSuccess(tracker, response);
                }
            }
        }.setShouldCache(false));
    }

    private void addRetry(AdTracker tracker) {
        if (tracker.getUrl() != null) {
            synchronized (retryList) {
                retryList.add(tracker);
            }
        }
    }

    public interface Listener {
        void onSuccess(AdTracker tracker, NetworkResponse response);

        void onErrorResponse(AdTracker tracker, VolleyError error);
    }
}
