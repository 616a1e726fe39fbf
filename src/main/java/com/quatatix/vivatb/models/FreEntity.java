package com.quatatix.vivatb.models;

/**
 * One ad exposure row of table_frequency.
 */
public class FreEntity {

    private final int channelId;
    private final String tbPlacementId;
    private final String placementId;
    private int month;
    private int day;
    private int hour;
    /**
     * Channel and placement ids are fixed; the time fields below can be changed after creation.
     */
    private long tameStamp;

    /**
     * Month, day and hour are stored as given, with no range check and no derivation from
     * tameStamp, so keeping the four consistent is up to the caller.
     */
    public FreEntity(int channelId, String tbPlacementId, String placementId, int month, int day, int hour, long tameStamp) {
        this.channelId = channelId;
        this.tbPlacementId = tbPlacementId;
        this.placementId = placementId;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.tameStamp = tameStamp;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getTbPlacementId() {
        return tbPlacementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public long getTameStamp() {
        return tameStamp;
    }

    public void setTameStamp(long tameStamp) {
        this.tameStamp = tameStamp;
    }
}
