// Stand-in for the Kuaishou SDK class KsNativeAd (self-render ad): only the members this project calls.
// A video ad that opens a landing page; the registered views report the show once on screen and clicks on tap.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.List;

public class KsNativeAd extends BaseKSAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    KsNativeAd(KsScene scene) {
        super(scene);
    }

    public String getAppName() {
        return "Sample App";
    }

    public String getAdDescription() {
        return "Sample ad description";
    }

    public String getActionDescription() {
        return "Open";
    }

    public int getMaterialType() {
        return 1;
    }

    public int getInteractionType() {
        return 2;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        View video = new View(context);
        video.setBackgroundColor(Color.BLACK);
        return video;
    }

    public void registerViewForInteraction(View container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        whenShown(container, () -> listener.onAdShow(this));
    }
}
