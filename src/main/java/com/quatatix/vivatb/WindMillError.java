package com.quatatix.vivatb;

/**
 * SDK error codes. The instances are shared: setMessage changes the shared constant, so callers
 * that need their own message take a copy() first.
 */
public class WindMillError {

    /**
     * Codes run 300001 to 300015, one per constant. The messages are only defaults, since
     * setMessage can change them.
     */
    public static final WindMillError ERROR_INIT_FAIL = new WindMillError(300001, "sdk init fail");
    public static final WindMillError ERROR_NETWORK = new WindMillError(300002, "network error");
    public static final WindMillError ERROR_STRATEGY_REQUEST = new WindMillError(300003, "strategy request error");
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(300004, "ad no fill");
    public static final WindMillError ERROR_CHANNEL_LOAD_AD_TIME_OUT = new WindMillError(300005, "channel load ad time out");
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(300006, "adapter load ad error");
    public static final WindMillError ERROR_AD_ADAPTER_PLAY = new WindMillError(300007, "adapter play ad error");
    public static final WindMillError ERROR_AD_PLAY = new WindMillError(300008, "ad play error");
    public static final WindMillError ERROR_AD_BID_PRICE_FILTER = new WindMillError(300009, "bid price filter");
    public static final WindMillError ERROR_AD_BID_CURRENCY_FILTER = new WindMillError(300010, "bid currency filter");
    public static final WindMillError ERROR_AD_LOAD_NETWORK_FILTER = new WindMillError(300011, "network filter");
    public static final WindMillError ERROR_AD_LOAD_NETWORK_PRICE_FILTER = new WindMillError(300012, "network price filter");
    public static final WindMillError ERROR_AD_LOAD_NETWORK_SOURCE_FILTER = new WindMillError(300013, "network source filter");
    public static final WindMillError ERROR_AD_LOAD_NETWORK_BIDDING_FILTER = new WindMillError(300014, "network bidding filter");
    public static final WindMillError ERROR_AD_LOAD_NETWORK_TYPE_FILTER = new WindMillError(300015, "network type filter");

    private final int errorCode;
    private String message;

    /**
     * Private, so an instance comes only from a constant or from copy(), and the codes stay within
     * this set.
     */
    private WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Applies to every holder of this instance. Call it on a copy(), never on a shared constant.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Takes the current message, so a constant whose message was already changed passes the
     * changed text on.
     */
    public WindMillError copy() {
        return new WindMillError(errorCode, message);
    }

    @Override
    public String toString() {
        return "WindMillError{errorCode=" + errorCode + ", message='" + message + "'}";
    }
}
