/*
 * Runs a full-screen interstitial ad as an Activity that a concrete template subclass fills with
 * its own layout. onCreate calls setupAd, which asks the subclass for a view through
 * createContentView, wraps it in the ad data's container when there is one, looks up the
 * template's named child views and wires the privacy area, the interaction callbacks and the skip
 * button. All of this relies on the shared adControl from InterstitialViewManager and its
 * nativeAdData, which must be ready before the activity starts. The skip countdown starts on the
 * first onResume, and the shake effect runs startShakeAnimation, then playShakeOut, then
 * playShakeExpand, each started when the previous animation ends. onDestroy stops the timer,
 * reports the close, destroys the control and recycles the images.
 */
package com.quatatix.vivatb.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyronor.libs.util.UiHelper;
import com.cyronor.libs.view.ViewFinder;
import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivacn.common.utils.ResourceUtil;
import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.R;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.models.ViewWrapper;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.quatatix.vivatb.utils.BitmapBlurUtil;
import com.quatatix.vivatb.utils.UIUtils;
import com.quatatix.vivatb.utils.ViewUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Random;

public abstract class InterstitialBaseView extends Activity {

    // Ad container
    private ViewGroup adContainer;
    /**
     * Root view built by the subclass in createContentView; it becomes the content view only when
     * the ad data supplies no container of its own (see onCreate).
     */
    public View adView;

    // Layout hierarchy
    public ViewGroup clickGroup; // Click area container
    /**
     * Fetched again from adControl on every privacy click and shown inside privacyDialog.
     */
    private CircleWebView privacyWebView;
    public ViewGroup postGroup;

    // Background/Image
    public ImageView blurImage;
    public ImageView postImage;
    public FrameLayout postMedia;

    // Background shade
    public View bgShade;

    // Sound and skip controls
    public LinearLayout soundAndSkipLayout;
    public LinearLayout skipLayout;
    public View skipShade;
    public TextView skipText;
    public ImageView soundImage;
    /**
     * Created by startSkipCountdown; paused and restarted by the privacy dialog, and stopped and
     * released in closeAd and onDestroy.
     */
    private CountDownTimer2 skipTimer;

    // Info area
    public TbCircleImageView iconImage;
    public TextView titleText;
    public TextView descText;
    public TextView ctaButton;
    /**
     * Shown only when adControl reports native button style 1 (see the end of setupAd).
     */
    public View ctaShade;

    // Privacy section
    public LinearLayout privacyLayout;
    /**
     * Built lazily on the first privacy click and reused for later clicks, keeping the listener
     * attached at that first creation.
     */
    private PrivacyDialog privacyDialog;
    public RelativeLayout privacyGroup;
    public ImageView logoImage;

    /**
     * Made visible only for network 998 in showNetworkLogo.
     */
    private TextView adTextView;
    /**
     * Parent that receives the tip text view built by addTipView; without it addTipView fails and
     * only logs the error.
     */
    private RelativeLayout adDetailLayout;

    // Shake
    public RelativeLayout shakeGroup;
    public RelativeLayout shakeLayout;
    public ImageView shakeImage;
    public TextView shakeText;

    // Tips
    private String tips;

    /**
     * Shared manager taken from InterstitialViewManager in setupAd and set to null in onDestroy,
     * so callbacks that null-check it do nothing after teardown.
     */
    public AdViewManager adControl;
    public WMNativeAdData nativeAdData;
    public int screenWidth;
    /**
     * Set in setupAd to two fifths of the screen height, for example 2340 px gives 2340 / 5 = 468,
     * then 468 * 2 = 936 px.
     */
    public int panelHeight;
    /**
     * Drawn once per activity in the range 1 to 100 and compared with the mistake click rate in
     * updateSkipShade.
     */
    public int randomValue;
    /**
     * Simple class name of the concrete subclass; compared with "InterstitialView_4102001" to pick
     * that template's own positions and visibility.
     */
    private String whereFrom;

