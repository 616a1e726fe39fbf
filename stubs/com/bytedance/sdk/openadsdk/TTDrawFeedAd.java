// Stand-in for the Pangle/CSJ SDK interface TTDrawFeedAd: a type only.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
