package com.quatatix.vivacn.common.mta;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quatatix.vivacn.common.models.Config;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.strategy.BuriedPointRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * An event point. commit() keeps it and uploads the kept points in one batch to the log URL of
 * Config, after the send interval or as soon as the maximum record count is reached;
 * sendServe() uploads this point at once. A point is sent as the JSON of its fields.
 */
public class PointEntitySuper {

    /**
     * Points waiting for the next batch. This list is also the lock that guards flushScheduled.
     */
    private static final List<JSONObject> pendingPoints = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while one delayed flush is posted, so all commits within one interval share a single
     * timer.
     */
    private static boolean flushScheduled;
    private static final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (pendingPoints) {
                // Cleared before flushing, so a commit that arrives during the flush posts a new
                // timer instead of relying on this one.
                flushScheduled = false;
            }
            flush();
        }
    };

    private String ac_type;
    private String category;
    private String sub_category;
    private String is_mediation;
    private String location_switch;
    /**
     * Set when the point is built, not when it is committed or sent.
     */
    private final String timestamp = String.valueOf(System.currentTimeMillis());
    private Map<String, String> options;

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSub_category(String sub_category) {
        this.sub_category = sub_category;
    }

    public void setIs_mediation(String is_mediation) {
        this.is_mediation = is_mediation;
    }

    public void setLocation_switch(String location_switch) {
        this.location_switch = location_switch;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    /** The non-null fields of this point and its subclass, by field name. */
    private JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // Walks from the subclass up to Object. A subclass field hides a superclass field of the
        // same name, because names already put are skipped.
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields such as the pending list are not point data. Neither are synthetic
                // ones such as an inner class's outer reference.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || json.has(field.getName())) {
                    continue;
                }
                // A field that cannot be read is left out, and the rest of the point is still
                // built.
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        // wrap turns maps such as options into nested JSON objects.
                        json.put(field.getName(), JSONObject.wrap(value));
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return json;
    }

    public void commit() {
        JSONObject point = toJSONObject();
        synchronized (pendingPoints) {
            pendingPoints.add(point);
            // Below the maximum, the point waits for the timer; at or above it, the whole batch
            // goes at once. With a maximum of 1 or less, every commit sends.
            if (pendingPoints.size() < Config.sharedInstance().getMaxSendLogRecords()) {
                if (!flushScheduled) {
                    flushScheduled = true;
                    // The interval is in seconds, so 30 gives a delay of 30000 ms; the long factor
                    // keeps the product from overflowing int.
                    handler.postDelayed(flushRunnable, Config.sharedInstance().getSendLogInterval() * 1000L);
                }
                return;
            }
        }
        // Runs outside the lock, because flush takes the lock again to empty the list.
        flush();
    }

    /**
     * This point goes alone and skips the batch. Without a log URL it is discarded, not kept.
     */
    public void sendServe() {
        send(Collections.singletonList(toJSONObject()));
    }

    /** Without a log URL yet, the points stay kept for a later batch. */
    private static void flush() {
        if (TextUtils.isEmpty(Config.sharedInstance().getLogUrl())) {
            return;
        }
        List<JSONObject> points;
        synchronized (pendingPoints) {
            // Snapshot and clear happen together, so points committed while sending go to the next
            // batch.
            points = new ArrayList<>(pendingPoints);
            pendingPoints.clear();
        }
        if (!points.isEmpty()) {
            send(points);
        }
    }

    private static void send(final List<JSONObject> points) {
        String url = Config.sharedInstance().getLogUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            // Each batch gets a fresh id.
            body.put("loadId", UUID.randomUUID().toString());
            body.put("points", new JSONArray(points));
            BuriedPointRequest.send(url, body.toString(), 1, "dc_log", null, new BuriedPointRequest.ResultCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(VolleyError error) {
                    // A failed batch is not put back; its points are only counted in the log.
                    SigmobLog.e("point upload failed, " + points.size() + " points dropped: " + error);
                }
            });
        } catch (Exception e) {
            SigmobLog.e("point upload failed", e);
        }
    }
}
