package com.quatatix.vivatb;

public enum WindMillUserAgeStatus {
    /**
     * getValue gives these numbers, not ordinal(). Reordering the constants leaves them unchanged.
     */
    WindAgeRestrictedStatusUnknown(0),
    WindAgeRestrictedStatusNO(1),
    WindAgeRestrictedStatusYES(2);

    private final int value;

    WindMillUserAgeStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
