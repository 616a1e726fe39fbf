package com.quatatix.vivatb;

/**
 * Init options for WindMillAd.startWithAppId: the privacy controller handed to the networks.
 */
public class WMAdConfig {

    private final WMCustomController customController;

    public WMAdConfig(WMCustomController customController) {
        // The controller reference is stored as given and may be null.
        this.customController = customController;
    }

    public WMCustomController getCustomController() {
        return customController;
    }
}
