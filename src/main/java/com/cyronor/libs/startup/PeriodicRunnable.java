package com.cyronor.libs.startup;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyronor.libs.core.AdsState;
import com.cyronor.libs.core.AppContextHolder;
import com.cyronor.libs.platform.PlatformUtils;
import com.cyronor.openads.SVAdsSdkInterstitial;
import com.garlenor.app.activity.MainActivity;
import com.garlenor.app.model.XingheAds;
import com.quatatix.vivatb.WindMillError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's interstitial, every 30 s while MainActivity is resumed: loads one when none is
 * loaded, and shows a ready one while today's count is below the ads-config's daily limit.
 */
public final class PeriodicRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public PeriodicRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!AdsState.isAdsEnabled()) {
            return;
        }
        XingheAds ads = AdsState.getXingheAds();
        // With no ad, this tick only creates one and starts loading it; showing waits for a later
        // tick.
        if (AdsState.interstitialAd == null) {
            if (ads.interstitialId == null || ads.interstitialId.isEmpty()) {
                return;
            }
            SVAdsSdkInterstitial ad = new SVAdsSdkInterstitial(ads.interstitialId);
            ad.setListener(new SVAdsSdkInterstitial.Listener() {
                @Override
                public void onAdLoaded() {
                    AdsState.interstitialReady = true;
                }

                @Override
                public void onAdFailed(WindMillError error) {
                    PlatformUtils.logInfo("Interstitial", "load failed: " + error);
                    AdsState.interstitialReady = false;
                    // Clearing the ad after a failure or a close makes the next tick load a new
                    // one.
                    AdsState.interstitialAd = null;
                }

                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClosed() {
                    AdsState.interstitialReady = false;
                    AdsState.interstitialAd = null;
                }
            });
            AdsState.interstitialAd = ad;
            ad.loadAd();
            return;
        }
        // Both the listener's flag and the SDK must report the ad as ready.
        if (!AdsState.interstitialReady || !AdsState.interstitialAd.isReady()) {
            return;
        }
        int count = AdsState.getDailyAdCount("interstitial");
        // A limit of 0 means no interstitial is ever shown.
        if (count >= ads.interstitialDailyLimit) {
            PlatformUtils.logInfo("Interstitial", "daily limit reached: " + count);
            return;
        }
        // Cleared before showing so that a later tick cannot show the same ad again.
        AdsState.interstitialReady = false;
        AdsState.interstitialAd.show(activity);
        Context context = AppContextHolder.instance.appContext;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Stored as "yyyyMMdd:N". The count rises when the show is requested, not when the ad
        // closes.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("xinghe_ad_count_interstitial", today + ":" + (count + 1)).apply();
    }
}
