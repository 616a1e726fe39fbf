/*
 * Adapts a WindNativeAdData to WMNativeAdData in the same way as AdapterNativeAdWrapper, but
 * without a custom adapter. The network id is fixed when the wrapper is built, and ad events go
 * only to the stored interaction listener, with null as the ad info. Getters forward to the
 * wrapped ad and fall back to defaults when it is null. Video and dislike callbacks are passed on
 * through relays that read the current listener when each event fires. destroy releases the ad and
 * clears both listeners.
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
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.quatatix.vivatb.natives.WMNativePrivacyInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class WindNativeAdWrapper extends WMNativeAdData {
    private final WindNativeAdData adData;
    private WMNativeAdData.NativeADMediaListener mediaListener;
    /**
     * Stored from the constructor and returned unchanged by getNetworkId; it is never read from
     * the ad.
     */
    private final int networkId;
    private WMNativeAdData.NativeAdInteractionListener interactionListener;

    /**
     * The second argument becomes the network id; data may be null, and each method that uses it
     * checks it first.
     */
    public WindNativeAdWrapper(WindNativeAdData data, int adId) {
        this.networkId = adId;
        this.adData = data;
    }

    /**
     * Intentionally a no-op; views are built and filled in connectAdToView.
     */
    @Override
    public final void render() {
    }

    /**
     * Returns null when there is no ad or no app info; otherwise copies the network app info
     * fields into a WMNativePrivacyInfo.
     */
    @Override
    public final WMNativeAdData.AppInfo getAppInfo() {
        if (this.adData == null) {
            return null;
        } else {
            AdAppInfo SigmobAdDataAppInfo = this.adData.getAdAppInfo();
            return SigmobAdDataAppInfo == null ? null : new WMNativePrivacyInfo(SigmobAdDataAppInfo.getAppName(), SigmobAdDataAppInfo.getVersionName(), SigmobAdDataAppInfo.getAppSize(), "", SigmobAdDataAppInfo.getAuthorName(), SigmobAdDataAppInfo.getPrivacyAgreementUrl(), SigmobAdDataAppInfo.getPermissions(), SigmobAdDataAppInfo.getPermissionsUrl(), SigmobAdDataAppInfo.getDescriptionUrl());
        }
    }

    @Override
    public final int getInteractionType() {
        // The network's interaction type is returned unchanged, or 0 when there is no ad.
        return this.adData == null ? 0 : this.adData.getInteractionType();
    }

    @Override
    public final int getNetworkId() {
        return this.networkId;
    }

    @Override
    public final void startVideo() {
        if (this.adData == null) {
            return;
        }
        this.adData.startVideo();
    }

    @Override
    public final void pauseVideo() {
        if (this.adData == null) {
            return;
        }
        this.adData.pauseVideo();
    }

    @Override
    public final void resumeVideo() {
        if (this.adData == null) {
            return;
        }
        this.adData.resumeVideo();
    }

    /**
     * The context is not used. Video events reach mediaListener only if it is set when the event
     * fires, so destroy stops later relays.
     */
    @Override
    public final void bindMediaView(Context context, ViewGroup mediaView) {
        if (this.adData == null) {
            return;
        }
        this.adData.bindMediaViewWithoutAppInfo(mediaView, new WindNativeAdData.NativeADMediaListener() {
            public final void onVideoLoad() {
                if (WindNativeAdWrapper.this.mediaListener == null) {
                    return;
                }
                WindNativeAdWrapper.this.mediaListener.onVideoLoad();
            }

            public final void onVideoError(WindAdError error) {
                if (WindNativeAdWrapper.this.mediaListener == null) {
                    return;
                }
                // Video errors are reported as ERROR_AD_PLAY, with the network error's toString
                // text as the message.
                WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                windMillError.setMessage(error.toString());
                WindNativeAdWrapper.this.mediaListener.onVideoError(windMillError);
            }

            public final void onVideoStart() {
                if (WindNativeAdWrapper.this.mediaListener == null) {
                    return;
                }
                WindNativeAdWrapper.this.mediaListener.onVideoStart();
            }

            public final void onVideoResume() {
                if (WindNativeAdWrapper.this.mediaListener == null) {
                    return;
                }
                WindNativeAdWrapper.this.mediaListener.onVideoResume();
            }

            public final void onVideoPause() {
                if (WindNativeAdWrapper.this.mediaListener == null) {
                    return;
                }
                WindNativeAdWrapper.this.mediaListener.onVideoPause();
            }

            public final void onVideoCompleted() {
                if (WindNativeAdWrapper.this.mediaListener == null) {
                    return;
                }
                WindNativeAdWrapper.this.mediaListener.onVideoCompleted();
            }
        });
    }

    /**
     * Returns null when there is no ad or the network has no options; otherwise returns the same
     * map the network returns.
     */
    @Override
    public final Map<String, String> getMediaExtraOption() {
        if (this.adData == null || this.adData.getSaasOptions() == null) {
            return null;
        }
        return this.adData.getSaasOptions();
    }

    @Override
    public final void stopVideo() {
        if (this.adData == null) {
            return;
        }
        this.adData.stopVideo();
    }

    /**
     * Releases the network ad, then clears both listeners so that later relayed callbacks are
     * ignored.
     */
    @Override
    public final void destroy() {
        if (this.adData != null) {
            this.adData.destroy();
        }
        if (this.interactionListener != null) {
            this.interactionListener = null;
        }
        this.mediaListener = null;
    }

    @Override
    public final View getExpressAdView() {
        return null;
    }

    @Override
    public final Object getOriginNativeAdData() {
        return this.adData;
    }

    /**
     * A relay is installed even for a null dislikeCallback; its show, selected and cancel events
     * are then ignored.
     */
    @Override
    public final void setDislikeInteractionCallback(Activity activity, final WMNativeAdData.DislikeInteractionCallback dislikeCallback) {
        if (this.adData == null) {
            return;
        }
        this.adData.setDislikeInteractionCallback(activity, new WindNativeAdData.DislikeInteractionCallback() {
            public final void onShow() {
                if (dislikeCallback == null) {
                    return;
                }
                dislikeCallback.onShow();
            }

            public final void onSelected(int position, String value, boolean enforce) {
                if (dislikeCallback == null) {
                    return;
                }
                dislikeCallback.onSelected(position, value, enforce);
            }

            public final void onCancel() {
                if (dislikeCallback == null) {
                    return;
                }
                dislikeCallback.onCancel();
            }
        });
    }

    /**
     * Null is ignored, so an existing listener can only be cleared by destroy.
     */
    @Override
    public final void setInteractionListener(WMNativeAdData.NativeAdInteractionListener interactionListener) {
        if (interactionListener == null) {
            return;
        }
        this.interactionListener = interactionListener;
    }

    /**
     * Download events are not relayed; the given listener is discarded.
     */
    @Override
    public final void setDownloadListener(WMNativeAdData.AppDownloadListener downloadListener) {
    }

    /**
     * Null is ignored here too; only destroy resets the field.
     */
    @Override
    public final void setMediaListener(WMNativeAdData.NativeADMediaListener mediaListener) {
        if (mediaListener == null) {
            return;
        }
        this.mediaListener = mediaListener;
    }

    /**
     * The render creates a view for the mapped pattern type and fills it from this wrapper's
     * getters. The container is then emptied and given the view with -1 and -2, the Android values
     * for MATCH_PARENT width and WRAP_CONTENT height. Nothing happens without a render, and the
     * view is not attached without a container.
     */
    @Override
    public final void connectAdToView(Activity activity, WMNativeAdContainer viewContainer, WMNativeAdRender render) {
        if (render != null) {
            View adView = render.createView(activity, this.getAdPatternType());
            render.renderAdView(adView, this);
            if (viewContainer != null) {
                viewContainer.removeAllViews();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
                viewContainer.addView(adView, layoutParams);
            }
        }
    }

    /**
     * Maps network pattern 1 to 4, keeps 2 and 3, and turns any other value or a missing ad into
     * 0; for example, a network value of 3 stays 3.
     */
    @Override
    public final int getAdPatternType() {
        if (this.adData == null) {
            return 0;
        }

        int patternType = this.adData.getAdPatternType();
        switch (patternType) {
            case 1:
                return 4;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    public final String getTitle() {
        // Without an ad this returns an empty string; otherwise the network title, which may be
        // null, is passed through.
        return this.adData == null ? "" : this.adData.getTitle();
    }

    @Override
    public final String getDesc() {
        return this.adData == null ? "" : this.adData.getDesc();
    }

    @Override
    public final String getIconUrl() {
        return this.adData == null ? "" : this.adData.getIconUrl();
    }

    /**
     * When there is no ad, or its text is null or empty, the fixed default label is returned
     * instead of an empty string.
     */
    @Override
    public final String getCTAText() {
        if (this.adData == null) {
            return "获取详情";
        } else {
            String text = this.adData.getCTAText();
            return TextUtils.isEmpty(text) ? "获取详情" : text;
        }
    }

    /**
     * The context is not used. Each relayed event needs a non-null interaction listener, is passed
     * null as the ad info, and reaches only that listener. A detail dismiss is ignored.
     */
    @Override
    public final void bindViewForInteraction(Context context, View nativeView, List<View> clickViews, List<View> creativeViews, View dislikeView) {
        if (this.adData == null) {
            return;
        }
        this.adData.bindViewForInteraction(nativeView, clickViews, creativeViews, dislikeView, new NativeADEventListener() {
            public final void onAdExposed() {
                if (WindNativeAdWrapper.this.interactionListener == null) {
                    return;
                }

                WindNativeAdWrapper.this.interactionListener.onADExposed(null);
            }

            public final void onAdError(WindAdError error) {
                if (WindNativeAdWrapper.this.interactionListener == null) {
                    return;
                }
                WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
                windMillError.setMessage(error.getMessage());
                WindNativeAdWrapper.this.interactionListener.onADError(null, windMillError);
            }

            public final void onAdClicked() {
                if (WindNativeAdWrapper.this.interactionListener == null) {
                    return;
                }

                WindNativeAdWrapper.this.interactionListener.onADClicked(null);
            }

            public final void onAdDetailShow() {
                if (WindNativeAdWrapper.this.interactionListener == null) {
                    return;
                }

                WindNativeAdWrapper.this.interactionListener.onADClicked(null);
            }

            public final void onAdDetailDismiss() {
            }
        });
    }

    /**
     * Keeps URLs in the network's order and skips empty or null ones. For example, images with
     * URLs a, empty and c give a list of a and c. The result is null when there is no ad or no
     * images.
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
     * Skips null network images and wraps the rest in a WMImage that reads size and URL from the
     * source on each call and always reports itself as valid.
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
     * The call is forwarded only for a present ad and a non-empty list of image views; the context
     * is not used.
     */
    @Override
    public final void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth) {
        if (this.adData != null && imageViews != null && !imageViews.isEmpty()) {
            this.adData.bindImageViews(imageViews, imageWidth);
        }
    }

}
