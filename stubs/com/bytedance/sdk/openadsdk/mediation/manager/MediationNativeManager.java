// Stand-in for the Pangle/CSJ SDK (mediation layer) MediationNativeManager: only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationNativeManager extends MediationBaseManager {
    /** Whether the ad network renders this native ad itself (express) rather than the app. */
    boolean isExpress();
}
