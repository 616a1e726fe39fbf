// Stand-in for the Kuaishou SDK class KsFeedAd (template feed ad): only the members this project calls.
// Its view reports the show once on screen and a click on tap.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends BaseKSAd {
    private AdInteractionListener listener;
    private View view;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface AdRenderListener {
        void onAdRenderSuccess(View view);

        void onAdRenderFailed(int code, String msg);
    }

    KsFeedAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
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
    public View getFeedView(Context context) {
        if (view == null) {
            view = adView(context, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
        }
        return view;
    }

    public void render(AdRenderListener renderListener) {
        KsAdSDK.MAIN.post(() -> renderListener.onAdRenderSuccess(getFeedView(KsAdSDK.context)));
    }
}
