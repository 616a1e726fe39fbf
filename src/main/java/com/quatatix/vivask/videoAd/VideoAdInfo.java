/*
 * Stores how a video ad's creative is shown and where clicks lead. Width, height, interaction type
 * and creative resource are fixed at construction. The deeplink, config, progress and callback can
 * be set later. VideoAdConfig.createViewInfo builds it with 768x1024 and the unit's landing page,
 * deeplink and resource. Serializable, so the values can be passed as a single object.
 */
package com.quatatix.vivask.videoAd;

import com.quatatix.vivask.base.ImageLoadListener;
import com.quatatix.vivask.base.models.BaseAdUnit;
import com.quatatix.vivask.base.views.CreativeResource;

import java.io.Serializable;

public class VideoAdInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    private final CreativeResource creativeView;
    private final int width;
    private final int height;
    private String title;
    private VideoAdConfig videoConfig;
    private final int interactionType;
    /**
     * Receives the start and close events through VideoAdCallback once setListener has been
     * called.
     */
    private VideoAdCallback listener;
    /**
     * Stored exactly as given; setProgress does no range check.
     */
    private int progress;
    private boolean started = false;
    private String deeplinkUrl;
    private String landingPage;

    public CreativeResource getCreativeView() {
        return this.creativeView;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private void prepareUnit(BaseAdUnit adUnit, String placementId, String ext, ImageLoadListener imageLoad) {
    }

    public void setVideoConfig(VideoAdConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setListener(VideoAdCallback listener) {
        this.listener = listener;
    }

    /**
     * The deeplink can be replaced after construction, but the landing page can only be set in the
     * constructor.
     */
    public void setDeeplinkUrl(String deepLinkUrl) {
        this.deeplinkUrl = deepLinkUrl;
    }

    /**
     * Constructor for creating a video VideoAdInfo.
     */
    public VideoAdInfo(int width, int height, int interactionType
            , String landingPage, String deepLinkUrl, CreativeResource creativeView) {
        // landingPage comes before deepLinkUrl in the parameters, which matches the order
        // createViewInfo passes them.
        this.width = width;
        this.height = height;
        this.interactionType = interactionType;
        this.deeplinkUrl = deepLinkUrl;
        this.landingPage = landingPage;
        this.creativeView = creativeView;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Lets a listener react to the two video events: playback starting and the video closing.
     */
    public interface VideoAdCallback {

        void onVideoStart();

        void onVideoClose();
    }
}
