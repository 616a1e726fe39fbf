/*
 * Builds the splash ad view from an inflated layout. The constructor finds each child view by
 * resource name and wires the skip button, the privacy link and the ad event callbacks, while
 * subclasses supply the layout id and the rendering. Once startCountDown is called, a timer
 * updates the skip label on each tick. When it ends, it closes the ad the same way the skip button
 * does: it notifies the manager's listener, then destroys the native ad data and the manager. The
 * privacy dialog pauses that timer while shown and starts it again on dismiss, and the ranDom
 * value drawn at construction decides whether the skip shade is kept.
 */
package com.quatatix.vivatb.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivacn.common.utils.ResourceUtil;
import com.quatatix.vivacn.common.utils.ViewUtil;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.AdInfo;
import com.quatatix.vivatb.natives.WMNativeAdData;

import java.util.Random;

public abstract class SplashBaseView extends FrameLayout {
    /**
     * The inflated layout that every view field below is looked up in; it sits either inside the
     * network's container or directly in this frame.
     */
    public View adView;
    public AdViewManager baseControl;
    public WMNativeAdData nativeAdData;
    /**
     * Created by startCountDown and replaced on each call; the skip button, the privacy dialog and
     * the finish path stop, start or release it.
     */
    private CountDownTimer2 countDownTimer;

    public ImageView blurImage;
    public LinearLayout adSoundSkipLayout;
    public LinearLayout adSkipLayout;
    public View adSkipShade;
    public TextView adSkipText;
    public ImageView soundImage;
    public FrameLayout adMediaLayout;
    public ImageView adPostImage;
    public View adBgShade;
    public LinearLayout iconTextLayout;
    public ImageView adIcon;
    public TextView adTittleText;
    public TextView adDescText;
    public TextView adCtaText;
    public View adCtaGd;
    public LinearLayout adPrivacyLayout;
    public ImageView adLogoImage;
    /**
     * Final, so it is assigned exactly once, in the constructor, with the other lookups.
     */
    protected final TextView adText;

    /**
     * Drawn once per view, uniformly from 1 to 100 because nextInt(100) gives 0 to 99;
     * setupSkipLayout compares it with the manager's getMistake_click_rate.
     */
    public int ranDom;

    //隐私布局
    private CircleWebView circleWebView;
    /**
     * Created lazily by getCloseView and reused, being moved into whichever web view parent is
     * current.
     */
    private ImageView closeImage;
    /**
     * Built on the first privacy click and reused on later clicks.
     */
    private PrivacyDialog dialog;

    /**
     * Called from this class's constructor, so implementations run before subclass fields are
     * initialised and must not depend on them.
     */
    public abstract int getLayoutId(Context context);

