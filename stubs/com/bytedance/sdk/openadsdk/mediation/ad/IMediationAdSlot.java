// Stand-in for the Pangle/CSJ SDK interface IMediationAdSlot: a type only.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
}
