/*
 * Adapts one WindNativeAdData from the ad network to the WMNativeAdData type that the mediation
 * layer renders and controls. Getters, video controls and view binding are forwarded to the
 * wrapped ad, and a default is returned when it is null. Network callbacks are passed on to the
 * media or interaction listener stored on this wrapper. Ad lifecycle events (exposure, click,
 * error, detail page) are also reported back to the owning WMCustomNativeAdapter. Listeners are
 * read when each callback fires, so they must be set before events arrive. destroy releases the
 * wrapped ad and clears both listeners.
 */
package com.quatatix.sigmob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatatix.vivasg.WindAdError;
import com.quatatix.vivasg.natives.AdAppInfo;
import com.quatatix.vivasg.natives.NativeADEventListener;
import com.quatatix.vivasg.natives.WindNativeAdData;
import com.quatatix.vivask.base.models.SigImage;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.quatatix.vivatb.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * NativeAdLoadListener creates one instance per loaded ad and passes in the loader's adapter.
 * Either constructor argument may be null, and each method that uses one checks it first.
 */
public final class AdapterNativeAdWrapper extends WMNativeAdData {
    private final WindNativeAdData adData;
    private final WMCustomNativeAdapter adapter;
    /**
     * Stays null until setMediaListener is given a non-null value; while null, relayed video
     * events are dropped.
     */
    private NativeADMediaListener mediaListener;
    /**
     * Set only by setInteractionListener; exposure, error and click events still reach the adapter
     * when this is null.
     */
    private NativeAdInteractionListener interactionListener;

    public AdapterNativeAdWrapper(WMCustomNativeAdapter adapter, WindNativeAdData data) {
        this.adapter = adapter;
        this.adData = data;
    }

    /**
     * Left empty; views are built and filled in connectAdToView.
     */
    @Override
    public final void render() {

    }

    /**
     * Returns null when there is no wrapped ad or when it has no app info; otherwise copies the
     * app info fields into a WMNativePrivacyInfo.
     */
    @Override
    public final AppInfo getAppInfo() {
        if (adData == null) {
            return null;
        }

        AdAppInfo SigmobInfo = adData.getAdAppInfo();
        if (SigmobInfo == null) {
            return null;
        }

        return new WMNativePrivacyInfo(SigmobInfo.getAppName(),
                SigmobInfo.getVersionName(),
                SigmobInfo.getAppSize(),
                "",
                SigmobInfo.getAuthorName(),
                SigmobInfo.getPrivacyAgreementUrl(),
                SigmobInfo.getPermissions(),
                SigmobInfo.getPermissionsUrl(),
                SigmobInfo.getDescriptionUrl());
    }

    /**
     * The network's interaction type is returned unchanged, unlike the pattern type, which
     * getAdPatternType remaps; 0 means there is no wrapped ad.
     */
    @Override
    public final int getInteractionType() {
        if (adData == null) {
            return 0;
        }

        return adData.getInteractionType();
    }

    /**
     * No interaction widget is supplied for any size, font or listener.
     */
    @Override
    public final View getInteractionWidgetView(int width, int height, int fontSize, WMNativeAdData.AdShakeViewListener listener) {
        return null;
    }

    /**
     * The network id comes from the adapter's channel id, so it is 0 when the wrapper was built
     * without an adapter.
     */
    @Override
    public final int getNetworkId() {
        if (this.adapter == null) {
            return 0;
        }
        return this.adapter.getChannelId();
    }

    /**
     * Video controls here and in pause, resume and stop do nothing when there is no wrapped ad.
     */
    @Override
    public final void startVideo() {
        if (adData == null) {
            return;
        }

        adData.startVideo();
    }

    @Override
    public final void pauseVideo() {
        if (adData == null) {
            return;
        }
        adData.pauseVideo();
    }

    @Override
    public final void resumeVideo() {
        if (adData == null) {
            return;
        }
        adData.resumeVideo();
    }

    /**
     * The context is not used. Each network video event is relayed through the mediaListener field
     * read at that moment. A listener set after binding still receives later events, and destroy
     * silences them.
     */
    @Override
    public final void bindMediaView(Context context, ViewGroup mediaView) {
        if (this.adData == null) {
            return;
        } else {
            this.adData.bindMediaViewWithoutAppInfo(mediaView, new WindNativeAdData.NativeADMediaListener() {
                public final void onVideoLoad() {
                    if (AdapterNativeAdWrapper.this.mediaListener == null) {
                        return;
                    }

                    AdapterNativeAdWrapper.this.mediaListener.onVideoLoad();
                }

                public final void onVideoError(WindAdError error) {
                    if (AdapterNativeAdWrapper.this.mediaListener == null) {
                        return;
                    }
                    // Video failures reach the media listener as ERROR_AD_PLAY, with the network
                    // error's toString text as the message.
                    WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                    windMillError.setMessage(error.toString());
                    AdapterNativeAdWrapper.this.mediaListener.onVideoError(windMillError);
                }

                public final void onVideoStart() {
                    if (AdapterNativeAdWrapper.this.mediaListener == null) {
                        return;
                    }

                    AdapterNativeAdWrapper.this.mediaListener.onVideoStart();
                }

                public final void onVideoResume() {
                    if (AdapterNativeAdWrapper.this.mediaListener == null) {
                        return;
                    }

                    AdapterNativeAdWrapper.this.mediaListener.onVideoResume();
                }

                public final void onVideoPause() {
                    if (AdapterNativeAdWrapper.this.mediaListener == null) {
                        return;
                    }

                    AdapterNativeAdWrapper.this.mediaListener.onVideoPause();
                }

                public final void onVideoCompleted() {
                    if (AdapterNativeAdWrapper.this.mediaListener == null) {
                        return;
                    }

                    AdapterNativeAdWrapper.this.mediaListener.onVideoCompleted();
                }
            });
        }
    }

