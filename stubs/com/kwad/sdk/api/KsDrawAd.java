// Stand-in for the Kuaishou SDK class KsDrawAd: only the members this project calls.
// Its view reports the show and the video start once on screen, and a click on tap.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends BaseKSAd {
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    KsDrawAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoSoundEnable(boolean enable) {
    }

    /**
     * Video.
     */
    public int getMaterialType() {
        return 1;
    }

    /**
     * Opens a landing page.
     */
    public int getInteractionType() {
        return 2;
    }

    /**
     * One view per ad, made on the first call.
     */
    public View getDrawView(Context context) {
        if (view == null) {
            view = adView(context, () -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        return view;
    }
}
