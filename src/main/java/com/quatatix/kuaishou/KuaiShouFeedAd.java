/*
 * Wraps a KsFeedAd as a WMNativeAdData so the host can treat it as an express native ad. The
 * constructor registers an SDK listener. Clicks and impressions go to both the interaction
 * listener and the custom adapter, and a dislike tap becomes a call on the dislike callback.
 * render asks the SDK to build the view asynchronously and reports the outcome to the interaction
 * listener. Both listeners are set later through their setters and cleared by destroy.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsFeedAd;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;

import java.util.List;

public final class KuaiShouFeedAd extends WMNativeAdData {

    /**
     * Public and returned by getOriginNativeAdData. When it is null, no SDK listener is registered
     * and render does nothing.
     */
    public KsFeedAd feedAd;
    /**
     * Prefix added to each log message written by this class.
     */
    private String logTag = "KuaiShouExpressAdData";
    private AdInfo adInfo;
    private int channelId;
    private NativeAdInteractionListener interactionListener;
    /**
     * Set only through setDislikeInteractionCallback, which ignores null, and cleared by destroy.
     */
    private DislikeInteractionCallback dislikeCallback;

    public KuaiShouFeedAd(KsFeedAd feedAd, final WMCustomNativeAdapter customAdapter) {
        this.feedAd = feedAd;
        if (customAdapter != null) {
            adInfo = customAdapter.getAdInFo(this);
            channelId = customAdapter.getChannelId();
        }
        if (this.feedAd != null) {
            this.feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    WMLogUtil.d( logTag+"----------onAdClicked-----------");
                    // The adapter builds the AdInfo, so both must be present. The adapter
                    // notification below runs even when no host listener is set.
                    if (interactionListener != null && customAdapter != null) {
                        interactionListener.onADClicked(customAdapter.getAdInFo(KuaiShouFeedAd.this));
                    }
                    if (customAdapter != null) {
                        customAdapter.callNativeAdClick(KuaiShouFeedAd.this);
                    }
                }

                @Override
                public void onAdShow() {
                    WMLogUtil.d( logTag+"------onAdShow-----------");
                    if (interactionListener != null && customAdapter != null) {
                        interactionListener.onADExposed(customAdapter.getAdInFo(KuaiShouFeedAd.this));
                    }
                    if (customAdapter != null) {
                        customAdapter.callNativeAdShow(KuaiShouFeedAd.this);
                    }
                }

                @Override
                public void onDislikeClicked() {
                    WMLogUtil.d( logTag+"--------onDislikeClicked-----------");
                    if (dislikeCallback != null) {
                        // The SDK callback carries no details, so the host always receives the
                        // same three fixed arguments.
                        dislikeCallback.onSelected(0,"ks" ,true);
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    // The download tips dialog events are only logged, never forwarded.
                    WMLogUtil.d( logTag+"------onDownloadTipsDialogShow-----------");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    WMLogUtil.d( logTag+"-------onDownloadTipsDialogDismiss-----------");
                }
            });
        }
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public View getExpressAdView() {
        if (feedAd != null) {
            Context context = WindMillAd.sharedAds().getContext();
            return feedAd.getFeedView(context);
        }
        return null;
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (feedAd != null) {
            // Inverted because the SDK flag means sound on: mute true passes false.
            feedAd.setVideoSoundEnable(!mute);
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {

    }

    @Override
    public void bindViewForInteraction(Context context, View ingoreView, List<View> listContainerView, List<View> creativeViewList, View nativeVideoAdView) {

    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender nativeAdRender) {

    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    // Maps the Kuaishou material type to the pattern type
    @Override
    public int getAdPatternType() {
        // The mapping matches the draw wrapper. For example, material type 1 gives 4, type 3 gives
        // 3, and an unknown type or a null ad gives 0.
        if (feedAd != null) {

            if (feedAd.getMaterialType() == 2) {
                return  2;
            } else if (feedAd.getMaterialType() == 3) {
                return 3;
            }else if (feedAd.getMaterialType() == 1 || feedAd.getMaterialType() == 8) {
                return   4;
            }else {
                return 0;
            }
        }else  {
            return 0;
        }

    }

    @Override
    public int getInteractionType() {
        if (feedAd != null) {
            // Values other than 1 and 2 collapse to 0.
            int type =  feedAd.getInteractionType();

            if (type == 1) {
                return  1;
            }
            else if (type ==  2){
                return 2;
            }else {
                return 0;
            }

        }
        return 0;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
    }

    @Override
    public List<WMImage> getImageList() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {

    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        // A null callback keeps any earlier one, and the Activity argument is not read.
        if (callback != null) {
            dislikeCallback = callback;
        }

    }

    @Override
    public void render() {
        if (feedAd != null) {
            // The result arrives later in one of the two callbacks below, possibly after destroy
            // has run. That is why both callbacks check interactionListener again.
            feedAd.render(new KsFeedAd.AdRenderListener() {
                @Override
                public void onAdRenderSuccess(View view) {
                    if (feedAd == null || interactionListener == null) {
                        return;
                    }
                    WMLogUtil.d(logTag+"------onAdRenderSuccess----");
                    if (view != null) {
                        // A view not yet laid out reports 0 for width and height.
                        interactionListener.onADRenderSuccess(adInfo, view, view.getWidth(), view.getHeight());
                    } else {
                        interactionListener.onADRenderSuccess(adInfo, null, 0, 0);
                    }
                }

                @Override
                public void onAdRenderFailed(int code, String msg) {
                    if (interactionListener != null) {
                        // Whatever code and message the SDK gives, the listener receives
                        // WindMillError.ERROR_AD_PLAY together with the AdInfo cached in the
                        // constructor.
                        interactionListener.onADError(adInfo, WindMillError.ERROR_AD_PLAY);
                    }
                }
            });
        }

    }

    @Override
    public void destroy() {
        // feedAd keeps its SDK listener. After this, clicks and impressions still reach the custom
        // adapter, but nothing reaches the host listeners.
        dislikeCallback = null;
        interactionListener = null;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        if (listener != null) {
            interactionListener = listener;
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {

    }

    @Override
    public boolean isNativeDrawAd() {
        // Returns false, whereas KuaiShouDrawAd returns true.
        return false;
    }

    @Override
    public int getNetworkId() {
        return channelId;
    }

    @Override
    public Object getOriginNativeAdData() {
        return feedAd;
    }
}