    /**
     * Returns the network's option map as given, or null when there is no ad.
     */
    @Override
    public final Map<String, String> getMediaExtraOption() {
        if (this.adData == null) {
            return null;
        } else {
            return this.adData.getSaasOptions();
        }
    }

    @Override
    public final void stopVideo() {
        if (adData == null) {
            return;
        }

        adData.stopVideo();
    }

    /**
     * Releases the network ad first, then drops both listeners so any callback still arriving
     * through the relays is ignored.
     */
    @Override
    public final void destroy() {
        if (adData != null) {
            adData.destroy();
        }
        interactionListener = null;
        mediaListener = null;
    }

    /**
     * Native ads here are not express ads, so there is no prebuilt view; this matches isExpressAd
     * returning false.
     */
    @Override
    public final View getExpressAdView() {
        return null;
    }

    /**
     * Gives callers the raw network object, or null, for network-specific calls this wrapper does
     * not expose.
     */
    @Override
    public final Object getOriginNativeAdData() {
        return this.adData;
    }

    /**
     * A relay is installed even when dislikeCallback is null; in that case each of its three
     * events is ignored.
     */
    @Override
    public final void setDislikeInteractionCallback(Activity activity, final WMNativeAdData.DislikeInteractionCallback dislikeCallback) {
        if (adData == null) {
            return;
        }

        this.adData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                if (dislikeCallback == null) {
                    return;
                }
                dislikeCallback.onShow();
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (dislikeCallback == null) {
                    return;
                }

                dislikeCallback.onSelected(position, value, enforce);
            }

