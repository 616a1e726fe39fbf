package com.quatatix.vivatb.base;

/** Marks a controller of native ads. */
public interface WMAdNativeConnector extends WMAdBaseConnector {
}
