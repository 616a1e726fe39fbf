package com.quatatix.vivatb.splash;

import com.quatatix.vivatb.WindMillAdRequest;

import java.util.Map;

/** A splash request (ad type 2). */
public class WMSplashAdRequest extends WindMillAdRequest {
    /**
     * The ad type is always 2 for a splash request. The placement, the user id and the options are
     * passed on to the base request.
     */
    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, 2, userId, options);
    }
}
