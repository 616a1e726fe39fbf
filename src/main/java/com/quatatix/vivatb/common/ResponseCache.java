/*
 * Process-wide, unsynchronized map from request id to AdRequestInfo, created lazily by the
 * holder-class idiom on the first getInstance call.
 */
package com.quatatix.vivatb.common;

import android.text.TextUtils;

import java.util.HashMap;

 class ResponseCache {

    private HashMap<String,AdRequestInfo> cache;

    private ResponseCache() {
        cache = new HashMap<String,AdRequestInfo>();
    }

    public static ResponseCache getInstance() {
        return ResponseCache.Holder.INSTANCE;
    }

    public static class Holder {
        static ResponseCache INSTANCE = new ResponseCache();

        private Holder() {
        }
    }

    public void  remove(String placementId){
        cache.remove(placementId);
    }

    public void put(String adRequestId, AdRequestInfo adResponse) {
        cache.put(adRequestId,adResponse);
    }

    public AdRequestInfo get(String adRequestId) {

        // An empty or null id returns null without a lookup; put and remove do no such check.
        if (TextUtils.isEmpty(adRequestId))
            return null;

        return cache.get(adRequestId);
    }
}
