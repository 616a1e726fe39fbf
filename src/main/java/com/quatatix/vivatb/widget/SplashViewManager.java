/*
 * Chooses and shows the splash template for a native ad. show reads the manager's template id,
 * builds the matching SplashBaseView at the stored size, starts its countdown and puts it in the
 * given container in place of anything already there. Only the id "2002001" has a template. An
 * unknown or empty id, a null container or any exception becomes an adapter play error, and
 * reportError passes at most one such error per manager to the listener.
 */
package com.quatatix.vivatb.widget;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.Map;

public class SplashViewManager extends AdViewManager {
    private int width;
    private int height;

    public SplashViewManager(int width, int height, WMNativeAdData nativeAdData, Map<String, Object> map,
                             ViewInteractionListener listener) {
        super(nativeAdData, map, listener);
        this.width = width;
        this.height = height;
    }


    /**
     * Set by the first reportError so that later failures on this manager are dropped.
     */
    private boolean errorReported = false;

    public void show(ViewGroup viewGroup) {
        try {
            if (viewGroup != null) {
                String nativeSplashId = getNativeTemplateId();
                WMAdapterError err;
                if (!TextUtils.isEmpty(nativeSplashId)) {
                    SplashBaseView splashView;
                    // The countdown starts before the view is attached, and removeAllViews clears
                    // earlier content so the splash is the container's only child.
                    switch (nativeSplashId) {
                        case "2002001":
                            splashView = new SplashView_2002001(viewGroup.getContext(), this.width, this.height, this);
                            splashView.startCountDown();
                            viewGroup.removeAllViews();
                            viewGroup.addView(splashView);
                            break;
                        default:
                            err = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "nativeTemplateId is not find");
                            reportError(err);
                            break;
                    }
                } else {
                    err = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "nativeTemplateId is null");
                    reportError(err);
                }
            } else {
                WMAdapterError err = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "show splashView is null");
                reportError(err);
            }
        } catch (Exception e) {
            WMAdapterError err = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),
                    UiHelper.appendErrorMessage(e, new StringBuilder("show viewGroup is null ")));
            reportError(err);
        }
    }

    private void reportError(WMAdapterError error){
        if(!errorReported){
            errorReported = true;
            if(this.listener!=null){
                this.listener.onAdShowError(error);
            }
        }
    }
}
