// Stand-in for the Pangle/CSJ SDK interface TTNativeExpressAd: only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd extends TTClientBidding {
    void destroy();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    /** The view's close control opens the dislike choice. */
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    /** Renders the ad's view; the listener gets it in onRenderSuccess, onAdShow once it is on screen. */
    void render();

    View getExpressAdView();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
