package com.quatatix.gromore;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.quatatix.toutiao.ExpressAdWrapper;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;

/**
 * A GroMore express draw ad: ExpressAdWrapper over the feed ad's express render, which also
 * passes the show eCPM and the bid report on when the ad is shown.
 */
public final class GroNativeAdData extends ExpressAdWrapper {
    private final TTDrawFeedAd drawAd;
    private final PathChainReport report;

    public GroNativeAdData(TTDrawFeedAd drawAd, WMCustomNativeAdapter adapter, PathChainReport report) {
        super(drawAd, adapter);
        this.drawAd = drawAd;
        this.report = report;
        // The protected base constructor registers no listener, so events reach the wrapper only
        // through this render listener.
        drawAd.setExpressRenderListener(events());
    }

    @Override
    protected void onShown() {
        // The eCPM is read at show time, so it is the one the mediation layer gives for the ad
        // shown. A null info gives null.
        adapter.setGroEcpm(ExpressAdFactory.toGroEcpm(drawAd.getMediationManager().getShowEcpm()));
        // The bid report goes out with the show, after the eCPM is set.
        AdShowReporter.reportShow(adapter, report);
    }

    @Override
    public void render() {
        drawAd.render();
    }

    @Override
    public void destroy() {
        drawAd.destroy();
        // Cleared so no app callback follows destroy.
        interactionListener = null;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null) {
            drawAd.getDislikeDialog(activity).setDislikeInteractionCallback(dislike(callback));
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return true;
    }
}
