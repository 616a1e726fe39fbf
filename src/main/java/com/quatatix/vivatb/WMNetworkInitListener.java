package com.quatatix.vivatb;

/**
 * Told about each ad network's initialisation (WindMillAd.setNetworkInitListener).
 */
public interface WMNetworkInitListener {
    /**
     * Called before the network's init starts, with the app id it is given.
     */
    void onNetworkInitBefore(int networkId, Object appId);

    void onNetworkInitSuccess(int networkId);

    void onNetworkInitFailed(int networkId, int code, String message);
}
