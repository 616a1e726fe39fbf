/*
 * Wraps a single TTFeedAd so the mediation layer can treat it as WMNativeAdData: it exposes the
 * ad's text, images, app details and video, and forwards the SDK's callbacks. The constructor
 * takes the ad and a network id. connectAdToView stores the activity weakly and has the given
 * render build a view of the type chosen by getAdPatternType. The bind methods then attach images,
 * the video view and click tracking. Clicks, exposure, video, download and dislike events are
 * passed to listeners kept in fields, and destroy releases the ad and drops those listeners.
 */
package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.quatatix.vivatb.natives.WMNativePrivacyInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Getters read from feedAd on every call rather than caching, and return an empty string, zero or
 * null when feedAd is null.
 */
public class FeedAdHolder extends WMNativeAdData {

    /**
     * Weak, so the holder does not keep the activity alive; it is null until connectAdToView runs,
     * and setDownloadListener and bindViewForInteraction only pass it to the SDK when it is set
     * and not yet collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Taken from the constructor and returned unchanged by getNetworkId.
     */
    private int networkId;

    private TTFeedAd feedAd;
    /**
     * Maps the ad to the download listener registered for it most recently; each listener compares
     * itself against this entry, so replacing the entry or clearing the map in destroy silences
     * older listeners.
     */
    private Map<TTFeedAd, TTAppDownloadListener> downloadListeners = new WeakHashMap<>();

    /**
     * Set only through its setter, which ignores null, so a registered listener stays until
     * destroy clears it.
     */
    private NativeAdInteractionListener interactionListener;

    private NativeADMediaListener mediaListener;

    /**
     * Created only by setDislikeInteractionCallback and attached in bindViewForInteraction, so it
     * is still null if the dislike callback is set after binding.
     */
    private View.OnClickListener clickListener;

