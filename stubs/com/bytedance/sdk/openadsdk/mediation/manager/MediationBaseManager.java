// Stand-in for the Pangle/CSJ SDK (mediation layer) MediationBaseManager: only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationBaseManager {
    /** The eCPM info of the ad that was shown; null before the show. */
    MediationAdEcpmInfo getShowEcpm();

    boolean isReady();

    void destroy();
}
