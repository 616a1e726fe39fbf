// Stand-in for the Pangle/CSJ SDK (mediation layer) interface IMediationPrivacyConfig: a type only.
package com.bytedance.sdk.openadsdk.mediation.init;

public interface IMediationPrivacyConfig {
}
