package com.quatatix.vivatb;

public class WMAdnInitConfig implements WMNetworkConfig.WMAdnInit {

    private final Integer adnId;
    private final String appId;
    private final String appKey;

    public WMAdnInitConfig(Integer adnId, String appId, String appKey) {
        this.adnId = adnId;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public int getAdnId() {
        // Unboxes adnId, so a null id given to the constructor throws NullPointerException here,
        // not at construction.
        return adnId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }
}
