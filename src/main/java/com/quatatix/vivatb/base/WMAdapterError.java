package com.quatatix.vivatb.base;

/**
 * Error of an adapter or ad network: the code, the network's own code (may be empty) and the
 * message.
 */
public class WMAdapterError {

    private int errorCode;
    private String externalErrorCode;
    private String message;

    public WMAdapterError(int errorCode, String message) {
        // No network code is given, so the external code is the empty string and never null.
        this(errorCode, "", message);
    }

    public WMAdapterError(int errorCode, String externalErrorCode, String message) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Mutable, unlike the shared WindMillError constants. A change is seen by every holder of this
     * instance.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getExternalErrorCode() {
        return externalErrorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WMAdapterError{errorCode=" + errorCode + ", externalErrorCode='" + externalErrorCode + "', message='" + message + "'}";
    }
}