            @Override
            public void onCancel() {
                if (dislikeCallback == null) {
                    return;
                }

                dislikeCallback.onCancel();
            }
        });
    }

    /**
     * A null argument is ignored, so this cannot clear an existing listener; only destroy does.
     */
    @Override
    public final void setInteractionListener(NativeAdInteractionListener interactionListener) {
        if (interactionListener == null) {
            return;
        }

        this.interactionListener = interactionListener;
    }

    /**
     * Download events are not relayed; the given listener is discarded.
     */
    @Override
    public final void setDownloadListener(AppDownloadListener downloadListener) {
    }

    /**
     * As with the interaction listener, null is ignored and only destroy clears the field.
     */
    @Override
    public final void setMediaListener(NativeADMediaListener mediaListener) {
        if (mediaListener == null) {
            return;
        }

        this.mediaListener = mediaListener;
    }

    /**
     * The render builds a view for the mapped pattern type and fills it by reading this wrapper's
     * getters. The view then replaces everything in the container at full width and wrapped
     * height. With no render nothing happens; with no container the view is filled but never
     * attached.
     */
    @Override
    public final void connectAdToView(Activity activity, WMNativeAdContainer viewContainer, WMNativeAdRender render) {
        if (render != null) {
            View adView = render.createView(activity, this.getAdPatternType());
            render.renderAdView(adView, this);
            if (viewContainer != null) {
                viewContainer.removeAllViews();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewContainer.addView(adView, layoutParams);
            }
        }
    }

    /**
     * Translates the network's pattern code into the mediation code: 1 becomes 4, 2 and 3 stay the
     * same, and any other value or a missing ad gives 0. For example, a network code of 1 makes
     * connectAdToView call createView with 4.
     */
    @Override
    public final int getAdPatternType() {
        if (adData != null) {
            int pattern = adData.getAdPatternType();

            switch (pattern) {
                case 1:
                    return 4;
                case 2:
                    return 2;
                case 3:
                    return 3;
                default:
                    return 0;
            }

        } else {
            return 0;
        }
    }

    /**
     * Without an ad this returns an empty string. Otherwise the network title, which may be null,
     * is passed through unchanged; getDesc and getIconUrl behave the same way.
     */
    @Override
    public final String getTitle() {
        if (this.adData == null) {
            return "";
        }
        return this.adData.getTitle();
    }

    @Override
    public final String getDesc() {
        if (this.adData == null) {
            return "";
        } else {
            return this.adData.getDesc();
        }
    }

    @Override
    public final String getIconUrl() {
        if (this.adData == null) {
            return "";
        } else {
            return this.adData.getIconUrl();
        }
    }

    /**
     * Unlike the other text getters, this also turns a null or empty network value into an empty
     * string.
     */
    @Override
    public final String getCTAText() {
        if (this.adData == null) {
            return "";
        } else {
            String text = this.adData.getCTAText();
            return TextUtils.isEmpty(text) ? "" : text;
        }
    }

    /**
     * The context is not used. Each exposure, error and click goes two ways: to the interaction
     * listener with the adapter's ad info for this wrapper, which needs both the listener and the
     * adapter, and to the matching adapter call, which needs only the adapter.
     */
    @Override
    public final void bindViewForInteraction(Context context, View nativeView, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        if (this.adData == null) {
            return;
        }

        this.adData.bindViewForInteraction(nativeView, clickViews, creativeViews, dislikeView, new NativeADEventListener() {
            public final void onAdExposed() {
                if (interactionListener != null && adapter != null) {
                    interactionListener.onADExposed(adapter.getAdInFo(AdapterNativeAdWrapper.this));
                }

                if (adapter != null) {
                    adapter.callNativeAdShow(AdapterNativeAdWrapper.this);
                }
            }

            public final void onAdError(WindAdError error) {
                if (interactionListener != null && adapter != null) {
                    WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                    windMillError.setMessage(error.getMessage());
                    interactionListener.onADError(adapter.getAdInFo(AdapterNativeAdWrapper.this), windMillError);
                }

                if (adapter != null) {
                    // The adapter receives the network's own error code and message, while the
                    // listener above receives the fixed ERROR_AD_ADAPTER_PLAY code.
                    WMAdapterError windError = new WMAdapterError(error.getErrorCode(), error.getMessage());
                    adapter.callNativeAdShowError(AdapterNativeAdWrapper.this, windError);
                }
            }

            public final void onAdClicked() {
                if (interactionListener != null && adapter != null) {
                    interactionListener.onADClicked(adapter.getAdInFo(AdapterNativeAdWrapper.this));
                }

                if (adapter != null) {
                    adapter.callNativeAdClick(AdapterNativeAdWrapper.this);
                }
            }

            // Detail page display is reported only to the adapter, as a landing page show;
            // onAdDetailDismiss is ignored.
            public final void onAdDetailShow() {
                if (adapter == null) {
                    return;
                }

                adapter.callNativeAdLangPageShow(AdapterNativeAdWrapper.this);
            }

            public final void onAdDetailDismiss() {
            }
        });
    }

    /**
     * Keeps the network's image order but skips empty or null URLs, so the result can be shorter
     * than the source or even empty. It is null only when there is no ad or no images. For
     * example, three images whose middle URL is empty give a list of two.
     */
    @Override
    public final List<String> getImageUrlList() {
        if (this.adData == null) {
            return null;
        } else {
            List<SigImage> SigmobImageList = this.adData.getImageList();
            if (SigmobImageList != null && !SigmobImageList.isEmpty()) {
                List imageList = new ArrayList();

                for (int i = 0; i < SigmobImageList.size(); ++i) {
                    String url = SigmobImageList.get(i).getImageUrl();
                    if (!TextUtils.isEmpty(url)) {
                        imageList.add(url);
                    }
                }

                return imageList;
            } else {
                return null;
            }
        }
    }

    /**
     * Each non-null network image is wrapped in a WMImage that reads width, height and URL from
     * the network image on each call and always reports itself as valid.
     */
    @Override
    public final List<WMImage> getImageList() {
        if (this.adData == null) {
            return null;
        } else {
            List<SigImage> SigmobImageList = this.adData.getImageList();
            if (SigmobImageList != null && !SigmobImageList.isEmpty()) {
                final ArrayList imageList = new ArrayList();

                for (int i = 0; i < SigmobImageList.size(); ++i) {
                    final SigImage SigmobImage = SigmobImageList.get(i);
                    if (SigmobImage != null) {
                        imageList.add(new WMImage() {
                            public final boolean isValid() {
                                return true;
                            }

                            public final int getWidth() {
                                return SigmobImage.getWidth();
                            }

                            public final int getHeight() {
                                return SigmobImage.getHeight();
                            }

                            public final String getImageUrl() {
                                return SigmobImage.getImageUrl();
                            }
                        });
                    }
                }

                return imageList;
            } else {
                return null;
            }
        }
    }

    /**
     * This wrapper always reports the ad as neither a draw ad nor an express ad.
     */
    @Override
    public final boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public final boolean isExpressAd() {
        return false;

    }

    /**
     * Returns the network's logo bitmap, or null when there is no ad or no logo.
     */
    @Override
    public final Bitmap getAdLogo() {
        if (this.adData == null) {
            return null;
        } else {
            Bitmap adLogoBitmap = this.adData.getAdLogo();
            if (adLogoBitmap == null) {
                return null;
            }
            return adLogoBitmap;
        }
    }

    /**
     * Forwards only when there is an ad and a non-empty list of views; the context is not used.
     */
    @Override
    public final void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth) {
        if (this.adData != null && imageViews != null && !imageViews.isEmpty()) {
            this.adData.bindImageViews(imageViews, imageWidth);
        }
    }

}