    /**
     * The manager must already hold its native ad data, because the container, network id and
     * callbacks are read from it during construction.
     */
    public SplashBaseView(Context context, int width, int height, final AdViewManager baseControl) {
        super(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        this.baseControl = baseControl;
        nativeAdData = baseControl.getNativeAdData();

        //1~100
        ranDom = new Random().nextInt(100) + 1;
        WMLogUtil.d("SplashBaseView", "SplashBaseView: ranDom "+ ranDom);
        // Inflated with no parent so it can be added below either to the network's container or to
        // this frame.
        adView = View.inflate(context, getLayoutId(context), null);
        ViewGroup adContainer = nativeAdData.getNativeAdContainer(context);
        // When the ad network supplies a container, it fills this frame and the layout fills it,
        // so the network's container wraps every ad view; -1 is MATCH_PARENT.
        if (adContainer != null) {
            addView(adContainer, new ViewGroup.LayoutParams(-1, -1));
            adContainer.addView(adView, new ViewGroup.LayoutParams(-1, -1));
        } else {
            addView(adView, new ViewGroup.LayoutParams(-1, -1));
        }

        //blur
        blurImage = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_blur_image"));
        //sound and skip
        adSoundSkipLayout = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_sound_and_skip_layout"));
        adSkipLayout = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_skip_ll"));
        adSkipShade = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_skip_shade"));
        // Stops and releases the timer first so it cannot later fire onFinish and close a second
        // time, then reports the close and destroys the ad data and the manager.
        adSkipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.stop();
                    countDownTimer.release();
                }
                if (baseControl.getListener() != null) {
                    baseControl.getListener().onAdClose();
                }
                if (nativeAdData != null) {
                    nativeAdData.destroy();
                }
                if (baseControl != null) {
                    baseControl.destroy();
                }
            }
        });
        adSkipText = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_skip_text"));
        soundImage = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_sound_image"));
        //post image
        adMediaLayout = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_post_media"));
        adPostImage = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_post_image"));
        adBgShade = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_bg_shade"));
        // Giving the shade a click listener makes it clickable, so taps on it are consumed here
        // and only logged instead of reaching views underneath.
        adBgShade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WMLogUtil.d("SplashBaseView", "--------adBgShade------click is not pass------------");
            }
        });
        //default icon and tittle
        iconTextLayout = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_icon_text_layout"));
        adIcon = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_icon_image"));
        adTittleText = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_tittle_tv"));
        //desc
        adDescText = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_desc_tv"));
        //cta
        adCtaText = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_cta_bt"));
        adCtaGd = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_cta_bt_gd"));
        // The adCtaGd view is shown only for button style 1; otherwise it keeps the visibility the
        // layout gives it.
        if (baseControl.getNativeBtnStyle() == 1) {
            adCtaGd.setVisibility(View.VISIBLE);
        }
        //privacy
        adPrivacyLayout = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_privacy_ll"));
        //logo
        adLogoImage = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_logo_image"));
        //ad
        adText = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_ad_text"));

        // Both run after every lookup, since they read adPrivacyLayout, adSkipShade and
        // nativeAdData.
        initPrivacyLayout();
        bindListener();
    }

    private void initPrivacyLayout() {
        try {
            // Expects the privacy layout's first child to be a ViewGroup holding only TextViews,
            // each of which gets underlined and anti-aliased.
            ViewGroup root = (ViewGroup) adPrivacyLayout.getChildAt(0);
            for (int i = 0; i < root.getChildCount(); i++) {
                TextView childAt = (TextView) root.getChildAt(i);
                childAt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }

            // For network id 9 or 999 the link stays only when app info exists; for any other
            // network it stays only when the interaction type is 1; otherwise the whole layout is
            // hidden.
            if (nativeAdData.getNetworkId() == 9 ||
                    nativeAdData.getNetworkId() == 999) {
                if (nativeAdData.getAppInfo() != null) {
                    bindPrivacyClick();
                } else {
                    adPrivacyLayout.setVisibility(GONE);
                }
            } else {
                if (nativeAdData.getInteractionType() == 1) {
                    bindPrivacyClick();
                } else {
                    adPrivacyLayout.setVisibility(GONE);
                }
            }

        } catch (Exception e) {
            // Any exception, such as a failed cast, skips the remaining steps, leaving the layout
            // visible with no click listener bound.
            e.printStackTrace();
        }
    }

    private void bindPrivacyClick() {
        try {
            adPrivacyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh web view is requested on every click and stored in the field that
                    // the content-ready callback reads.
                    circleWebView = baseControl.getAdView(getContext(), new AdViewManager.AdControlListener() {
                        @Override
                        public void onClose() {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onContentReady() {
                            if (circleWebView != null) {
                                circleWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewGroup dialogRoot = (ViewGroup) circleWebView.getParent();
                                        if (dialogRoot != null && getCloseView() != null) {
                                            // A view can have only one parent, so the shared close
                                            // image is detached from any earlier root before being
                                            // added again; addView would throw otherwise.
                                            if (closeImage.getParent() != null && closeImage.getParent() instanceof ViewGroup) {
                                                ((ViewGroup)closeImage.getParent()).removeView(closeImage);
                                            }
                                            // At density 3 this is 20 * 3 + 0.5 = 60.5, truncated
                                            // to 60 px, used for the button's width and height and
                                            // for its top and right margins.
                                            int closeW = dp2px(circleWebView.getContext(), 20);
                                            ViewGroup.MarginLayoutParams layoutParams = UiHelper.newLayoutParams(closeW, closeW, 10, 11);
                                            layoutParams.setMargins(0, closeW, closeW, 0);
                                            dialogRoot.addView(closeImage, layoutParams);
                                        }
                                    }
                                });
                            }
                        }
                    });
                    if (circleWebView != null) {
                        // Only the first click creates the dialog; later clicks just show it
                        // again.
                        if (dialog == null) {
                            // Prefers the activity found from adView and falls back to this view's
                            // context when that is an Activity; otherwise null is passed on.
                            Activity activity = ViewUtil.getActivityFromView(adView);
                            if (activity == null) {
                                Context context = getContext();
                                if (context instanceof Activity) {
                                    activity = (Activity) context;
                                }
                            }
                            dialog = new PrivacyDialog(activity, circleWebView);
                            dialog.setDialogListener(new PrivacyDialog.PrivacyDialogListener() {
                                @Override
                                public void onDismiss() {
                                    // Stopping the timer while the dialog shows and starting it on
                                    // dismiss keeps the splash from closing while the privacy page
                                    // is open.
                                    if (countDownTimer != null) {
                                        countDownTimer.start();
                                    }
                                }

                                @Override
                                public void onShow() {
                                    if (countDownTimer != null) {
                                        countDownTimer.stop();
                                    }
                                }
                            });
                        }
                        dialog.show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the close image once and returns the same instance afterwards; its click dismisses
     * the dialog, matching the web view's onClose.
     */
    private ImageView getCloseView() {
        if (closeImage == null) {
            closeImage = new ImageView(getContext());
            closeImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_close_no_bg"));
            closeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
        return closeImage;
    }

    /**
     * Any earlier timer is stopped and released before a new one replaces it, so repeated calls
     * leave only one timer running.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer.release();
        }
        // The manager's total time is multiplied by 1000, so 5 gives 5000, and onTick treats the
        // remaining value as milliseconds.
        countDownTimer = new CountDownTimer2(baseControl.getNativeTotalTime(0) * 1000, 500);
        countDownTimer.setCountDownListener(new CountDownTimer2.CountDownListener() {
            @Override
            public void onFinish() {
                WMLogUtil.d("SplashBaseView", "----------onFinish----------");
                if (baseControl != null) {
                    if (baseControl.getListener() != null) {
                        baseControl.getListener().onAdClose();
                    }
                }
                setupSkipLayout();
                if (nativeAdData != null) {
                    nativeAdData.destroy();
                }
                if (baseControl != null) {
                    baseControl.destroy();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                WMLogUtil.d("SplashBaseView", "----------onTick----------:" + millisUntilFinished);
                // The shown seconds are the truncated quotient plus one, so 4300 ms gives 5 and
                // 200 ms gives 1; the label never shows 0 while ticking.
                String skipTip = UiHelper.concatInt("跳过｜", (int) (millisUntilFinished / 1000 + 1));
                try {
                    // Colours only the divider character after the skip word; if building the span
                    // throws, the plain text is set instead.
                    int index = skipTip.indexOf("｜");
                    SpannableString spannableString = new SpannableString(skipTip);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#80FFFFFF")), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    adSkipText.setText(spannableString);
                } catch (Exception e) {
                    if (adSkipText != null) {
                        adSkipText.setText(skipTip);
                    }
                }
                // Called on every tick, so the shade check and sizing repeat; each layout listener
                // added removes itself after one run.
                setupSkipLayout();
            }
        });
        countDownTimer.start();
    }

    //设置遮罩
    private void setupSkipLayout() {
        // With ranDom from 1 to 100, a rate of 30 keeps the shade when ranDom is 1 to 30, about
        // 30% of views; 0 always hides it and 100 or more always keeps it.
        if (baseControl.getMistake_click_rate() >= ranDom) {
            //适配边界
            if (adSkipLayout != null) {
                // Sizing waits for a global layout pass because the skip layout's width and height
                // are 0 until it has been laid out.
                adSkipLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (adSkipShade != null) {
                            ViewGroup.LayoutParams params = adSkipShade.getLayoutParams();
                            if (params != null) {
                                // The shade copies the skip layout's size so it covers exactly
                                // that area.
                                params.width = adSkipLayout.getWidth();
                                params.height = adSkipLayout.getHeight();
                                adSkipShade.setLayoutParams(params);
                            }
                        }
                        //移除监听
                        adSkipLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        } else {
            if (adSkipShade != null) {
                adSkipShade.setVisibility(GONE);
            }
        }
    }

    /**
     * Forwards native ad events to the manager's listener: click, exposure and error map to
     * onAdClick, onAdShow and onAdShowError, while render success is only logged. Nothing is
     * registered when nativeAdData is null.
     */
    public void bindListener() {
        if (nativeAdData != null) {
            nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
                @Override
                public void onADClicked(AdInfo adInfo) {
                    WMLogUtil.d("SplashBaseView", "----------onADClicked----------");
                    if (baseControl.getListener() != null) {
                        baseControl.getListener().onAdClick();
                    }
                    // Nothing here sets the shade visible again, so after a click it stays hidden
                    // for the rest of this view's life.
                    if (adSkipShade != null) {
                        adSkipShade.setVisibility(GONE);
                    }
                }

                @Override
                public void onADExposed(AdInfo adInfo) {
                    WMLogUtil.d("SplashBaseView", "----------onADExposed----------");
                    if (baseControl.getListener() != null) {
                        baseControl.getListener().onAdShow();
                    }
                }

                @Override
                public void onADError(AdInfo adInfo, WindMillError error) {
                    WMLogUtil.d("SplashBaseView", "----------onADError----------" + error.toString());
                    if (baseControl.getListener() != null) {
                        // The network error is rewrapped as an adapter error that keeps its code
                        // and message.
                        baseControl.getListener().onAdShowError(new WMAdapterError(error.getErrorCode(), error.getMessage()));
                    }
                }

                @Override
                public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                    WMLogUtil.d("SplashBaseView", "----------onRenderSuccess----------");
                }

            });
        }
    }

    /**
     * Left to each template subclass; nothing in this class calls it.
     */
    public abstract void renderView();

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast truncates, so 20 dp at density
     * 2.75 gives 55.5, then 55.
     */
    public int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

}
