/*
 * Shows a splash ad later, from a posted task. When run, it takes the IWMCustomSplashEvent stored
 * as the tag of the shared static container, if there is one, and binds it to the adapter. It then
 * asks the adapter to show into that container with the strategy's server parameters.
 */
package com.quatatix.vivatb.custom;

import android.app.Activity;

import com.quatatix.vivatb.strategy.AdStrategy;

import java.lang.ref.WeakReference;

class AdShowRunnable implements Runnable {
    final WMCustomSplashAdapter adapter;
    final Activity activity;
    final AdStrategy strategy;

    public AdShowRunnable(WMCustomSplashAdapter adapter, Activity activity, AdStrategy strategy) {
        this.adapter = adapter;
        this.activity = activity;
        this.strategy = strategy;
    }

    @Override
    public void run() {
        try {

            // Binding happens before showAd, so callbacks fired during showing already reach the
            // tagged listener. A missing or wrongly typed tag just leaves the previous eventRef in
            // place.
            if (WMCustomSplashAdapter.aPageVGroup != null && WMCustomSplashAdapter.aPageVGroup.getTag() != null && WMCustomSplashAdapter.aPageVGroup.getTag() instanceof IWMCustomSplashEvent) {
                WMCustomSplashAdapter.setEventRef(adapter, new WeakReference<>((IWMCustomSplashEvent) WMCustomSplashAdapter.aPageVGroup.getTag()));
            }
            adapter.showAd(activity, WMCustomSplashAdapter.aPageVGroup, strategy.getServerParameters());

        } catch (Throwable exception) {


        }
    }
}
