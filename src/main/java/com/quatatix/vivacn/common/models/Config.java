package com.quatatix.vivacn.common.models;

/**
 * Settings pushed from the SDK config; the event-point pipeline reads the log ones.
 */
public class Config {

    private static final Config instance = new Config();

    private volatile String logUrl;
    /**
     * These defaults apply until the first update: a 10 second interval and 100 records.
     */
    private volatile int sendLogInterval = 10;
    private volatile int maxSendLogRecords = 100;

    public static Config sharedInstance() {
        return instance;
    }

    public void update(boolean gdprRegion, boolean disableBootMark, boolean oaidApiDisable, int disableUpOaid,
                       String logUrl, int sendLogInterval, int maxSendLogRecords, boolean logEnc) {
        // The fields are volatile but written one by one, so a reader during an update may see a
        // mix of old and new values.
        this.logUrl = logUrl;
        this.sendLogInterval = sendLogInterval;
        this.maxSendLogRecords = maxSendLogRecords;
    }

    public String getLogUrl() {
        return logUrl;
    }

    /** Seconds between two batch uploads. */
    public int getSendLogInterval() {
        return sendLogInterval;
    }

    public int getMaxSendLogRecords() {
        return maxSendLogRecords;
    }
}
