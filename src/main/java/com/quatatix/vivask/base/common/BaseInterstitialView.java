/*
 * Provides the base for interstitial ad views hosted in an Activity. The constructor builds a
 * RelativeLayout root, subclasses fill it through the abstract lifecycle callbacks, and the
 * optional half-screen mode puts a centered container inside that root, which getContainer then
 * returns instead of the root itself. Events go out as broadcasts keyed by the broadcast
 * identifier, and the click action is also passed to a registered listener. A blurred snapshot of
 * the current activity's content can be layered beneath everything, and release clears the ad
 * data, the insets listener and the root's children.
 */
package com.quatatix.vivask.base.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivask.ActivityHolder;
import com.quatatix.vivask.base.blurkit.BlurKit;
import com.quatatix.vivask.base.utils.ObjectUtils;
import com.quatatix.vivask.base.utils.StringUtils;
import com.quatatix.vivask.base.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Base class for interstitial views that are displayed inside an Activity.
 */
public abstract class BaseInterstitialView {
    /**
     * The application {@link Context}, taken from the Activity passed to the constructor.
     */
    protected Context appContext;
    /**
     * The {@link RelativeLayout} which holds your subclass's content. This gets created for you.
     */
    protected RelativeLayout rootLayout;
    /**
     * The {@link AdConfig} for this view.
     */
    protected AdConfig adData;
    /**
     * Created lazily by applyBlurBackground and reused on later calls; hideBlurBackground detaches
     * it and sets it back to null so the next show builds a new one.
     */
    private ImageView blurredBackground;

    /**
     * A reference to the Activity within which you're displaying your
     * view-based module.
     */
    private final WeakReference<Activity> activityRef;

    /**
     * The broadcast identifier used to send broadcasted events back to listeners.
     */
    protected String broadcastId;


    /**
     * Notified only from broadcastEvent for the click action; broadcastEventWithInt and
     * broadcastEventWithData never call it.
     */
    private AdClickListener clickListener;

    /**
     * Stays null unless setupHalfScreenLayout runs with the half-interstitial flag set.
     */
    protected HalfScreenSize halfScreenSize;
    /**
     * When non-null, this container takes the place of rootLayout as the target returned by
     * getContainer.
     */
    private RelativeLayout halfContainer;

    /**
     * @param activity    The Activity within which the view-based module is displayed.
     * @param broadcastId The broadcast identifier.
     *                    Sent along when you {@link #broadcastEvent(String)}
     * @param adData      The {@link AdConfig} you'll use to deliver your
     *                    view-based module.
     */
    public BaseInterstitialView(final Activity activity, final String broadcastId,
                                final AdConfig adData) {
        appContext = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);

        this.broadcastId = broadcastId;
        this.adData = adData;

