package com.quatatix.vivatb;

/**
 * GDPR consent. ACCEPT is 1: PrivacyManager.canCollectPersonalInformation tests the stored value against 1.
 */
public enum WindMillConsentStatus {
    /**
     * getValue gives these ints, not ordinal(). Keep them fixed, because ACCEPT is tested as 1.
     */
    UNKNOWN(0),
    ACCEPT(1),
    DENIED(2);

    private final int value;

    WindMillConsentStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
