package com.quatatix.vivatb;

import java.util.List;

/**
 * The ad networks an app wants initialised at start-up (WindMillAd.setInitNetworkConfig).
 */
public class WMNetworkConfig {

    private final List<WMAdnInit> adnInitConfigList;

    public WMNetworkConfig(List<WMAdnInit> adnInitConfigList) {
        // The list is kept by reference, with no copy or null check, so later changes the app
        // makes to it show through.
        this.adnInitConfigList = adnInitConfigList;
    }

    public List<WMAdnInit> getAdnInitConfigList() {
        return adnInitConfigList;
    }

    /** One network to initialise: its channel id and the app id and key registered with it. */
    public interface WMAdnInit {
        int getAdnId();

        String getAppId();

        String getAppKey();
    }

    /** A network init that was started, kept until the next load reports it (platform_aggre_init). */
    public static class WMInnerAdnInit {
        private final int adnId;
        private final String appId;
        private final String version;

        /**
         * The record of one started network init: its channel id, app id and version string.
         */
        public WMInnerAdnInit(int adnId, String appId, String version) {
            this.adnId = adnId;
            this.appId = appId;
            this.version = version;
        }

        public int getAdnId() {
            return adnId;
        }

        public String getAppId() {
            return appId;
        }

        public String getVersion() {
            return version;
        }
    }
}
