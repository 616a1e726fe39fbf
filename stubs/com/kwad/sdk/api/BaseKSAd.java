// Stand-in for the Kuaishou SDK ad base BaseKSAd: only the members this project calls.
// The bid and loss reports are kept in public fields, where a test can read them.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.HashMap;
import java.util.Map;

public class BaseKSAd {
    private final int ecpm;
    private final long llsid = System.nanoTime();
    public long bidEcpm;
    public long lossBidEcpm;
    public int exposureFailedCode = -1;
    public AdExposureFailedReason exposureFailedReason;

    BaseKSAd(KsScene scene) {
        ecpm = scene.ecpm();
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("llsid", llsid);
        return info;
    }

    public int getECPM() {
        return ecpm;
    }

    public void setBidEcpm(long bidEcpm, long lossBidEcpm) {
        this.bidEcpm = bidEcpm;
        this.lossBidEcpm = lossBidEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }

    /**
     * A plain ad view: a click runs onClick, and onShow runs on the main Looper once it is on screen.
     */
    static View adView(Context context, Runnable onShow, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> onClick.run());
        whenShown(view, onShow);
        return view;
    }

    static void whenShown(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            KsAdSDK.MAIN.post(onShow);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                KsAdSDK.MAIN.post(onShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
