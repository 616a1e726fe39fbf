// Stand-in for the Tencent GDT SDK class SplashAD: only the members this project calls.
// showAd renders a plain view in the container that counts down 5 seconds (or is skipped with its
// close mark) and is then dismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.AdCore;
import com.qq.e.comm.util.AdError;

public class SplashAD extends AdCore {
    private final SplashADZoomOutListener listener;
    private boolean dismissed;

    /**
     * fetchDelay is ignored here; the GDT SDK gives up the fetch and reports no ad after this many
     * milliseconds.
     */
    public SplashAD(Context context, String posId, SplashADZoomOutListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADZoomOutListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        load(error -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADLoaded(expireAt);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!isValid() || shown) {
            MAIN.post(() -> listener.onNoAD(new AdError(4014, "ad not loaded or already shown")));
            return;
        }
        shown = true;
        final View view = render(container, listener::onADClicked, this::dismiss);
        MAIN.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        for (int i = 5; i >= 0; i--) {
            final long left = i * 1000L;
            MAIN.postDelayed(() -> {
                if (dismissed) {
                    return;
                }
                if (left > 0) {
                    listener.onADTick(left);
                } else {
                    container.removeView(view);
                    dismiss();
                }
            }, 5000 - left);
        }
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
