package com.quatatix.vivatb.splash;

/**
 * A splash ad that can shrink into a small "eye" view after it closes (held by the network adapter).
 */
public interface IWMSplashEyeAd {
}