    /**
     * The tips extra is read before anything else because setupAd stores it for addTipView. The
     * chosen root is detached from any earlier parent, since a view with a parent can't be set as
     * content.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setupAd(getIntentString(getIntent(), "tips", ""));
            View container = adContainer != null ? adContainer : adView;
            if (container != null) {
                ViewUtil.removeChildFromParent(container);
                setContentView(container);
            } else {
                // No root exists when createContentView returned null, so the activity closes at
                // once instead of showing an empty screen.
                finish();
            }
        } catch (Exception e) {
            // Any failure while building the ad also closes the activity, so a half-wired screen
            // is never left open.
            finish();
        }
    }

    /**
     * Get string extra from intent
     */
    private static String getIntentString(Intent intent, String key, String defaultValue) {
        // Falls back to the default when the intent or its extras are missing, when the key is
        // absent or maps to null, or when reading the extras throws.
        if (intent == null) return defaultValue;

        Bundle extras = intent.getExtras();
        if (extras == null) return defaultValue;

        try {
            return extras.getString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Every Context used for views, images and resources in this class comes from here, so
     * overriding it changes all of them at once.
     */
    public Context getHostContext() {
        return this;
    }


    /**
     * The empty body swallows back presses; the screen is left only through the skip/close button,
     * auto-close or finish on a setup failure.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Always false here
     */
    public boolean isBackEnabled() {
        return false;
    }

    /**
     * The timer is stopped first so no tick touches views during teardown. onAdClose is sent
     * before destroy while the listener can still be reached, and adControl is cleared last; any
     * exception is swallowed so teardown never crashes the host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            WMLogUtil.d("InterstitialBaseView", "---onDismiss------");
            if (skipTimer != null) {
                skipTimer.stop();
                skipTimer.release();
            }
            if (adControl != null && adControl.getListener() != null)
                adControl.getListener().onAdClose();
            if (adControl != null) adControl.destroy();
            releaseImages();
            adControl = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Recycle all ImageViews
     */
    public void releaseImages() {
        // Hands each of the six image fields to ViewRecycler; fields that were never looked up,
        // such as the shake image when findShakeViews wasn't called, are passed as they are.
        ViewRecycler.recycle(blurImage);
        ViewRecycler.recycle(postImage);
        ViewRecycler.recycle(iconImage);
        ViewRecycler.recycle(logoImage);
        ViewRecycler.recycle(shakeImage);
        ViewRecycler.recycle(soundImage);
    }

    // Timer state
    private boolean timerStarted = false;

    /**
     * timerStarted makes the countdown start only on the first resume; coming back to the screen
     * later, for example after a click-through, leaves the running timer as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!timerStarted) {
                timerStarted = true;
                startSkipCountdown();
            }
        } catch (Throwable ignored) {
        }
    }



    /**
     * Initialize and setup the ad
     */
    public void setupAd(String tips) {
        // Order matters here: sizes and the random value come first, then the subclass view, then
        // the shared control and container, then the view lookups that depend on adView. An early
        // return on a null view leaves adControl unset.
        this.tips = tips;
        this.whereFrom = this.getClass().getSimpleName();

        this.screenWidth = (int) UIUtils.getScreenWidthPx(this);
        // The cast binds to the height before the division, and integer division drops the
        // remainder, so 2341 px also gives 468 and then 936.
        this.panelHeight = ((int) UIUtils.getScreenHeightPx(this) / 5) * 2; // 40% of screen height
        // nextInt(100) yields 0 to 99, so adding one gives 1 to 100 inclusive.
        this.randomValue = new Random().nextInt(100) + 1; // Random 1-100

        WMLogUtil.d("InterstitialBaseView", "InterstitialBaseView: ranDom " + randomValue);

        // Create ad view using subclass implementation
        this.adView = createContentView(this.getHostContext());
        if (adView == null) return;

        // The control must already be prepared by InterstitialViewManager; if it or its ad data is
        // null, the exception reaches onCreate's catch and the activity finishes.
        this.adControl = InterstitialViewManager.getBaseControl();
        this.nativeAdData = adControl.getNativeAdData();

        adContainer = nativeAdData.getNativeAdContainer(getHostContext());
        // The container is cleared and given adView as a full-size child only when adView has no
        // parent yet; an already attached adView leaves the container untouched.
        if(adContainer!=null) {
            if(adView.getParent()==null) {
                adContainer.removeAllViews();
                adContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // Find all views
        clickGroup = (ViewGroup) ViewFinder.findView(this, "tobid_interstitial_click_group", adView);
        postGroup = (ViewGroup) ViewFinder.findView(this, "tobid_interstitial_post_group", adView);

        blurImage = (ImageView) ViewFinder.findView(this, "tobid_interstitial_blur_image", adView);
        postImage = (ImageView) ViewFinder.findView(this, "tobid_interstitial_post_image", adView);
        postMedia = (FrameLayout) ViewFinder.findView(this, "tobid_interstitial_post_media", adView);
        bgShade = ViewFinder.findView(this, "tobid_interstitial_bg_shade", adView);

        soundAndSkipLayout = (LinearLayout) ViewFinder.findView(this, "tobid_interstitial_sound_and_skip_layout", adView);
        skipLayout = (LinearLayout) ViewFinder.findView(this, "tobid_interstitial_skip_ll", adView);
        skipShade = ViewFinder.findView(this, "tobid_interstitial_skip_shade", adView);
        skipText = (TextView) ViewFinder.findView(this, "tobid_interstitial_skip_text", adView);
        soundImage = (ImageView) ViewFinder.findView(this, "tobid_interstitial_sound_image", adView);

        iconImage = (TbCircleImageView) ViewFinder.findView(this, "tobid_interstitial_icon_image", adView);
        titleText = (TextView) ViewFinder.findView(this, "tobid_interstitial_tittle_tv", adView);
        descText = (TextView) ViewFinder.findView(this, "tobid_interstitial_desc_tv", adView);
        ctaButton = (TextView) ViewFinder.findView(this, "tobid_interstitial_cta_bt", adView);
        ctaShade = ViewFinder.findView(this, "tobid_interstitial_cta_bt_gd", adView);

        privacyLayout = (LinearLayout) ViewFinder.findView(this, "tobid_interstitial_privacy_ll", adView);
        privacyGroup = (RelativeLayout) ViewFinder.findView(this, "tobid_interstitial_privacy_group", adView);
        // Every template except 4102001 gets a privacy panel exactly panelHeight tall; 4102001
        // keeps the height from its layout, but its params are still written back.
        if (privacyGroup != null) {
            ViewGroup.LayoutParams params = privacyGroup.getLayoutParams();
            if (params != null) {
                // The 4102001 template keeps its own height
                if (!"InterstitialView_4102001".equals(whereFrom)) {
                    params.height = this.panelHeight;
                }
                privacyGroup.setLayoutParams(params);
            }
        }


        logoImage = (ImageView) ViewFinder.findView(this, "tobid_interstitial_logo_image", adView);
        adTextView = (TextView) ViewFinder.findView(this, "tobid_interstitial_ad_text", adView);
        adDetailLayout = (RelativeLayout) ViewFinder.findView(this, "tobid_interstitial_ad_detail", adView);
        // setOnClickListener also makes the layout clickable; the countdown then switches
        // clickability on each tick. The layout isn't null-checked, so a template without it fails
        // setup and onCreate finishes.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissAd(InterstitialBaseView.this);
            }
        });

        // Connect the ad to the view for network 42
        try {
            WMLogUtil.d("------BayesNativeAdData   InterstitialBaseView ");
            // For network 42 an empty FrameLayout inside a fresh WMNativeAdContainer is added to
            // adView and connected to the ad. The renderer returns that frame for every view type
            // and renders nothing. adView must be a ViewGroup, or the cast throws and is only
            // logged.
            if (nativeAdData.getNetworkId() == 42) {
                WMNativeAdContainer nativeAdContainer = new WMNativeAdContainer(adView.getContext());
                ((ViewGroup)adView).addView(nativeAdContainer);
                FrameLayout adViewContainer = new FrameLayout(adView.getContext());
                    nativeAdContainer.addView(adViewContainer);
                    nativeAdData.connectAdToView((Activity) this, nativeAdContainer, new WMNativeAdRender() {
                        @Override
                        public View createView(Context context, int viewType) {
                            return adViewContainer;
                        }

                        @Override
                        public void renderAdView(View view, WMNativeAdData ad) {

                        }
                    });
            }
        } catch (Exception e) {
            // The stack trace is written into a string so the whole failure goes to the debug log
            // instead of stderr.
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            WMLogUtil.d("------BayesNativeAdData Exception   " + errors.toString());
        }
        // Privacy setup runs before the interaction listener is registered, so by the time the SDK
        // can report exposure or clicks, the views are already wired.
        updatePrivacyLayout();


        bindInteractionListener();
        // Style 1 reveals the extra shade on the call-to-action button; any other style leaves it
        // as the layout defines it.
        if (adControl.getNativeBtnStyle() == 1) {
            if (ctaShade != null) {
                ctaShade.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Render subclass-specific content
     */
    public abstract View createContentView(Context context);

    /**
     * Implemented by each template
     */
    public abstract void renderAd();

    /**
     * Find the shake views
     */
    public void findShakeViews() {
        // Must run before startShakeAnimation and the later shake steps, which return early while
        // shakeGroup or shakeLayout is still null.
        shakeGroup = (RelativeLayout) ViewFinder.findView(this, "tobid_interstitial_shake_group", adView);
        shakeLayout = (RelativeLayout) ViewFinder.findView(this, "tobid_interstitial_shake_layout", adView);
        shakeImage = (ImageView) ViewFinder.findView(this, "tobid_interstitial_shake_image", adView);
        shakeText = (TextView) ViewFinder.findView(this, "tobid_interstitial_shake_text", adView);
    }

    /**
     * Load the first image of the ad and show a blurred copy
     */
    public void loadBlurImage() {
        // Only the first image in the list is used, and an empty URL skips loading. The bitmap
        // arrives asynchronously, so blurImage keeps its earlier content until then; a load
        // failure is only logged.
        if (nativeAdData.getImageList() != null && !nativeAdData.getImageList().isEmpty()) {
            WMImage image = nativeAdData.getImageList().get(0);
            WMLogUtil.i(getClass().getSimpleName() + "----imageUrl " + image.getWidth() + " " + image.getImageUrl());
            if (!TextUtils.isEmpty(image.getImageUrl())) {
                ImageManager.with(getHostContext()).getBitmap(image.getImageUrl(), new ImageManager.BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoadFailed() {
                        WMLogUtil.d(getClass().getSimpleName().concat("---blurImage--onBitmapLoadFailed-"));
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        try {
                            WMLogUtil.d(getClass().getSimpleName() + "---blurImage--onBitmapLoaded---: " + bitmap);
                            if (bitmap != null) {
                                // Blurs with radius 5.0 and sets the result only when both the
                                // blurred bitmap and the target view exist; any exception leaves
                                // the background unchanged.
                                Bitmap blurred = BitmapBlurUtil.blur(getHostContext(), bitmap, 5.0F);
                                if (blurImage != null && blurred != null) {
                                    blurImage.setImageBitmap(blurred);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }

    /**
     * Interaction listener
     */
    public void bindInteractionListener() {
        // Each SDK callback is forwarded to adControl's listener when one is set; render success
        // is only logged.
        if (nativeAdData == null) return;
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(final AdInfo mAdapter) {
                WMLogUtil.d("InterstitialBaseView", "----------onADExposed----------");
                if (adControl.getListener() != null)
                    adControl.getListener().onAdShow();
            }

            @Override
            public void onADClicked(AdInfo mAdapter) {
                WMLogUtil.d("InterstitialBaseView", "----------onADClicked----------");
                if (adControl.getListener() != null)
                    adControl.getListener().onAdClick();
                // Once the ad is clicked, the shade sized to the skip button is hidden for the
                // rest of the session.
                if (skipShade != null) {
                    skipShade.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADRenderSuccess(AdInfo mAdapter, View view, float width, float height) {
                WMLogUtil.d("InterstitialBaseView", "----------onRenderSuccess----------");
            }

            @Override
            public void onADError(AdInfo mAdapter, WindMillError error) {
                // The SDK error is converted to a WMAdapterError with the same code and message,
                // then the control is destroyed; the activity itself isn't finished here.
                WMLogUtil.d("InterstitialBaseView", "----------onADError----------" + error.toString());
                if (adControl.getListener() != null)
                    adControl.getListener().onAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
                if (adControl != null) adControl.destroy();
            }
        });
    }

    /**
     * Each click asks adControl for a privacy web view and shows it in a dialog only if one comes
     * back. The dialog pauses the skip timer while shown and calls start() on it again on
     * dismissal, and the web view's onClose dismisses the dialog.
     */
    private void bindPrivacyClick() {
        try {
            privacyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    privacyWebView = adControl.getAdView(InterstitialBaseView.this.getHostContext(), new AdViewManager.AdControlListener() {
                        @Override
                        public void onContentReady() {
                        }

                        @Override
                        public void onClose() {
                            if (privacyDialog != null) {
                                privacyDialog.dismiss();
                            }
                        }
                    });

                    WMLogUtil.d("--------showPrivacy--adPrivacyLayout----" + (privacyWebView != null));
                    if (privacyWebView != null) {
                        if (privacyDialog == null) {
                            // The dialog is built with the web view from the first successful
                            // click and reused afterwards.
                            privacyDialog = new PrivacyDialog(InterstitialBaseView.this.getHostContext(), privacyWebView);
                            privacyDialog.setDialogListener(new PrivacyDialog.PrivacyDialogListener() {
                                public void onShow() {
                                    if (skipTimer != null) {
                                        skipTimer.stop();
                                    }
                                }

                                public void onDismiss() {
                                    if (skipTimer != null) {
                                        skipTimer.start();
                                    }
                                }
                            });
                        }

                        privacyDialog.show();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Update privacy layout based on ad source
     */
    private void updatePrivacyLayout() {
        // The first child of privacyLayout must be a ViewGroup whose children are all TextViews;
        // any failed cast or null aborts the method, skipping the visibility rules below.
        try {
            ViewGroup content = (ViewGroup) this.privacyLayout.getChildAt(0);

            for (int j = 0; j < content.getChildCount(); ++j) {
                TextView tv = (TextView) content.getChildAt(j);
                if (adControl != null) {
                    String templateId = adControl.getNativeTemplateId();
                    // Only template id "4012002" shrinks the privacy texts to 9 sp; other ids keep
                    // their layout sizes.
                    if (!TextUtils.isEmpty(templateId) && templateId.equals("4012002")) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                    }
                }

                // Flag value 9 is Paint.UNDERLINE_TEXT_FLAG (8) plus ANTI_ALIAS_FLAG (1), and
                // setFlags replaces all previous paint flags.
                tv.getPaint().setFlags(9);
            }

            // Outside networks 9 and 999, the privacy area is clickable only for interaction type
            // 1; for 9 and 999 it needs app info. Otherwise 4102001 hides it as INVISIBLE, keeping
            // its space, and other templates use GONE. For example, network 21 with type 2 in
            // another template ends up GONE.
            if (this.nativeAdData.getNetworkId() != 9 &&
                                this.nativeAdData.getNetworkId() != 999) {
                if (this.nativeAdData.getInteractionType() == 1) {
                    bindPrivacyClick();
                } else if ("InterstitialView_4102001".equals(this.whereFrom)) {
                    this.privacyLayout.setVisibility(View.INVISIBLE);
                } else {
                    this.privacyLayout.setVisibility(View.GONE);
                }
            } else if (nativeAdData.getAppInfo() != null) {
                this.bindPrivacyClick();
            } else if ("InterstitialView_4102001".equals(this.whereFrom)) {
                this.privacyLayout.setVisibility(View.INVISIBLE);
            } else {
                this.privacyLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Show network logo
     */
    private void showNetworkLogo() {
        // Called only from layoutCloseButton. logoImage isn't null-checked, so a template without
        // a logo view throws there, and the tip view after it is skipped.
        int networkId = nativeAdData.getNetworkId();
        switch (networkId) {
            case 21:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_bd_fff"));
                break;
            case 13:
            // Networks 13 and 22 share the same logo drawable.
            case 22:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_tt_fff"));
                break;
            case 16:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_ylh_fff"));
                break;
            case 1:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_mtg_fff"));
                break;
            case 29:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_tap_fff"));
                break;
            case 42:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_bayes_fff"));
                break;
            case 19:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_ks_fff"));
                break;
            case 41:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_octopus_fff"));
                break;
            case 998:
                // Network 998 uses the bitmap from the ad data, hides the logo view when there is
                // none, and also reveals the ad text label.
                Bitmap sdkLogo = nativeAdData.getAdLogo();
                if (sdkLogo != null) {
                    logoImage.setImageBitmap(sdkLogo);
                } else {
                    logoImage.setVisibility(View.GONE);
                }
                if (adTextView != null) {
                    adTextView.setVisibility(View.VISIBLE);
                }
                break;
            case 999:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_adx"));
                break;
            case 28:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_qm_fff"));
                break;
            // Any network id not listed falls back to the default logo drawable.
            default:
                logoImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_logo_sg_fff"));
                break;
        }
    }

    /**
     * Bind interaction view
     */
    public void bindInteraction(View view, List<View> clickViews, List<View> creativeViews) {
        // Network 42 receives a fresh empty View as the last argument; every other network
        // receives null.
        if (nativeAdData.getNetworkId() == 42) {
            nativeAdData.bindViewForInteraction(getHostContext(), view, clickViews, creativeViews, new View(this));
        } else {
            nativeAdData.bindViewForInteraction(getHostContext(), view, clickViews, creativeViews, null);
        }
    }

    /**
     * Layout close button
     */
    public void layoutCloseButton() {
        // Positions the close group, sizes the sound icon and skip text, sets up the sound toggle,
        // then shows the logo and tips. Any exception is printed and stops the remaining steps.
        // addRule adds to the existing params, so rules from the layout XML stay in force.
        try {
            int position = adControl.getClose_position();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) soundAndSkipLayout.getLayoutParams();

            // The 4102001 template always uses the default position
            if ("InterstitialView_4102001".equals(whereFrom)) {
                // Forcing 0 sends 4102001 to the default top-right corner whatever the control
                // returns, and addTipView receives that same 0.
                position = 0;
            }

            // Position 1 is top-left with 10 dp margins; 2 and 3 align with the bottom of
            // blurImage on the left or right with 5 dp margins; anything else is top-right with 10
            // dp margins.
            switch (position) {
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.setMargins(UIUtils.dp2px(getHostContext(), 10F),
                            UIUtils.dp2px(getHostContext(), 10F), 0, 0);
                    break;
                case 2:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, blurImage.getId());
                    layoutParams.setMargins(UIUtils.dp2px(getHostContext(), 5F), 0, 0,
                            UIUtils.dp2px(getHostContext(), 5F));
                    break;
                case 3:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, blurImage.getId());
                    layoutParams.setMargins(0, 0, UIUtils.dp2px(getHostContext(), 5F),
                            UIUtils.dp2px(getHostContext(), 5F));
                    break;
                default:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, UIUtils.dp2px(getHostContext(), 10F),
                            UIUtils.dp2px(getHostContext(), 10F), 0);
                    break;
            }
            soundAndSkipLayout.setLayoutParams(layoutParams);


            // Apply close button style (1=large, 2=small, other=default)
            int style = adControl.getClose_style();
            ViewGroup.LayoutParams soundLayout = soundImage.getLayoutParams();

            // Style 1 gives a 28 dp icon with 12 sp text, style 2 gives 22 dp with 8 sp, and any
            // other value gives 25 dp with 10 sp.
            switch (style) {
                case 1:
                    soundLayout.width = UIUtils.dp2px(getHostContext(), 28F);
                    soundLayout.height = UIUtils.dp2px(getHostContext(), 28F);
                    soundImage.setLayoutParams(soundLayout);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F);
                    break;
                case 2:
                    soundLayout.width = UIUtils.dp2px(getHostContext(), 22F);
                    soundLayout.height = UIUtils.dp2px(getHostContext(), 22F);
                    soundImage.setLayoutParams(soundLayout);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F);
                    break;
                default:
                    soundLayout.width = UIUtils.dp2px(getHostContext(), 25F);
                    soundLayout.height = UIUtils.dp2px(getHostContext(), 25F);
                    soundImage.setLayoutParams(soundLayout);
                    skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F);
                    break;
            }


            // Hide the sound button for pattern types 1 to 3
            int patternType = nativeAdData.getAdPatternType();
            // The sound icon stays visible only when the pattern type is outside 1 to 3 and the
            // network is 1, 21 or 16; for example, pattern 4 on network 19 still ends up GONE in
            // the branch below.
            if (patternType == 1 ||
                    patternType == 2 ||
                    patternType == 3) {
                soundImage.setVisibility(View.GONE);
            } else {
                soundImage.setVisibility(View.VISIBLE);
            }

            // Sound control only for networks 1, 21 and 16
            if (nativeAdData.getNetworkId() == 1 ||
                    nativeAdData.getNetworkId() == 21 ||
                    nativeAdData.getNetworkId() == 16) {
                // 1 = start muted
                int autoPlayAndMuted = adControl.getAutoPlayMuted();

                // The tag records the current state, and a null tag ignores the click. The initial
                // state below always sets a tag, so after setup every click flips between muted
                // and unmuted.
                soundImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            if (v.getTag().equals("sound_on")) {
                                // Currently sound on, mute it
                                soundImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_sound_off"));
                                soundImage.setTag("sound_off");
                                nativeAdData.setVideoMute(true);
                            } else {
                                // Currently sound off, unmute it
                                soundImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_sound_on"));
                                soundImage.setTag("sound_on");
                                nativeAdData.setVideoMute(false);
                            }
                        }
                    }
                });

                // Sets the initial mute state, icon and tag together so the tag the click handler
                // reads matches what is playing.
                if (autoPlayAndMuted == 1) {
                    // autoPlayAndMuted=1 means muted
                    nativeAdData.setVideoMute(true);
                    soundImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_sound_off"));
                    soundImage.setTag("sound_off");
                } else {
                    // Any other value plays with sound
                    nativeAdData.setVideoMute(false);
                    soundImage.setImageResource(ResourceUtil.getDrawableId(getHostContext(), "tobid_image_ad_sound_on"));
                    soundImage.setTag("sound_on");
                }
            } else {
                // Other sources hide sound button
                soundImage.setVisibility(View.GONE);
            }

            // Show network logo and tips
            showNetworkLogo();
            // A tip is added only when the tips extra is non-empty, using the position after the
            // 4102001 override.
            if (!TextUtils.isEmpty(tips)) {
                addTipView(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start shake animation
     */
    public void startShakeAnimation() {
        // Does nothing without a control or shake group, and hides the group when the shake
        // feature is off (0). The branches below run only when shakeImage exists, even those that
        // use an SDK view instead of it.
        if (adControl==null||shakeGroup==null){
            WMLogUtil.d("----shakeStart--return--baseControl ==null || shakeGroup == null");
            return;
        }

        if (adControl.getNativeShakeAd() == 0) {
            shakeGroup.setVisibility(View.GONE);
            return;
        }

        if (shakeImage != null) {
            // Network 21 asks the SDK for an 80 by 80 shake view that hides the group on
            // dismissal. If no parentless view comes back, the code falls through to the local
            // animation.
            if(nativeAdData.getNetworkId()== 21){
                View view = nativeAdData.renderShakeView(80, 80, new WMNativeAdData.AdShakeViewListener() {
                    @Override
                    public void onDismiss() {
                        shakeGroup.setVisibility(View.GONE);
                    }
                });
                if(view!=null && view.getParent() == null){
                    shakeGroup.removeAllViews();
                    shakeGroup.addView(view);
                    return;
                }
            } else if(nativeAdData.getNetworkId()== 41){
                shakeGroup.setVisibility(View.VISIBLE);
                shakeGroup.removeAllViews();
                nativeAdData.getInteractionWidgetView(shakeGroup, 200, 200, 0, null);
                return;
            }

            int height = shakeImage.getLayoutParams().height;
            int width = shakeImage.getLayoutParams().width;
            // The pivot uses the layout-param width and height, which puts it at the bottom-right
            // corner when those are fixed sizes.
            shakeImage.setPivotX(width);
            shakeImage.setPivotY(height);
            // The eleven keyframes swing ±18 degrees over 1000 ms. A repeat count of 2 plays three
            // passes in total, about 3 s, before playShakeOut runs.
            ObjectAnimator animator = ObjectAnimator.ofFloat(shakeImage, "rotation",
                    0f, 18f, 0f, -18f, 0f, 18f, 0f, -18f, 0f, 18f, 0f); //摇摆
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(2);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(1000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    playShakeOut();
                }
            });
            animator.start();
        }
    }

    /**
     * Moves the shake group toward an anchor and shrinks its inner layout to 60% over 500 ms, then
     * starts playShakeExpand. It reads laid-out positions, so it only works after layout.
     */
    public void playShakeOut() {
        if (adControl==null||shakeGroup==null||shakeLayout==null){
            WMLogUtil.d("----shakeStart2--return--baseControl ==null || shakeGroup == null || shakeLayout == null");
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FF005C"));
        gradientDrawable.setShape(GradientDrawable.OVAL);
        shakeLayout.setBackground(gradientDrawable);

        int xPosition;
        int yPosition;
        int xOffset;
        int yOffset;

        // Close position 2 anchors on the close group's top-left corner; otherwise the anchor is
        // the bottom-left corner of blurImage. The offsets are a fifth of the group width, reduced
        // by 5 dp on one axis.
        if (adControl.getClose_position() == 2) {
            xPosition = soundAndSkipLayout.getLeft();
            yPosition = soundAndSkipLayout.getTop();
            xOffset = (int) (shakeGroup.getWidth() * 0.4 / 2);
            yOffset = xOffset - UIUtils.dp2px(getHostContext(), 5F);
        } else {
            xPosition = blurImage.getLeft();
            yPosition = blurImage.getTop() + blurImage.getHeight();
            xOffset = (int) (shakeGroup.getWidth() * 0.4 / 2) - UIUtils.dp2px(getHostContext(), 5F);
            yOffset = xOffset;
        }

        WMLogUtil.i("----whereFrom----" + whereFrom + " " + xPosition + " " + yPosition);

        // The 4102001 template ignores both anchors and uses 20 dp from the left and 90 dp above
        // the screen bottom.
        if ("InterstitialView_4102001".equals(whereFrom)) {
            xPosition = UIUtils.dp2px(getBaseContext(), 20);
            yPosition = (int) UIUtils.getScreenHeightPx(getBaseContext()) - UIUtils.dp2px(getBaseContext(), 90);
        }

        WMLogUtil.i("----whereFrom----111 " + xPosition + " " + yPosition);

        int viewX = shakeGroup.getLeft(); // left within parent
        int viewY = shakeGroup.getTop(); // top within parent
        AnimatorSet set = new AnimatorSet();
        // The translations put the group's bottom-left near the anchor. For example, with left
        // 300, top 800, width and height 200, anchor (0, 1000) and 5 dp = 15 px, the offsets are
        // 25, so X becomes 0 - 300 - 25 = -325 and Y becomes 1000 - 800 - 200 + 25 = 25.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(shakeGroup, "translationX", 0, xPosition - viewX - xOffset);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(shakeGroup, "translationY", 0, yPosition - viewY - shakeGroup.getHeight() + yOffset);
        ObjectAnimator translationXAnimator1 = ObjectAnimator.ofFloat(shakeLayout, "scaleX", 1, 0.6f);
        ObjectAnimator translationXAnimator2 = ObjectAnimator.ofFloat(shakeLayout, "scaleY", 1, 0.6f);

        set.playTogether(translationXAnimator, translationYAnimator, translationXAnimator1, translationXAnimator2);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                playShakeExpand();
            }
        });
        set.playSequentially();
        // setDuration on the set applies 500 ms to each child animator.
        set.setDuration(500).
                setInterpolator(new LinearInterpolator());
        set.start();
    }

    /**
     * Widens the group, reveals the text with a delayed grow-and-slide, and loops the icon swing
     * endlessly; this is the last step of the shake chain.
     */
    public void playShakeExpand() {
        if (adControl==null||shakeGroup==null||shakeLayout==null){
            WMLogUtil.d("----shakeStart3--return--baseControl ==null || shakeGroup == null || shakeLayout == null");
            return;
        }
        ViewGroup.LayoutParams layoutParams = shakeGroup.getLayoutParams();
        if (layoutParams != null) {
            // Doubles the current laid-out width, for example 200 px to 400 px; an unmeasured
            // group gives 0.
            layoutParams.width = shakeGroup.getWidth() * 2;
            shakeGroup.setLayoutParams(layoutParams);
        }
        if (shakeText != null) {
            ViewGroup.LayoutParams textLayoutParams = shakeText.getLayoutParams();
            if (textLayoutParams != null) {
                // The text starts at 60% of the inner layout's width, which playShakeOut scaled
                // visually but didn't resize.
                textLayoutParams.width = (int) (shakeLayout.getWidth() * 0.6);
                shakeText.setLayoutParams(textLayoutParams);
            }
            shakeText.setVisibility(View.VISIBLE);
            shakeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet set = new AnimatorSet();
                    // ViewWrapper gives ObjectAnimator a width property to set, since the text
                    // view is animated by width. After 500 ms the width animates to the layout's
                    // height while the view shifts by half that height over 200 ms.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(new ViewWrapper(shakeText), "width", shakeLayout.getHeight());
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(shakeText, "translationX", 0, shakeLayout.getHeight() / 2);
                    set.playTogether(objectAnimator, translationX);
                    set.setDuration(200);
                    set.setInterpolator(new AccelerateInterpolator());
                    set.start();
                }
            }, 500);
        }
        if (shakeImage != null) {
            int height = shakeImage.getLayoutParams().height;
            int width = shakeImage.getLayoutParams().width;
            shakeImage.setPivotX(width);
            shakeImage.setPivotY(height);
            ObjectAnimator animator = ObjectAnimator.ofFloat(shakeImage, "rotation",
                    0f, 18f, 0f, -18f, 0f, 18f, 0f, -18f, 0f, 18f, 0f); //摇摆
            animator.setInterpolator(new LinearInterpolator());
            // An infinite repeat keeps the swing going for as long as the activity is shown.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setDuration(1000);
            animator.start();
        }
    }

    /**
     * Add tip text view
     */
    private void addTipView(int position) {
        // Builds a 10 sp white tip on a faint black background (alpha 26 of 255, about 10%) with 5
        // dp side margins, placed relative to the close group. Failures, such as a missing
        // adDetailLayout, are only logged.
        try {
            TextView tipView = new TextView(getHostContext());
            tipView.setText(this.tips);
            tipView.setAllCaps(false);
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tipView.setEllipsize(TextUtils.TruncateAt.END);
            tipView.setTextColor(Color.WHITE);
            tipView.setGravity(Gravity.CENTER);
            tipView.setBackgroundColor(Color.argb(26, 0, 0, 0));

            int margin = UIUtils.dp2px(getHostContext(), 5F);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params.rightMargin = margin;
            params.leftMargin = margin;

            // Position tip based on close button position
            switch (position) {
                // Position 1 puts the tip after the close group on the same top line and stretches
                // it to the right edge.
                case 1:
                    // Right of the close button
                    params.addRule(RelativeLayout.END_OF, soundAndSkipLayout.getId());
                    params.addRule(RelativeLayout.ALIGN_TOP, soundAndSkipLayout.getId());
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case 2:
                // Positions 2 and 3 leave the top free, so the tip spans the full top edge with a
                // 5 dp top margin.
                case 3:
                    // Along the top edge
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.topMargin = margin;
                    break;
                default:
                    // The 4102001 template has its own tips view
                    if ("InterstitialView_4102001".equals(whereFrom)) {
                        if (adView != null) {
                            TextView tips = (TextView) adView.findViewById(ResourceUtil.getId(getHostContext(), "tobid_interstitial_show_tips"));
                            tips.setText(this.tips);
                            tips.setBackgroundColor(Color.argb(26, 0, 0, 0));
                            tips.setTextColor(Color.WHITE);
                            tips.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // The default position puts the tip before the top-right close group,
                    // stretching from the left edge.
                    params.addRule(RelativeLayout.START_OF, soundAndSkipLayout.getId());
                    params.addRule(RelativeLayout.ALIGN_TOP, soundAndSkipLayout.getId());
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
            }

            adDetailLayout.addView(tipView, params);
        } catch (Exception e) {
            SigmobLog.e("InterstitialBaseView", e);
        }
    }

    /**
     * Shared entry point for the skip click and auto-close.
     */
    private static void dismissAd(InterstitialBaseView adView) {
        adView.closeAd();
    }


    /**
     * Start skip button countdown timer
     */
    public void startSkipCountdown() {
        // Any earlier timer is stopped and released first, so a second call never leaves two
        // timers ticking. Despite its name, countdownSeconds holds milliseconds: for example, a
        // total of 5 gives 5000 ms, ticking every 500 ms.
        if (skipTimer != null) {
            skipTimer.stop();
            skipTimer.release();
        }
        int countdownSeconds = adControl.getNativeTotalTime(1) * 1000;
        if (countdownSeconds > 0) {
            // Skip button with countdown
            skipTimer = new CountDownTimer2(countdownSeconds, 500);
            skipTimer.setCountDownListener(new CountDownTimer2.CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining seconds plus one
                    int remainingSeconds = (int) ((millisUntilFinished / 1000) + 1);

                    if (skipText != null) {
                        // With a skip time of 3, a tick at 2400 ms shows 3 with the skip label and
                        // clickable; at 4600 ms it shows only 5 and the layout isn't clickable.
                        if (adControl != null && remainingSeconds <= adControl.getNativeSkipTime()) {
                            // Within the skip window: show the skip label
                            String skipLabel = UiHelper.concatInt("跳过｜", remainingSeconds);
                            try {
                                // Only the separator character is tinted, to 50% white (alpha
                                // 0x80); if building the span fails, the plain label is shown.
                                int separatorIndex = skipLabel.indexOf("｜");
                                SpannableString spannable = new SpannableString(skipLabel);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#80FFFFFF"));
                                spannable.setSpan(colorSpan, separatorIndex, separatorIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                skipText.setText(spannable);
                            } catch (Exception e) {
                                skipText.setText(skipLabel);
                            }
                            skipLayout.setClickable(true);
                        } else {
                            // Not yet skippable - show only countdown number
                            skipText.setText(String.valueOf(remainingSeconds));
                            skipLayout.setClickable(false);
                        }
                    }
                    // The shade check runs on every tick.
                    refreshSkipShade(InterstitialBaseView.this);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the label switches to the close text and becomes
                    // clickable, and an auto-close flag of 1 closes the activity at once.
                    WMLogUtil.d("InterstitialBaseView", "---倒计时--onFinish ");
                    if (skipText != null) {
                        skipText.setText("关闭");
                        skipLayout.setClickable(true);
                    }

                    refreshSkipShade(InterstitialBaseView.this);

                    if (adControl.getNativeIsAutoClose() == 1) {
                        // Auto close after countdown
                        dismissAd(InterstitialBaseView.this);
                    }
                }
            });
            skipTimer.start();
        } else {
            // No countdown - show close button immediately
            if (skipText != null) {
                skipText.setText("关闭");
                skipLayout.setClickable(true);
            }
            updateSkipShade();
        }
    }

    /**
     * Static forwarder used from the timer callbacks.
     */
    private static void refreshSkipShade(InterstitialBaseView adView) {
        adView.updateSkipShade();
    }

    /**
     * The shade stays in play when the rate is at least randomValue: with rate 30, values 1 to 30
     * keep it, so about 30% of sessions. Rate 0 never does, because randomValue is at least 1; 100
     * or more always does. Otherwise the shade is hidden.
     */
    private void updateSkipShade() {
        // Randomly show skip button shade based on mistake_click_rate
        if (adControl != null && adControl.getMistake_click_rate() >= randomValue) {
            if (skipLayout != null) {
                // Adjust size to match skip layout after layout is complete
                skipLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                try {
                                    if (skipShade != null) {
                                        // Each call registers its own listener, which removes
                                        // itself on the next layout pass so the resize runs once
                                        // per registration; it stays registered while skipShade is
                                        // null.
                                        skipLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        ViewGroup.LayoutParams shadeParams = skipShade.getLayoutParams();
                                        if (shadeParams != null) {
                                            // The shade takes the skip layout's exact laid-out
                                            // size, so it tracks the label width as the text
                                            // changes between ticks.
                                            shadeParams.width = skipLayout.getWidth();
                                            shadeParams.height = skipLayout.getHeight();
                                            skipShade.setLayoutParams(shadeParams);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
            }
        } else {
            if (skipShade != null) {
                skipShade.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Close ad and finish activity
     */
    private void closeAd() {
        try {
            // overridePendingTransition must follow finish for the close animations to apply. The
            // timer is then stopped so no further ticks arrive, and onDestroy stops and releases
            // it again.
            finish();
            overridePendingTransition(R.anim.tobid_enter_anim, R.anim.tobid_exit_anim);
            if (skipTimer != null) {
                skipTimer.stop();
                skipTimer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
