/*
 * Builds one splash ad template on top of SplashBaseView. The constructor looks up the shake
 * views, then setupSkipLayout places and sizes the skip and sound controls and picks the network
 * logo. renderView fills the text, images and media and registers the click views with
 * nativeAdData, and initPrivacyLayout starts the shake widget. The built-in shake widget runs as a
 * chain: a three-cycle wiggle, then a 500 ms slide-and-shrink, then a widen step with text and an
 * endless wiggle. Each step checks the detached flag set in onDetachedFromWindow, which also
 * cancels the endless animator, so late callbacks do nothing.
 */
package com.quatatix.vivatb.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatatix.vivacn.common.utils.ImageManager;
import com.quatatix.vivacn.common.utils.ResourceUtil;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.ViewWrapper;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;
import com.quatatix.vivatb.natives.WMViewBinder;
import com.quatatix.vivatb.utils.AdapterUtil;
import com.quatatix.vivatb.utils.BitmapBlurUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class SplashView_2002001 extends SplashBaseView {
    public RelativeLayout shakeGroup;
    public ImageView shakeImage;
    public RelativeLayout shakeLayout;
    public TextView shakeText;
    /**
     * Set once the view leaves the window; every step of the shake chain returns early when it is
     * true.
     */
    private boolean detached;
    /**
     * Holds the endless wiggle started by expandShakeViews so that onDetachedFromWindow can cancel
     * it.
     */
    private ObjectAnimator shakeAnimator;

    /**
     * Positions and sizes the skip/sound controls from baseControl, sets up sound toggling and
     * picks the logo. Everything runs inside one try block, so an exception at any step skips the
     * remaining steps, e.g. a failed layout-params cast also leaves the sound button and logo
     * unset.
     */
    private void setupSkipLayout() {
        try {
            int realPosition = baseControl.getClose_position();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adSoundSkipLayout.getLayoutParams();
            switch (realPosition) {
                // The default label falls through into case 0, so any position outside 0..3 (say
                // 7) gets the top-right placement with 30 dp margins.
                default:
                case 0:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, dp2px(getContext(), 30), dp2px(getContext(), 30), 0);
                    adSoundSkipLayout.setLayoutParams(layoutParams);
                    break;
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.setMargins(dp2px(getContext(), 30), dp2px(getContext(), 30), 0, 0);
                    adSoundSkipLayout.setLayoutParams(layoutParams);
                    break;
                case 2:
                    // Positions 2 and 3 anchor to iconTextLayout instead of the parent: the
                    // control sits above it with a 20 dp gap, aligned to its left or right edge.
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, iconTextLayout.getId());
                    layoutParams.addRule(RelativeLayout.ABOVE, iconTextLayout.getId());
                    layoutParams.setMargins(0, 0, 0, dp2px(getContext(), 20));
                    adSoundSkipLayout.setLayoutParams(layoutParams);
                    break;
                case 3:
                    Log.d("TAG", "SplashView_2012001: " + layoutParams.getClass().getName());
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, iconTextLayout.getId());
                    layoutParams.addRule(RelativeLayout.ABOVE, iconTextLayout.getId());
                    layoutParams.setMargins(0, 0, 0, dp2px(getContext(), 20));
                    adSoundSkipLayout.setLayoutParams(layoutParams);
                    break;
            }
            int realStyle = baseControl.getClose_style();
            ViewGroup.LayoutParams layoutParams2 = soundImage.getLayoutParams();
            switch (realStyle) {
                // As above, any unknown style falls through to case 0: a 30 dp icon and 13 sp skip
                // text.
                default:
                case 0:
                    layoutParams2.width = dp2px(getContext(), 30);
                    layoutParams2.height = dp2px(getContext(), 30);
                    soundImage.setLayoutParams(layoutParams2);
                    adSkipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    break;
                case 1:
                    layoutParams2.width = dp2px(getContext(), 35);
                    layoutParams2.height = dp2px(getContext(), 35);
                    soundImage.setLayoutParams(layoutParams2);
                    adSkipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    break;
                case 2:
                    layoutParams2.width = dp2px(getContext(), 25);
                    layoutParams2.height = dp2px(getContext(), 25);
                    soundImage.setLayoutParams(layoutParams2);
                    adSkipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    break;
            }

            // Only these networks support toggling the video sound
            if (nativeAdData.getNetworkId() == 1 || nativeAdData.getNetworkId() == 21) {
                // A value of 1 starts the video muted; any other value starts it with sound.
                int soundon = baseControl.getAutoPlayMuted();
                soundImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current state lives in the view's tag. A click flips it and the
                        // video mute state together. A null tag makes the click do nothing, so the
                        // tag must be set below before the user can toggle.
                        if (v.getTag() != null) {
                            if (v.getTag().equals("sound_on")) {
                                soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_off"));
                                soundImage.setTag("sound_off");
                                nativeAdData.setVideoMute(true);
                            } else {
                                soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_on"));
                                soundImage.setTag("sound_on");
                                nativeAdData.setVideoMute(false);
                            }
                        }
                    }
                });
                if (soundon != 1) {
                    nativeAdData.setVideoMute(false);
                    soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_on"));
                    soundImage.setTag("sound_on");
                } else {
                    nativeAdData.setVideoMute(true);
                    soundImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_sound_off"));
                    soundImage.setTag("sound_off");
                }
            } else {
                // Networks without sound control hide the button entirely.
                soundImage.setVisibility(GONE);
            }

            int networkId = nativeAdData.getNetworkId();
            switch (networkId) {
                // Ids not listed get the generic logo. Ids 13/22, 19/45 and 16/46 share a logo.
                default:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_sg"));
                    break;
                case 999:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_adx"));
                    break;
                case 1:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_mtg"));
                    break;
                case 21:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_bd"));
                    break;
                case 16:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_ylh"));
                    break;
                case 13:
                case 22:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_tt"));
                    break;
                case 19:
                case 45:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_ks"));
                    break;
                case 28:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_qm_fff"));
                    break;
                case 46:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_ylh"));
                    break;
                case 42:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_bayes_fff"));
                    break;
                case 41:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_octopus_fff"));
                    break;
                case 29:
                    adLogoImage.setImageResource(ResourceUtil.getDrawableId(getContext(), "tobid_image_ad_logo_tap"));
                    break;
                // Id 998 uses the bitmap supplied by the ad data instead of a bundled drawable. It
                // hides the logo view when no bitmap is given, and it always shows adText when
                // that view exists.
                case 998:
                    Bitmap adLogo = nativeAdData.getAdLogo();
                    if(adLogo != null) {
                        adLogoImage.setImageBitmap(adLogo);
                    } else {
                        adLogoImage.setVisibility(View.GONE);
                    }
                    if (adText != null) {
                        adText.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses how the shake widget appears. A zero shake setting hides it. Network 21 asks the ad
     * data for its own 80x80 shake view and returns if one is supplied. Network 41 fills the group
     * with the ad data's own 200x200 widget. Otherwise, including when network 21 returns null,
     * the built-in icon is animated and the chain continues in bindPrivacyClick.
     */
    private void initPrivacyLayout() {
        if(detached) return;
        int interactionType = baseControl.getNativeShakeAd();
        if (interactionType == 0) {
            shakeGroup.setVisibility(View.GONE);
        } else {
            if (nativeAdData.getNetworkId() == 21) {
                View shakeView = nativeAdData.renderShakeView(80, 80, new WMNativeAdData.AdShakeViewListener() {
                    @Override
                    public void onDismiss() {
                        shakeGroup.setVisibility(View.GONE);
                    }
                });
                if (shakeView != null) {
                    shakeGroup.removeAllViews();
                    shakeGroup.addView(shakeView);
                    return;
                }
            } else if (nativeAdData.getNetworkId() == 41) {
                shakeGroup.setVisibility(View.VISIBLE);
                shakeGroup.removeAllViews();
                nativeAdData.getInteractionWidgetView(shakeGroup, 200, 200, 0, null);
                return;
            }
            // Fallback: animate the built-in shake icon
            int height = shakeImage.getLayoutParams().height;
            int width = shakeImage.getLayoutParams().width;
            // Rotation pivots around the point given by the layout-params width and height, the
            // bottom-right corner when those are pixel sizes.
            shakeImage.setPivotX(width);
            shakeImage.setPivotY(height);
            ObjectAnimator shakeAnimation = ObjectAnimator.ofFloat(shakeImage, "rotation", 0f, 18f, 0f, -18f, 0f, 18f, 0f, -18f, 0f, 18f, 0f);
            shakeAnimation.setInterpolator(new LinearInterpolator());
            // Repeat count 2 means three 1000 ms passes (forward, reverse, forward), so the end
            // listener fires about 3 s after start.
            shakeAnimation.setRepeatCount(2);
            shakeAnimation.setRepeatMode(ValueAnimator.REVERSE);
            shakeAnimation.setDuration(1000);
            shakeAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only fires after the last repeat; bindPrivacyClick checks detached itself,
                    // because this animator is not kept and is not cancelled on detach.
                    startShakeSlide(SplashView_2002001.this);
                }
            });
            shakeAnimation.start();
        }
    }

    /**
     * Static entry points used by the anonymous listeners to advance the shake chain to its next
     * step.
     */
    public static void startShakeSlide(SplashView_2002001 _this) {
        _this.bindPrivacyClick();
    }

    public static void startShakeExpand(SplashView_2002001 _this) {
        _this.expandShakeViews();
    }

    /**
     * Construction order matters: the shake views must be looked up before setupSkipLayout and
     * initPrivacyLayout use them. Exceptions from renderView are caught so the shake widget still
     * starts.
     */
    public SplashView_2002001(Context context, int width, int height, AdViewManager adViewManager) {
        super(context, width, height, adViewManager);
        shakeGroup = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_shake_group"));
        shakeLayout = adView.findViewById(ResourceUtil.getId(context, "tobid_splash_shake_layout"));
        shakeImage = (ImageView) adView.findViewById(ResourceUtil.getId(context, "tobid_splash_shake_image"));
        shakeText = (TextView) adView.findViewById(ResourceUtil.getId(context, "tobid_splash_shake_text"));
        setupSkipLayout();
        try {
            renderView();
        } catch (Exception e) {

        }
        initPrivacyLayout();
    }

    /**
     * Second step of the shake chain: colours shakeLayout with a filled oval, then in 500 ms
     * slides shakeGroup toward a target and shrinks shakeLayout to 60%. The target is the
     * skip/sound control when it sits in position 2 and iconTextLayout otherwise. The coordinates
     * are read at call time, so they reflect the finished layout.
     */
    private void bindPrivacyClick() {
        if(detached) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FF005C"));
        drawable.setShape(GradientDrawable.OVAL);
        shakeLayout.setBackground(drawable);
        int closeLeft = 0;
        int closeTop = 0;
        if (baseControl.getClose_position() == 2) {
            closeLeft = adSoundSkipLayout.getLeft();
            closeTop = adSoundSkipLayout.getTop();
        } else {
            closeLeft = iconTextLayout.getLeft();
            closeTop = iconTextLayout.getTop();
        }
        int soundLeft = shakeGroup.getLeft();
        int soundWidth = shakeGroup.getWidth() / 2;
        int shakeIconWidth = shakeImage.getWidth() / 2;
        int soundTop = shakeGroup.getTop();

        AnimatorSet animatorSet = new AnimatorSet();
        // Example: closeLeft 600, group left 400 and width 200 (half 100), icon width 80 (half 40)
        // give translationX 600-(400+100-40)=140, so the group centre lands at closeLeft plus half
        // the icon width. For Y, closeTop 1500, group top 1700 and height 200 give -400, putting
        // the group's bottom edge on the target's top edge.
        animatorSet.playTogether(ObjectAnimator.ofFloat(shakeGroup, "translationX", 0, closeLeft - (soundLeft + soundWidth - shakeIconWidth)),
                ObjectAnimator.ofFloat(shakeGroup, "translationY", 0, closeTop - soundTop - shakeGroup.getHeight()),
                ObjectAnimator.ofFloat(shakeLayout, "scaleX", 1, 0.6f), ObjectAnimator.ofFloat(shakeLayout, "scaleY", 1, 0.6f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // When the slide ends, the chain moves on to expandShakeViews.
                startShakeExpand(SplashView_2002001.this);
            }
        });
        animatorSet.playSequentially();
        animatorSet.setDuration(500).setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * Last step of the shake chain. It doubles shakeGroup's current measured width and reveals
     * shakeText at 60% of shakeLayout's width (e.g. 100 px gives 60). It then starts an endless
     * wiggle that is kept in shakeAnimator so detach can stop it.
     */
    private void expandShakeViews() {
        if(detached) return;
        if (shakeGroup != null) {
            ViewGroup.LayoutParams shakeLayoutParams = shakeGroup.getLayoutParams();
            if (shakeLayoutParams != null) {
                shakeLayoutParams.width = shakeGroup.getWidth() * 2;
                shakeGroup.setLayoutParams(shakeLayoutParams);
            }
        }
        if (shakeText != null) {
            ViewGroup.LayoutParams shakeTextParams = shakeText.getLayoutParams();
            if (shakeTextParams != null) {
                shakeTextParams.width = (int) ((double) shakeLayout.getWidth() * 0.6);
                shakeText.setLayoutParams(shakeTextParams);
            }
            shakeText.setVisibility(VISIBLE);
            shakeText.setText("\u6447\u4e00\u6447");
            // After 500 ms the text animates its width to shakeLayout's height through ViewWrapper
            // and shifts right by height/2 - 10 (a height of 100 gives 40 px) over 200 ms.
            shakeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofInt(new ViewWrapper(shakeText), "width", shakeLayout.getHeight()),
                            ObjectAnimator.ofFloat(shakeText, "translationX", 0, shakeLayout.getHeight() / 2 - 10));
                    animatorSet.setDuration(200);
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    animatorSet.start();
                }
            }, 500);
        }
        int height = shakeImage.getLayoutParams().height;
        int width = shakeImage.getLayoutParams().width;
        shakeImage.setPivotX(width);
        shakeImage.setPivotY(height);
        shakeAnimator = ObjectAnimator.ofFloat(shakeImage, "rotation", 0f, 18f, 0f, -18f, 0f, 18f, 0f, -18f, 0f, 18f, 0f);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        // Unlike the first wiggle this one never ends on its own; only cancel() in
        // onDetachedFromWindow stops it.
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        shakeAnimator.setDuration(1000);
        shakeAnimator.start();
    }

    @Override
    public int getLayoutId(Context context) {
        // Selects the layout resource the base class inflates into adView.
        return ResourceUtil.getLayoutId(context, "tobid_layout_splash_model_2002001");
    }

    /**
     * Marks the view detached before stopping the endless wiggle and clearing the shake group, so
     * pending chain callbacks become no-ops.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        if(shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        if(shakeGroup != null) {
            shakeGroup.removeAllViews();
        }
    }

    /**
     * Fills the ad content and registers it with nativeAdData. Empty title, description and
     * call-to-action fall back to fixed strings. The click and creative view lists are built
     * first, then the pattern type decides between the poster image and the media layout before
     * binding.
     */
    @Override
    public void renderView() {
        if (nativeAdData != null) {
            adTittleText.setText(!TextUtils.isEmpty(nativeAdData.getTitle()) ? nativeAdData.getTitle() : "\u70b9\u5f00\u6709\u60ca\u559c");
            adDescText.setText(!TextUtils.isEmpty(nativeAdData.getDesc()) ? nativeAdData.getDesc() : "\u542c\u8bf4\u70b9\u5f00\u5b83\u7684\u4eba\u90fd\u4ea4\u4e86\u597d\u8fd0!");
            adCtaText.setText(!TextUtils.isEmpty(nativeAdData.getCTAText()) ? nativeAdData.getCTAText() : "\u83b7\u53d6\u8be6\u60c5");
            // For networks AdapterUtil.isGdtType accepts, a 0x0 FrameLayout params object is
            // passed as the ad logo params.
            if (AdapterUtil.isGdtType(nativeAdData.getNetworkId())) {
                FrameLayout.LayoutParams adChoiceLayoutParams = new FrameLayout.LayoutParams(0, 0);
                nativeAdData.setAdLogoParams(adChoiceLayoutParams);
            }


            if (!TextUtils.isEmpty(nativeAdData.getIconUrl())) {
                adIcon.setVisibility(View.VISIBLE);
                ImageManager.with(getContext()).getBitmap(nativeAdData.getIconUrl(), new ImageManager.BitmapLoadedListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (adIcon != null) {
                            adIcon.setImageBitmap(bitmap);
                        }
                        // For pattern type 4 the icon, blurred with radius 25, also becomes the
                        // background. The first-image load below writes the same blurImage, so
                        // whichever bitmap arrives last is shown.
                        if (nativeAdData != null && nativeAdData.getAdPatternType() == 4) {
                            Bitmap blurBitmap = BitmapBlurUtil.blur(getContext(), bitmap, 25);
                            if(blurImage != null) {
                                blurImage.setImageBitmap(blurBitmap);
                            }
                        }
                    }

                    @Override
                    public void onBitmapLoadFailed() {

                    }
                });
            }

            // Views that trigger an ad click
            List<View> mClickables = new ArrayList<>();
            mClickables.add(adCtaText);
            List<View> mCreativeViews = new ArrayList<>();
            mCreativeViews.add(adCtaText);
            // When the mistake-click rate is at least ranDom, adSkipShade is shown and added as a
            // creative view; otherwise it is hidden and not registered.
            if (baseControl.getMistake_click_rate() >= ranDom) {
                adSkipShade.setVisibility(View.VISIBLE);
                mCreativeViews.add(adSkipShade);
            } else {
                adSkipShade.setVisibility(View.GONE);
            }

            int patternType = nativeAdData.getAdPatternType();
            WMLogUtil.d(WMLogUtil.TAG, "-------------patternType:" + patternType);
            List<ImageView> mImageViews = new ArrayList<>();
            // Pattern types 1 to 3 show the poster image and make it clickable; every other type
            // hides it and shows the media layout instead.
            if (patternType == 1 || patternType == 2 || patternType == 3) {
                adPostImage.setVisibility(View.VISIBLE);
                adMediaLayout.setVisibility(View.GONE);
                mClickables.add(adPostImage);
                mImageViews.add(adPostImage);
            } else {
                adPostImage.setVisibility(View.GONE);
                adMediaLayout.setVisibility(View.VISIBLE);
            }

            try {
                // Network 42 gets an extra WMNativeAdContainer added to this view and connected
                // through a render callback that returns no view. This casts the context to
                // Activity, and any exception here is logged and does not stop the rest of the
                // binding.
                if (nativeAdData.getNetworkId() == 42) {
                    WMNativeAdContainer nativeContainer = new WMNativeAdContainer(getContext());
                    addView(nativeContainer);
                    nativeAdData.connectAdToView((Activity) getContext(), nativeContainer, new WMNativeAdRender() {
                        @Override
                        public View createView(Context context, int adPatternType) {
                            return null;
                        }

                        @Override
                        public void renderAdView(View View, WMNativeAdData nativeAdDataRef) {

                        }
                    });
                }
            } catch (Exception e) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                WMLogUtil.d("------BayesNativeAdData Exception   " + errors.toString());
            }

            // Network 22 also receives a view binder with the ids of the views in this layout; the
            // poster image id stands in for all three group image slots.
            if (nativeAdData.getNetworkId() == 22) {
                WMViewBinder viewBinder = new WMViewBinder.Builder(adView.getId())
                        .titleId(adTittleText.getId())
                        .descriptionTextId(adDescText.getId())
                        .callToActionId(adCtaText.getId())
                        .iconImageId(adIcon.getId())
                        .mainImageId(adPostImage.getId())
                        .mediaViewIdId(adMediaLayout.getId())
                        .groupImage1Id(adPostImage.getId())
                        .groupImage2Id(adPostImage.getId())
                        .groupImage3Id(adPostImage.getId())
                        .build();
                nativeAdData.registerViewBidder(viewBinder);
            }

            // Registers this view with the click and creative lists built above; this must come
            // after those lists are complete.
            nativeAdData.bindViewForInteraction(getContext(), SplashView_2002001.this, mClickables, mCreativeViews, null);
            // Image patterns bind the poster image. Otherwise only pattern type 4 binds the media
            // layout, so other non-image types get no media binding.
            if (!mImageViews.isEmpty()) {
                nativeAdData.bindImageViews(getContext(), mImageViews, 0);
            } else {
                if (patternType == 4) {
                    adPostImage.setVisibility(View.GONE);
                    adMediaLayout.setVisibility(View.VISIBLE);
                    nativeAdData.bindMediaView(getContext(), adMediaLayout);
                }
            }
            // Uses only the first entry of the image list; when its URL is non-empty, the
            // downloaded bitmap is blurred with radius 25 into the background.
            if (nativeAdData.getImageList() != null && nativeAdData.getImageList().size() > 0) {
                WMImage wmImage = nativeAdData.getImageList().get(0);
                if (wmImage != null && !TextUtils.isEmpty(wmImage.getImageUrl())) {
                    ImageManager.with(getContext()).getBitmap(wmImage.getImageUrl(), new ImageManager.BitmapLoadedListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            WMLogUtil.d("SplashBaseView", "--------blurImage------onBitmapLoaded------------: " + bitmap);
                            if (bitmap != null) {
                                Bitmap blurBitmap = BitmapBlurUtil.blur(getContext(), bitmap, 25);
                                if (blurImage != null) {
                                    blurImage.setImageBitmap(blurBitmap);
                                }
                            }
                        }

                        @Override
                        public void onBitmapLoadFailed() {
                            WMLogUtil.d("SplashBaseView", "--------blurImage------onBitmapLoadFailed------------");
                        }
                    });
                }
            }
        }
    }
}
