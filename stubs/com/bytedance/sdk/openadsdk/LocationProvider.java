// Stand-in for the Pangle/CSJ SDK interface LocationProvider: only the members this project calls.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
