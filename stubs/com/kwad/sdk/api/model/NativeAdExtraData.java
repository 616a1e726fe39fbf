// Stand-in for the Kuaishou SDK class NativeAdExtraData: only the members this project calls.
// The stand-in's ads have no shake interaction, so the setting has no effect.
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    public void setEnableShake(boolean enableShake) {
    }
}
