// Stand-in for the Pangle/CSJ SDK (mediation layer) MediationAdEcpmInfo: only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {
    String getSdkName();

    String getSlotId();

    String getEcpm();
}
