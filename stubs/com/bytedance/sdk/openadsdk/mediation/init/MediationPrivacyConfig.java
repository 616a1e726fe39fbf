// Stand-in for the Pangle/CSJ SDK (mediation layer) class MediationPrivacyConfig: only the members this project calls.
package com.bytedance.sdk.openadsdk.mediation.init;

public class MediationPrivacyConfig implements IMediationPrivacyConfig {
    public boolean isCanUseOaid() {
        return true;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }
}
