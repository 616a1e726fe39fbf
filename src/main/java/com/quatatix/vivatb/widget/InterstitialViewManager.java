package com.quatatix.vivatb.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quatatix.vivatb.R;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.Map;

/**
 * Shows a native ad as an interstitial: starts the template Activity of the template id, which
 * reads this manager through getBaseControl().
 */
public class InterstitialViewManager extends AdViewManager {
    /**
     * Static so the started Activity can reach this manager. Only one is held: the last show
     * replaces it.
     */
    private static AdViewManager baseControl;
    private final Activity activity;
    private String tips;

    public InterstitialViewManager(Activity activity, WMNativeAdData nativeAdData, Map<String, Object> map,
                                   ViewInteractionListener listener) {
        super(nativeAdData, map, listener);
        this.activity = activity;
    }

    public static AdViewManager getBaseControl() {
        return baseControl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void show() {
        String error;
        try {
            String templateId = getNativeTemplateId();
            if (activity == null) {
                error = "show activity is null";
            } else if (TextUtils.isEmpty(templateId)) {
                error = "nativeTemplateId is null";
            } else if ("4102001".equals(templateId)) {
                // Set before startActivity so the Activity finds it when it is created.
                baseControl = this;
                activity.startActivity(new Intent(activity, InterstitialView_4102001.class).putExtra("tips", tips));
                // Called right after startActivity, which is when the transition applies.
                activity.overridePendingTransition(R.anim.tobid_enter_anim, R.anim.tobid_exit_anim);
                return;
            } else {
                error = "nativeTemplateId is not find";
            }
        } catch (Exception e) {
            error = "show interstitial " + e.getMessage();
        }
        // Every failure path ends here with the play error code; success returns earlier.
        if (listener != null) {
            listener.onAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), error));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared only if it still points here, so destroying an older manager keeps a newer one
        // reachable.
        if (baseControl == this) {
            baseControl = null;
        }
    }
}
