package com.quatatix.vivatb;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One ad request: the mediation placement, the ad type (1 reward, 2 splash, 4 interstitial,
 * 5 native, 7 banner), the user and the load options. Each load gets a new load id.
 */
public class WindMillAdRequest {
    private final String placementId;
    private final int adType;
    private final String userId;
    private final Map<String, Object> options;
    private String loadId;
    /** When true, the adapter does not load for this request. */
    public boolean isLoadToOut;

    public WindMillAdRequest(String placementId, int adType, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.adType = adType;
        this.userId = userId;
        // A null options map is replaced, so getOptions never returns null.
        this.options = options != null ? options : new HashMap<String, Object>();
        // A load id exists from construction. AdContext.loadAd takes a new one for every load.
        newLoadId();
    }

    public void newLoadId() {
        // A random UUID, so the ids of separate loads do not repeat in practice.
        loadId = UUID.randomUUID().toString();
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getAdType() {
        return adType;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getLoadId() {
        return loadId;
    }

    /** Ad items asked for (native): one. */
    public int getAdCount() {
        return 1;
    }
}
