package com.cyronor.openads;

import android.app.Activity;

import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.common.AdContext;

/** The app's interstitial ad: one placement, loaded and shown through the SDK's AdContext. */
public class SVAdsSdkInterstitial {
    private final AdContext adContext;
    private Listener listener;

    public SVAdsSdkInterstitial(String placementId) {
        // The request is built once, so every load and show reuses this one AdContext.
        adContext = new AdContext(new WindMillAdRequest(placementId, 4, WindMillAd.getUserId(), null));
        // The listener is read at each event, so events before setListener are dropped and it can
        // be swapped later.
        adContext.setListener(new AdContext.AdListener() {
            @Override
            public void onAdReady() {
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onAdFailed(WindMillError error) {
                if (listener != null) listener.onAdFailed(error);
            }

            @Override
            public void onAdShown() {
                if (listener != null) listener.onAdShown();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onAdReward(boolean rewarded) {
            }
        });
    }

    /**
     * Null stops forwarding without touching the ad.
     */
    public void setListener(Listener l) {
        this.listener = l;
    }

    public void loadAd() {
        adContext.loadAd();
    }

    public boolean isReady() {
        return adContext.isReady();
    }

    public void show(Activity activity) {
        adContext.showAd(activity, null);
    }

    /**
     * Clicks and rewards are not forwarded; only these four events reach the listener.
     */
    public interface Listener {
        void onAdLoaded();

        void onAdFailed(WindMillError error);

        void onAdShown();

        void onAdClosed();
    }
}