        // The root is built on the application context, so getActivity first asks ViewUtils for
        // this root's Activity and falls back to activityRef.
        rootLayout = new RelativeLayout(appContext);
    }

    public abstract void onCreateView(final Bundle bundle);

    public abstract void onConfigurationChanged(final Configuration newConfig);

    public void onActivityResult(int requestCode, int resultCod, Intent data) {

    }


    public void setupHalfScreenLayout(Context context, int placementType, Bundle bundle) {
        try {
            // A null bundle or a missing or false flag leaves the root and halfScreenSize
            // untouched, so the view stays full screen.
            boolean isHalfInterstitial = bundle != null && bundle.getBoolean("isHalfInterstitial", false);

            if (isHalfInterstitial) {
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

                // Placement type 6 gives a landscape box whose height is 85% of the shorter screen
                // side and whose width is that height times 16/9. On a 1080x2340 screen this is
                // 918 high and 918*16/9 = 1632 wide, using integer division. Every other type
                // swaps these values, giving 918 wide and 1632 high.
                if (placementType == 6) {
                    int iconSize = Math.min(screenWidth, screenHeight) * 85 / 100; // 85%
                    int width = iconSize * 16 / 9; // 16:9 比例
                    halfScreenSize = new HalfScreenSize(width, iconSize);
                } else {
                    int smallerSize = Math.min(screenWidth, screenHeight) * 85 / 100; // 85%
                    int largerSize = smallerSize * 16 / 9; // 16:9 比例
                    halfScreenSize = new HalfScreenSize(smallerSize, largerSize);
                }

                // 实现居中显示
                halfContainer = new RelativeLayout(context);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                        halfScreenSize.getWidth(), halfScreenSize.getHeight());
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                halfContainer.setLayoutParams(containerParams);

                // Clears everything already in the root, such as a blurred background or earlier
                // content, so anything added before this call is lost.
                rootLayout.removeAllViews();
                rootLayout.addView(halfContainer);


            }
        } catch (Throwable ignored) {
        }
    }


    public void setWindowInsetsListener(View.OnApplyWindowInsetsListener windowInsetsListener) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Replaces any listener already set on the decor view; release resets it to null.
        activity.getWindow()
                .getDecorView()
                .setOnApplyWindowInsetsListener(windowInsetsListener);
    }


    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface AdClickListener {
        void onAdClicked();
    }

    /**
     * Fire this broadcast to notify listeners of specific events. A broadcast identifier
     * is required to send the broadcast to.
     *
     * @param action The broadcast action.
     */

    public void broadcastEvent(final String action) {
        if (broadcastId == null) {
            SigmobLog.w("Tried to broadcast a video event without a broadcast identifier to send to.");
            return;
        }
        BaseBroadcastReceiver.sendBroadcast(appContext, broadcastId, action);
        // The listener fires only after the broadcast is sent and only for the exact string
        // "action.interstitial.click"; a null broadcastId returns early, so neither happens.
        if (ObjectUtils.isNotNull(clickListener) && StringUtils.isNotEmpty(action)) {
            if (action.equals("action.interstitial.click")) {
                clickListener.onAdClicked();
            }
        }
    }

    public void broadcastEventWithInt(final String action, final int code) {
        if (broadcastId == null) {
            SigmobLog.w("Tried to broadcast a video event without a broadcast identifier to send to.");
            return;
        }
        BaseBroadcastReceiver.sendBroadcastWithCode(appContext, broadcastId, action, code);
    }

    public void broadcastEventWithData(final String action, final Map<String, Object> map) {
        if (broadcastId == null) {
            SigmobLog.w("Tried to broadcast a video event without a broadcast identifier to send to.");
            return;
        }
        // The data variant always sends a code of 0.
        BaseBroadcastReceiver.sendBroadcastWithData(appContext, broadcastId, map,
                action, 0);
    }

    public void removeDim() {
        // Sets the window dim amount to zero so the content behind is not darkened. This needs
        // getActivity to return an Activity.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.dimAmount = 0.0f;
        getActivity().getWindow().setAttributes(params);
    }

    public void showBlurBackground() {
        try {
            applyBlurBackground();
            if (blurredBackground != null) {
                // Index 0 puts the blur behind every existing child, and adding it to rootLayout
                // rather than halfContainer lets it cover the full root even in half-screen mode.
                rootLayout.addView(blurredBackground, 0,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable throwable) {
        }
    }

    public void hideBlurBackground() {
        if (blurredBackground != null) {
            try {
                ViewUtils.removeFromParent(blurredBackground);
                blurredBackground = null;
            } catch (Throwable throwable) {
            }
        }
    }



    /**
     * The blur source comes from ActivityHolder's current activity, not from getActivity.
     * getContainer is checked only for being non-null.
     */
    private void applyBlurBackground() {
        View mDecorView = null;
        Activity mActivity = ActivityHolder.getCurrentActivity();
        ViewGroup contentView = getContainer();
        if (mActivity != null && contentView != null) {
            Window mWindow = mActivity.getWindow();
            ViewGroup mContentView = (ViewGroup) mWindow.findViewById(android.R.id.content);
            if (mContentView != null) {
                // The first child of android.R.id.content is the activity's own content view, and
                // that view is what gets blurred.
                mDecorView = mContentView.getChildAt(0);
            }
            if (mDecorView != null) {
                // BlurKit is initialised before getInstance on each call, and a radius of 25 is
                // passed to blur.
                BlurKit.init(appContext);
                Bitmap blurBitmap = BlurKit.getInstance().blur(mDecorView, 25);
                if (blurredBackground == null) {
                    blurredBackground = new ImageView(appContext);
                }
                blurredBackground.setImageBitmap(blurBitmap);
            }
        }
    }

    public abstract void onShow();
    public abstract void onHide();
    public abstract void onResume();

    public abstract void onClose();
    public abstract void onRefresh();

    /**
     * Returns true by default; subclasses override it to change how the back key is handled.
     */
    public boolean canHandleBack() {
        return true;
    }
    public boolean isDialogShowing(Dialog dialog) {
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    /**
     * After release, getAdData returns null. The broadcast identifier and the click listener are
     * kept.
     */
    public void release() {
        adData = null;
        Activity activity = getActivity();
        if (ObjectUtils.isNotNull(activity)) {
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        }
        if (ObjectUtils.isNotNull(rootLayout)) {
            rootLayout.removeAllViews();
        }
    }

    public AdConfig getAdData() {
        return adData;
    }

    public Context getContext() {
        return appContext;
    }

    public ViewGroup getContainer() {
        // Subclasses should add their content through this method rather than to rootLayout
        // directly, so that half-screen mode places it in the centered box.
        return halfContainer != null ? halfContainer : rootLayout;
    }

    /**
     * Try to access the Activity for this view.
     *
     * @return The Activity that created this view or null
     * if there isn't one associated with it.
     */
    public Activity getActivity() {
        // The root layout is the bridge to an existing Activity instance.
        Activity activity = ViewUtils.getActivity(rootLayout);

        // An Activity resolved from the root takes precedence. The weak reference is only a
        // fallback and yields null once the Activity has been collected.
        if (activity != null) {
            return activity;
        }

        // Otherwise return the Activity that was passed in to this view.
        return activityRef == null ? null : activityRef.get();
    }

}
