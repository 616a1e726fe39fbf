// Stand-in for the Tencent GDT SDK class RewardVideoAD: only the members this project calls.
// showAD renders a plain view over the activity; the video "plays" for one second, then completes
// and rewards (the server-side verification options are logged with the reward); its close mark
// closes the ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.AdCore;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD extends AdCore {
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verification;

    /**
     * volumeOn is ignored in this stub because nothing plays; the GDT SDK uses it to start the
     * video with sound on or off.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        super(posId);
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener, volumeOn);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verification = options;
    }

    public void loadAD() {
        load(error -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (!isValid() || shown) {
            MAIN.post(() -> listener.onError(new AdError(5002, "ad not loaded, expired or already shown")));
            return;
        }
        shown = true;
        final View view = render((ViewGroup) activity.findViewById(android.R.id.content), listener::onADClick, listener::onADClose);
        MAIN.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        MAIN.postDelayed(() -> {
            if (view.getParent() == null) {
                return;
            }
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            if (verification != null) {
                Log.i("GDT", "reward verify " + reward + " userId=" + verification.userId + " customData=" + verification.customData);
            }
            listener.onReward(reward);
        }, 1000);
    }
}
