package com.quatatix.vivacn.common.track;

import java.io.Serializable;

/**
 * One tracking URL to fire, with the event it reports and the request it belongs to.
 */
public class AdTracker implements Serializable {
    /**
     * Fixed, so trackers serialized before a compatible change of the class can still be read.
     */
    private static final long serialVersionUID = 1L;

    public enum MessageType {
        TRACKING_URL,
        QUARTILE_EVENT
    }

    private final MessageType messageType;
    private final String event;
    private final String url;
    private final String requestId;
    /**
     * Set at construction and serialized with the tracker. TrackManager measures retry expiry from
     * it.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Volatile because it is set in the response callback and may be read from other threads.
     */
    private volatile boolean tracked;

    public AdTracker(MessageType messageType, String event, String url, String requestId) {
        this.messageType = messageType;
        this.event = event;
        this.url = url;
        this.requestId = requestId;
    }

    public String getEvent() {
        return event;
    }

    public String getUrl() {
        return url;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }
}