    /**
     * Writes each entry as key, comma, space, value with no separator between entries, so a map
     * {a=b, c=d} gives "a, bc, d" in the map's iteration order; a null or empty map gives an empty
     * string.
     */
    private static String formatMap(Map<String, String> mPermissionMap) {
        if (mPermissionMap == null) return "";

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : mPermissionMap.entrySet()) {
            sb.append(entry.getKey()).append(", ").append(entry.getValue());
        }
        return sb.toString();
    }

    public FeedAdHolder(TTFeedAd ttFeedAd, int networkId) {
        this.feedAd = ttFeedAd;
        this.networkId = networkId;
    }

    @Override
    public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener interactionListener) {
        // A null argument is ignored rather than clearing the field, so callers cannot unregister
        // by passing null.
        if (interactionListener == null) return;

        this.interactionListener = interactionListener;
    }

    @Override
    public void setMediaListener(WMNativeAdData.NativeADMediaListener mediaListener) {
        if (mediaListener == null) return;

        this.mediaListener = mediaListener;
    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {
        // interaction type 4: app download
        if (feedAd != null && feedAd.getInteractionType() == 4) {
            // The activity is only known after connectAdToView; if this runs earlier, the download
            // activity is not set here, though bindViewForInteraction sets it again later.
            if (activityRef != null && activityRef.get() != null) {
                feedAd.setActivityForDownloadApp(activityRef.get());
            }
            // Every callback first checks that this instance is still the one recorded for the ad,
            // then forwards to the caller's listener if it is not null.
            TTAppDownloadListener listener = new TTAppDownloadListener() {

                // Compares by identity: if setDownloadListener is called twice, the first listener
                // finds the second in the map and drops all its events.
                private boolean isCurrent() {
                    return downloadListeners.get(feedAd) == this;
                }

                @Override
                public void onIdle() {
                    if (!isCurrent()) return;
                    if (appDownloadListener != null) {
                        appDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isCurrent()) return;
                    if (appDownloadListener != null) {
                        appDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isCurrent()) return;
                    if (appDownloadListener != null) {
                        appDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isCurrent()) return;
                    if (appDownloadListener != null) {
                        appDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!isCurrent()) return;
                    if (appDownloadListener != null) {
                        appDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (!isCurrent()) return;
                    if (appDownloadListener != null) {
                        appDownloadListener.onInstalled(fileName, appName);
                    }
                }
            };
            feedAd.setDownloadListener(listener);

            // Recorded after the SDK registration; from this point isCurrent returns true for this
            // listener until it is replaced or destroy clears the map.
            downloadListeners.put(feedAd, listener);
        }
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int placeHolderResId) {
        if (feedAd == null || imageViews.isEmpty()) return;
        // image modes 2, 3 and 16 carry a single image, mode 4 a group of images
        if (feedAd.getImageMode() == 2
                || feedAd.getImageMode() == 3
                || feedAd.getImageMode() == 16) {
            if (feedAd.getImageList() == null || feedAd.getImageList().isEmpty()) return;
            // Only the first image and the first view are used in single-image modes; an empty
            // image list binds nothing.
            TTImage image = feedAd.getImageList().get(0);
            if (image == null || !image.isValid()) return;
            ImageManager.with(context).load(image.getImageUrl()).placeholder(placeHolderResId).error(placeHolderResId).into(imageViews.get(0));
        } else if (feedAd.getImageMode() == 4) {
            if (feedAd.getImageList() == null) return;
            // Pairs views with images up to the shorter list: 3 views and 2 images load views 0
            // and 1 and leave view 2 untouched.
            int minSize = Math.min(imageViews.size(), feedAd.getImageList().size());
            for (int i = 0; i < minSize; i++) {
                TTImage image = feedAd.getImageList().get(i);
                // An invalid or null image is skipped without applying the placeholder, so its
                // view keeps whatever it showed before.
                if (image == null || !image.isValid()) continue;
                ImageManager.with(context).load(image.getImageUrl()).placeholder(placeHolderResId).error(placeHolderResId).into(imageViews.get(i));
            }
        }
    }

    @Override
    public void bindMediaView(Context context, ViewGroup container) {
        if (feedAd == null) return;
        // Each call replaces any earlier video listener on the ad; mediaListener is read when each
        // event fires, so a listener set after binding still receives later events.
        feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoLoad:" + ad);
                if (mediaListener != null) {
                    mediaListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoError:" + errorCode + ":" + extraCode);
                if (mediaListener != null) {
                    WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
                    // The message joins the two SDK codes with a hyphen, e.g. errorCode 100 and
                    // extraCode 3 give "100-3".
                    windMillError.setMessage(errorCode + "-" + extraCode);
                    mediaListener.onVideoError(windMillError);
                }
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoAdStartPlay:" + ad);
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoAdPaused:" + ad);
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoAdContinuePlay:" + ad);
                if (mediaListener != null) {
                    mediaListener.onVideoResume();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                // Progress is only logged and is not forwarded to mediaListener.
                WMLogUtil.d(WMLogUtil.TAG, "onProgressUpdate " + "current:" + current + " duration:" + duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                WMLogUtil.d(WMLogUtil.TAG, "onVideoAdComplete");
                if (mediaListener != null) {
                    mediaListener.onVideoCompleted();
                }
            }
        });
        if (container != null) {
            View adView = feedAd.getAdView();
            if (adView != null) {
                // An Android view can have only one parent, so the ad view is detached from any
                // earlier container before it is added here.
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // If the parent was not a ViewGroup the view is still attached, and adding is
                // skipped because addView would throw for a child that already has a parent.
                if (adView.getParent() == null) {
                    container.removeAllViews();
                    container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }
    @Override
    public void bindViewForInteraction(Context context, View customClickView, List<View> clickableViews, List<View> creativeViews, View viewToRegisterClick) {
        if (feedAd == null) return;
        // customClickView is cast to ViewGroup, so callers must pass a ViewGroup.
        feedAd.registerViewForInteraction((ViewGroup) customClickView, clickableViews, creativeViews, viewToRegisterClick, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (interactionListener != null) {
                    // Both click callbacks report through onADClicked with a null argument, so the
                    // listener cannot tell a normal click from a creative click.
                    interactionListener.onADClicked(null);
                }
                if (ad != null) {
                    WMLogUtil.d(WMLogUtil.TAG, "onAdClicked:" + ad.getTitle());
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (interactionListener != null) {
                    interactionListener.onADClicked(null);
                }
                if (ad != null) {
                    WMLogUtil.d(WMLogUtil.TAG, "onAdCreativeClick:" + ad.getTitle());
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (interactionListener != null) {
                    // The SDK's show callback is reported as exposure, again with a null argument.
                    interactionListener.onADExposed(null);
                }
                if (ad != null) {
                    WMLogUtil.d(WMLogUtil.TAG, "onAdShow:" + ad.getTitle());
                }
            }
        });

        // interaction type 4: app download
        if (feedAd.getInteractionType() == 4) {
            if (activityRef != null && activityRef.get() != null) {
                feedAd.setActivityForDownloadApp(activityRef.get());
            }
        }

        // Runs after the SDK registration, so on this view the dislike click listener replaces any
        // click listener set there before; when clickListener is still null, the view's existing
        // click listener is removed.
        if (viewToRegisterClick != null) {
            viewToRegisterClick.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        // Stored before rendering so that the download setup in setDownloadListener and
        // bindViewForInteraction can use it afterwards; it is stored even when render is null.
        this.activityRef = new WeakReference<>(activity);
        if (render != null) {
            // The pattern type from getAdPatternType tells the render which layout to build for
            // this ad's image mode.
            View expressView = render.createView(activity, getAdPatternType());
            render.renderAdView(expressView, FeedAdHolder.this);
            if (container != null) {
                container.removeAllViews();
                // Any views already in the container are removed first, so it holds only the newly
                // rendered view.
                container.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public String getIconUrl() {
        if (feedAd != null) {
            TTImage icon = feedAd.getIcon();
            if (icon != null && icon.isValid()) {
                return icon.getImageUrl();
            }
        }
        return "";
    }


    @Override
    public String getCTAText() {
        // A null ad gets a fixed label; interaction types 4, 5, and 2 or 3 each get their own
        // fixed label, and any other type uses the ad's own button text.
        if (feedAd == null) return "获取详情";

        int interactionType = feedAd.getInteractionType();
        switch (interactionType) {
            case 4:
                return "开始下载";
            case 5:
                return "立即拨打";
            case 2:
            case 3:
                return "查看详情";
            default:
                return feedAd.getButtonText();
        }
    }

    @Override
    public int getInteractionType() {
        // SDK types are collapsed to three values: 4 gives 1, 2, 3 and 5 give 2, and every other
        // type, or a null ad, gives 0.
        if (feedAd == null) return 0;

        int interactionType = feedAd.getInteractionType();
        switch (interactionType) {
            case 2:
            case 3:
            case 5:
                return 2;
            case 4:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    public String getDesc() {
        return feedAd != null ? feedAd.getDescription() : "";
    }

    @Override
    public String getTitle() {
        return feedAd != null ? feedAd.getTitle() : "";
    }

    @Override
    public Bitmap getAdLogo() {
        return feedAd != null ? feedAd.getAdLogo() : null;
    }

    @Override
    public AppInfo getAppInfo() {
        if (feedAd != null) {
            ComplianceInfo complianceInfo = feedAd.getComplianceInfo();
            if (complianceInfo != null) {
                // App size comes from the ad rather than the compliance info, the fourth argument
                // is always empty, and the permission map is flattened by formatMap.
                return new WMNativePrivacyInfo(
                        complianceInfo.getAppName(),
                        complianceInfo.getAppVersion(),
                        feedAd.getAppSize(),
                        "",
                        complianceInfo.getDeveloperName(),
                        complianceInfo.getPrivacyUrl(),
                        formatMap(complianceInfo.getPermissionsMap()),
                        complianceInfo.getPermissionUrl(),
                        complianceInfo.getFunctionDescUrl());
            }
        }

        // Null, not an empty object, when the ad or its compliance info is missing.
        return null;
    }

    @Override
    public int getAdPatternType() {
        // maps the feed ad's image mode to the ad pattern type
        if (feedAd != null) {
            // Mode 2 gives 1, modes 3 and 16 give 2, mode 4 gives 3, modes 5 and 15 give 4, and
            // any other mode gives 0; for example mode 16 yields 2.
            if (feedAd.getImageMode() == 2) {
                return 1;
            } else if (feedAd.getImageMode() == 3
                    || feedAd.getImageMode() == 16
            ) {
                return 2;
            } else if (feedAd.getImageMode() == 4) {
                return 3;
            } else if (feedAd.getImageMode() == 5
                    || feedAd.getImageMode() == 15) {
                return 4;
            } else {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public Object getOriginNativeAdData() {
        return this.feedAd;
    }

    @Override
    public View getExpressAdView() {
        // Always null, matching isExpressAd returning false.
        return null;
    }

    @Override
    public int getNetworkId() {
        return networkId;
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        // Destroys the SDK ad first; clearing the map afterwards makes isCurrent false for every
        // outstanding download listener, so late download events are dropped.
        if (feedAd != null)
            feedAd.destroy();
        if (downloadListeners != null) {
            downloadListeners.clear();
        }

        // Clearing these means SDK callbacks that still fire after destroy find null and forward
        // nothing.
        interactionListener = null;
        mediaListener = null;
        clickListener = null;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeCallback) {
        // Without an activity nothing is registered and clickListener keeps its previous value.
        if (activity == null) return;
        // The SDK may return no dialog; that case is handled by the click listener below.
        TTAdDislike dislikeDialog = feedAd.getDislikeDialog(activity);
        if (dislikeDialog != null) {
            dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (dislikeCallback != null)
                        dislikeCallback.onSelected(position, value, enforce);
                }

                @Override
                public void onShow() {
                    if (dislikeCallback != null)
                        dislikeCallback.onShow();
                }

                @Override
                public void onCancel() {
                    if (dislikeCallback != null)
                        dislikeCallback.onCancel();
                }
            });
        }
        // A click shows the SDK dislike dialog when one exists; otherwise it reports a selection
        // straight to the caller with position 0 and enforce true, without showing any dialog.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                } else {
                    if (dislikeCallback != null)
                        dislikeCallback.onSelected(0, "csj", true);
                }
            }
        };
    }

    @Override
    public int getVideoHeight() {
        if (feedAd != null) {
            // Taken from the ad view's size; the superclass value is used only when there is no
            // ad.
            return feedAd.getAdViewHeight();
        }
        return super.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        if (feedAd != null) {
            return feedAd.getAdViewWidth();
        }
        return super.getVideoWidth();
    }

    @Override
    public CustomizeVideo getCustomizeVideo() {
        if (feedAd != null) {
            // When the SDK offers a custom video, its calls are adapted to the mediation
            // interface; otherwise the superclass result is returned.
            TTFeedAd.CustomizeVideo customVideo = feedAd.getCustomVideo();
            if (customVideo != null) {
                return new CustomizeVideo() {
                    @Override
                    public String getVideoUrl() {
                        return customVideo.getVideoUrl();
                    }

                    @Override
                    public void reportVideoStart() {
                        customVideo.reportVideoStart();
                    }

                    @Override
                    public void reportVideoPause(long currentTime) {
                        customVideo.reportVideoPause(currentTime);
                    }

                    @Override
                    public void reportVideoResume(long currentTime) {
                        // Resume is reported to the SDK as continue, and completion below as
                        // finish.
                        customVideo.reportVideoContinue(currentTime);
                    }

                    @Override
                    public void reportVideoError(long currentTime, int what, int extra) {
                        customVideo.reportVideoError(currentTime, what, extra);
                    }

                    @Override
                    public void reportVideoCompleted() {
                        customVideo.reportVideoFinish();
                    }

                    @Override
                    public void reportVideoPreload() {

                    }
                };
            }
        }

        return super.getCustomizeVideo();
    }

    @Override
    public List<String> getImageUrlList() {
        if (feedAd != null) {
            List<TTImage> imageList = feedAd.getImageList();
            // Null is returned when the ad has no images, while a non-null list may still come
            // back empty.
            if (imageList != null && imageList.size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    TTImage image = imageList.get(i);
                    // Entries with an empty URL are skipped, so three images with one empty URL
                    // give a two-element list.
                    if (!TextUtils.isEmpty(image.getImageUrl())) {
                        list.add(image.getImageUrl());
                    }
                }
                return list;
            }
        }
        return null;
    }

    @Override
    public List<WMImage> getImageList() {
        if (feedAd != null) {
            List<TTImage> imageList = feedAd.getImageList();
            if (imageList != null && imageList.size() > 0) {
                ArrayList<WMImage> list = new ArrayList<>();
                for (int i = 0; i < imageList.size(); i++) {
                    final TTImage image = imageList.get(i);
                    // Null entries are dropped; each wrapper reads the TTImage on every call, so
                    // values are never copied into the WMImage.
                    if (image != null) {
                        list.add(new WMImage(){
                            @Override
                            public int getHeight() {
                                return image.getHeight();
                            }

                            @Override
                            public String getImageUrl() {
                                return image.getImageUrl();
                            }

                            @Override
                            public int getWidth() {
                                return image.getWidth();
                            }

                            @Override
                            public boolean isValid() {
                                return image.isValid();
                            }
                        });
                    }
                }
                return list;
            }
        }
        // Like getImageUrlList, null rather than an empty list when the ad or its image list is
        // missing or empty.
        return null;
    }

}
