package com.quatatix.gdt;

import com.quatatix.vivatb.splash.IWMSplashEyeAd;

/**
 * Type of GDTSplashAdAdapter.splashEyeAd; the splash-eye (zoom out) mode is not supported, so no
 * instance is ever made and getSplashEyeAd returns null.
 */
public abstract class SplashEyeAdHolder implements IWMSplashEyeAd {
}
