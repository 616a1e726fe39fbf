// Stand-in for the Tencent GDT SDK class UnifiedInterstitialAD: only the members this project calls.
// The show renders a plain view over the activity (its close mark closes the ad): the half-screen
// ad a centred view of half the screen, the full-screen ad one that fills it. An ad shows only in
// the mode it was loaded for (loadAD: show, loadFullScreenAD: showFullScreenAD).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.AdCore;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD extends AdCore {
    private final UnifiedInterstitialADListener listener;
    private View view;
    private boolean fullScreen;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> tags) {
        super(posId);
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> tags, String token) {
        this(activity, posId, listener, tags);
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * Video duration limits are ignored here; the GDT SDK uses them, in seconds, to limit which
     * video ads it fills.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD() {
        fullScreen = false;
        load(error -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
                listener.onVideoCached();
                listener.onRenderSuccess();
            }
        });
    }

    public void loadFullScreenAD() {
        loadAD();
        fullScreen = true;
    }

    public void show(Activity activity) {
        show(activity, false);
    }

    private void show(Activity activity, boolean full) {
        if (!isValid() || shown || full != fullScreen) {
            MAIN.post(() -> listener.onNoAD(new AdError(4014, "ad not loaded for this mode, expired or already shown")));
            return;
        }
        shown = true;
        view = render((ViewGroup) activity.findViewById(android.R.id.content), listener::onADClicked, listener::onADClosed);
        if (!full) {
            int side = activity.getResources().getDisplayMetrics().widthPixels / 2;
            view.setLayoutParams(new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        }
        MAIN.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, true);
    }

    /** Removes the shown view without a callback. */
    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void destroy() {
        loaded = false;
    }
}
