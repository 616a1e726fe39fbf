/*
 * Wraps a KsDrawAd from the Kuaishou SDK as a WMNativeAdData so the host can handle it like its
 * other native ads. The constructor registers one SDK listener. Clicks and impressions go to the
 * interaction listener, when set, and also to the custom adapter. Playback events go to the media
 * listener. Both listeners arrive later through their setters, are read by the callbacks and
 * render, and are cleared by destroy.
 */
package com.quatatix.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwad.sdk.api.KsDrawAd;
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

public final class KuaiShouDrawAd extends WMNativeAdData {
    /**
     * Public and also returned by getOriginNativeAdData. When it is null, no SDK listener is
     * registered, getExpressAdView returns null, both type getters return 0, and render and
     * setVideoMute do nothing.
     */
    public KsDrawAd drawAd;
    /**
     * Taken once in the constructor and read only by render. The click and show callbacks ask the
     * adapter for a fresh AdInfo on each event.
     */
    private AdInfo adInfo;
    private int channelId;
    /**
     * Set only through setInteractionListener, which ignores null, and cleared by destroy. Each
     * callback checks it for null because SDK events can arrive before it is set or after destroy.
     */
    private NativeAdInteractionListener interactionListener;
    private NativeADMediaListener mediaListener;
    public KuaiShouDrawAd(KsDrawAd drawAd, final WMCustomNativeAdapter customAdapter) {
        this.drawAd = drawAd;
        if (customAdapter != null) {
            adInfo = customAdapter.getAdInFo(this);
            channelId = customAdapter.getChannelId();
        }
        if (this.drawAd != null) {
            this.drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {

                @Override
                public void onAdClicked() {
                    WMLogUtil.d(WMLogUtil.TAG, "----------onAdClicked-----------");
                    // The adapter builds the AdInfo, so the host listener is skipped when either
                    // one is missing. The adapter notification below runs whether or not a host
                    // listener is set.
                    if (interactionListener != null && customAdapter != null) {
                        interactionListener.onADClicked(customAdapter.getAdInFo(KuaiShouDrawAd.this));
                    }
                    if (customAdapter != null) {
                        customAdapter.callNativeAdClick(KuaiShouDrawAd.this);
                    }
                }

                @Override
                public void onAdShow() {
                    WMLogUtil.d(WMLogUtil.TAG, "---------------onAdShow-----------");
                    if (interactionListener != null && customAdapter != null) {
                        interactionListener.onADExposed(customAdapter.getAdInFo(KuaiShouDrawAd.this));
                    }
                    if (customAdapter != null) {
                        customAdapter.callNativeAdShow(KuaiShouDrawAd.this);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayStart");
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayPause");
                    if (mediaListener != null) {
                        mediaListener.onVideoPause();
                    }

                }

                @Override
                public void onVideoPlayResume() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayResume");
                    if (mediaListener != null) {
                        mediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayComplete");
                    if (mediaListener != null) {
                        mediaListener.onVideoCompleted();
                    }
                }


                @Override
                public void onVideoPlayError() {
                    WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayError");
                    if (mediaListener != null) {
                        // This SDK callback has no parameters, so the media listener always
                        // receives the fixed WindMillError.ERROR_AD_PLAY.
                        mediaListener.onVideoError(WindMillError.ERROR_AD_PLAY);
                    }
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
        if (drawAd != null) {
            // This getter takes no context argument, so the view is built with the context held by
            // WindMillAd.sharedAds().
            Context context = WindMillAd.sharedAds().getContext();
            return drawAd.getDrawView(context);
        }
        return null;
    }

    @Override
    public void setVideoMute(boolean mute) {
        if (drawAd != null) {
            // The SDK flag means sound on, so it is the inverse of mute: setVideoMute(true) passes
            // false.
            drawAd.setVideoSoundEnable(!mute);
        }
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
        // Material types 2 and 3 keep their numbers, and 1 and 8 both become 4. For example, type
        // 8 returns 4, while type 5 or a missing ad returns 0.
        if (drawAd != null) {

            if (drawAd.getMaterialType() == 2) {
                return  2;
            } else if (drawAd.getMaterialType() == 3) {
                return 3;
            }else if (drawAd.getMaterialType() == 1 || drawAd.getMaterialType() == 8) {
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
        if (drawAd != null) {
            // Only 1 and 2 pass through unchanged. Any other SDK value is reported as 0, the same
            // as when no ad is held.
            int type =  drawAd.getInteractionType();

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
    public void bindImageViews(final Context context, List<ImageView>  imageViews, int imageWidth) {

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
    public void setDownloadListener(AppDownloadListener listener) {

    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {

    }

    @Override
    public void render() {
        // Does nothing unless setInteractionListener was called first. Success is reported within
        // this call, with no SDK render step. A null view is still reported as success, with size
        // 0 by 0.
        if (interactionListener != null && drawAd != null) {
            View view = drawAd.getDrawView(WindMillAd.sharedAds().getContext());
            if (view != null) {
                // A view that Android has not laid out yet reports 0 for both width and height.
                interactionListener.onADRenderSuccess(adInfo, view, view.getWidth(), view.getHeight());
            } else {
                interactionListener.onADRenderSuccess(adInfo, null, 0, 0);
            }
        }
    }

    @Override
    public void destroy() {
        // Only the listeners are dropped. drawAd keeps its SDK listener, so later events still
        // reach the custom adapter but no longer reach the host listeners.
        interactionListener = null;
        mediaListener = null;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null argument leaves the current listener in place; only destroy removes it.
        if (listener != null) {
            interactionListener = listener;
        }
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
        if (listener != null) {
            mediaListener = listener;
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return true;
    }

    @Override
    public int getNetworkId() {
        return channelId;
    }

    @Override
    public Object getOriginNativeAdData() {
        return drawAd;
    }
}
