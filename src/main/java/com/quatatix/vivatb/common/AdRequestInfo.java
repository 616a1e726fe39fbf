/*
 * Holds one ad request's JSON payload, ad unit id and request id, all fixed at construction, plus
 * a session id and an int status that can be set afterwards. ResponseCache stores these objects
 * keyed by request id.
 */
package com.quatatix.vivatb.common;

import org.json.JSONObject;

 class AdRequestInfo {
    private JSONObject payload;
    private String adUnitId;
    private String requestId;
    private String sessionId;
    /**
     * Plain int with no range check; it stays 0 until setStatus is called.
     */
    private int status;



    public String getRequestId() {
        return requestId;
    }

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    public void setStatus(int status){
        this.status = status;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AdRequestInfo(JSONObject payload, String adUnitId, String requestId) {
        this.payload = payload;
        this.adUnitId = adUnitId;
        this.requestId = requestId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }
}
