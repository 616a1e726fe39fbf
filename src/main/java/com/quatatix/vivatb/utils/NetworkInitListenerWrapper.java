package com.quatatix.vivatb.utils;

import com.quatatix.vivatb.WMNetworkInitListener;

/**
 * Passes the network init events on to the app's listener, which may be null.
 */
public class NetworkInitListenerWrapper implements WMNetworkInitListener {

    private final WMNetworkInitListener listener;

    /**
     * The listener may be null; each callback checks it, so adapters can call the wrapper without
     * checking.
     */
    public NetworkInitListenerWrapper(WMNetworkInitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNetworkInitBefore(int networkId, Object appId) {
        if (listener != null) {
            // Events are passed on unchanged and on the caller's thread.
            listener.onNetworkInitBefore(networkId, appId);
        }
    }

    @Override
    public void onNetworkInitSuccess(int networkId) {
        if (listener != null) {
            listener.onNetworkInitSuccess(networkId);
        }
    }

    @Override
    public void onNetworkInitFailed(int networkId, int code, String message) {
        if (listener != null) {
            listener.onNetworkInitFailed(networkId, code, message);
        }
    }
}
