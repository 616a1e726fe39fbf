// Stand-in for the Pangle/CSJ SDK's loaded ad objects (what CSJSplashAd, TTRewardVideoAd,
// TTFullScreenVideoAd, TTFeedAd/TTDrawFeedAd, TTNativeExpressAd and the mediation manager stand
// for): only the members this project calls. No creative is fetched: a show draws a plain view
// (the title and a close mark) and clicks come from that view. Native and express ads report the
// show once their view is on screen. Every callback is posted to the main Looper as the SDK does.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.msdk.core.admanager.AdnBid;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CsjAd implements CSJSplashAd, TTRewardVideoAd, TTFullScreenVideoAd, TTDrawFeedAd,
        TTNativeExpressAd, TTAdDislike, MediationNativeManager, MediationAdEcpmInfo {
    private static int loads;
    /** The mediation record of this ad, holding its eCPM (see AdnBid). */
    private final Bridge bridge;
    private final Context context;
    private final AdSlot slot;
    private final Double price;
    private final boolean express;
    private final String requestId = "csj-" + (++loads);
    private final long expireAt = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
    private boolean shown;
    private boolean closed;
    private boolean completed;
    private boolean destroyed;
    private View view;
    private SplashAdListener splashListener;
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private ExpressAdInteractionListener expressListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    /** What the bidding outcome told the SDK: win(price), or loss(price, reason, winner). */
    Object[] bidResult;

    CsjAd(Context context, AdSlot slot, Double price, boolean express) {
        this.context = context;
        this.slot = slot;
        this.price = price;
        this.express = express;
        this.bridge = AdnBid.of(slot.codeId, price == null ? 0 : price);
    }

    static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    /** Runs the action (posted) once the view is attached to a window. */
    private static void whenOnScreen(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action, 0);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(action, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private View adView(Context context, Runnable onClick, Runnable onClose) {
        FrameLayout root = new FrameLayout(context);
        TextView title = new TextView(context);
        title.setText(getTitle());
        root.addView(title);
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> onClose.run());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.setOnClickListener(v -> onClick.run());
        return view = root;
    }

    @Override
    public void win(Double auctionBidToWin) {
        bidResult = new Object[]{auctionBidToWin};
        Log.i("CSJ", requestId + " win " + auctionBidToWin);
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        bidResult = new Object[]{auctionPrice, lossReason, winBidder};
        Log.i("CSJ", requestId + " loss " + auctionPrice + " " + lossReason + " " + winBidder);
    }

    @Override
    public void setPrice(Double price) {
        Log.i("CSJ", requestId + " show price " + price);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("request_id", requestId);
        if (price != null) {
            info.put("price", price);
        }
        return info;
    }

    @Override
    public CsjAd getMediationManager() {
        return this;
    }

    @Override
    public MediationAdEcpmInfo getShowEcpm() {
        return shown ? this : null;
    }

    @Override
    public boolean isReady() {
        return !shown && !destroyed && SystemClock.elapsedRealtime() < expireAt;
    }

    @Override
    public boolean isExpress() {
        return express;
    }

    @Override
    public String getSdkName() {
        return "pangle";
    }

    @Override
    public String getSlotId() {
        return slot.codeId;
    }

    @Override
    public String getEcpm() {
        return String.valueOf(price == null ? 0 : price);
    }

    @Override
    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // Stand-in ads open landing pages; nothing is downloaded.
    }

    // Splash: the view fills the container; the close mark skips (1), the countdown ends it (2).

    @Override
    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    @Override
    public void showSplashView(ViewGroup container) {
        shown = true;
        container.removeAllViews();
        container.addView(adView(container.getContext(), () -> {
            if (splashListener != null) splashListener.onSplashAdClick(this);
        }, () -> closeSplash(1)), new ViewGroup.LayoutParams(-1, -1));
        post(() -> {
            if (splashListener != null) splashListener.onSplashAdShow(this);
        }, 0);
        post(() -> closeSplash(2), 5000);
    }

    private void closeSplash(int type) {
        if (!closed && splashListener != null) {
            closed = true;
            splashListener.onSplashAdClose(this, type);
        }
    }

    // Reward and full screen video: the view covers the Activity's content; the video ends after
    // 5 s (with the reward); the close mark closes it, skipping the video if it has not ended.

    @Override
    public long getExpirationTimestamp() {
        return System.currentTimeMillis() + expireAt - SystemClock.elapsedRealtime();
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        showVideo(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        showVideo(activity);
    }

    private void showVideo(Activity activity) {
        shown = true;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(adView(activity, () -> {
            if (rewardListener != null) rewardListener.onAdVideoBarClick();
            if (fullScreenListener != null) fullScreenListener.onAdVideoBarClick();
        }, () -> {
            if (closed) return;
            closed = true;
            content.removeView(view);
            if (!completed && rewardListener != null) rewardListener.onSkippedVideo();
            if (!completed && fullScreenListener != null) fullScreenListener.onSkippedVideo();
            completed = true;
            if (rewardListener != null) rewardListener.onAdClose();
            if (fullScreenListener != null) fullScreenListener.onAdClose();
        }), new ViewGroup.LayoutParams(-1, -1));
        post(() -> {
            if (rewardListener != null) rewardListener.onAdShow();
            if (fullScreenListener != null) fullScreenListener.onAdShow();
        }, 0);
        post(() -> {
            if (completed) return;
            completed = true;
            if (fullScreenListener != null) fullScreenListener.onVideoComplete();
            if (rewardListener != null) {
                rewardListener.onVideoComplete();
                rewardListener.onRewardVerify(true, 1, "reward", 0, "");
                Bundle extra = new Bundle();
                extra.putBoolean("reward_extra_key_is_server_verify", false);
                extra.putInt("reward_extra_key_error_code", 0);
                extra.putString("reward_extra_key_error_msg", "");
                extra.putString("transId", requestId);
                rewardListener.onRewardArrived(true, 0, extra);
            }
        }, 5000);
    }

    // Express ads (TTNativeExpressAd, and express TTFeedAd of the mediation layer): render() draws
    // the view at the slot's accepted size; its close mark opens the dislike choice.

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setExpressRenderListener(ExpressAdInteractionListener listener) {
        expressListener = listener;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    @Override
    public void render() {
        post(() -> {
            if (expressListener == null || destroyed) return;
            adView(context, () -> expressListener.onAdClicked(view, getInteractionType()), this::showDislikeDialog);
            whenOnScreen(view, () -> {
                if (!shown && expressListener != null) {
                    shown = true;
                    expressListener.onAdShow(view, getInteractionType());
                }
            });
            expressListener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
        }, 0);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return this;
    }

    @Override
    public void setDislikeInteractionCallback(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * No dialog appears here: the first reason is chosen at once, while the SDK waits for the
     * user's pick.
     */
    @Override
    public void showDislikeDialog() {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "不感兴趣", false);
        }
    }

    // Self-render feed ads: the app draws the material and registers its views.

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View dislikeView, AdInteractionListener listener) {
        for (View v : clickViews == null ? Collections.<View>emptyList() : clickViews) {
            v.setOnClickListener(x -> listener.onAdClicked(x, this));
        }
        for (View v : creativeViews == null ? Collections.<View>emptyList() : creativeViews) {
            v.setOnClickListener(x -> listener.onAdCreativeClick(x, this));
        }
        whenOnScreen(container, () -> {
            if (!shown && !destroyed) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }

    @Override
    public String getTitle() {
        return "CSJ " + slot.codeId;
    }

    @Override
    public String getDescription() {
        return "CSJ stand-in ad";
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }

    /** 4: downloads an app when the code id says "download"; else 3: opens a landing page. */
    @Override
    public int getInteractionType() {
        return slot.codeId.contains("download") ? 4 : 3;
    }

    /** 3: one large image. */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage("csj://image/" + slot.codeId, getAdViewWidth(), getAdViewHeight()));
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public int getAdViewWidth() {
        return slot.imageWidth > 0 ? slot.imageWidth : 690;
    }

    @Override
    public int getAdViewHeight() {
        return slot.imageHeight > 0 ? slot.imageHeight : 388;
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        // Image ads only: no video plays.
    }

    @Override
    public CustomizeVideo getCustomVideo() {
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public long getAppSize() {
        return 0;
    }
}
