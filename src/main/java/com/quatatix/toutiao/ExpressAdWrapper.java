package com.quatatix.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.natives.WMImage;
import com.quatatix.vivatb.natives.WMNativeAdContainer;
import com.quatatix.vivatb.natives.WMNativeAdData;
import com.quatatix.vivatb.natives.WMNativeAdRender;

import java.util.List;

/**
 * Native ad data for a CSJ express ad: the SDK renders the view, so the material getters and
 * binders are empty. The render result, show and clicks go to the app's listener and the show and
 * clicks to the native adapter. GroNativeAdData builds on it for the mediation layer's express ads.
 */
public class ExpressAdWrapper extends WMNativeAdData {
    protected final TTClientBidding ad;
    protected final WMCustomNativeAdapter adapter;
    private View expressView;
    protected NativeAdInteractionListener interactionListener;

    public ExpressAdWrapper(TTNativeExpressAd ad, WMCustomNativeAdapter adapter) {
        // The cast feeds the protected constructor. Only this constructor registers the
        // interaction listener, so subclasses over other ad types register events() themselves.
        this((TTClientBidding) ad, adapter);
        ad.setExpressInteractionListener(events());
    }

    protected ExpressAdWrapper(TTClientBidding ad, WMCustomNativeAdapter adapter) {
        this.ad = ad;
        this.adapter = adapter;
    }

    /**
     * Each call builds a new listener, and every event goes to the adapter before the app's
     * listener.
     */
    protected final TTNativeExpressAd.ExpressAdInteractionListener events() {
        return new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // The adapter counts the click even when no app listener is set.
                adapter.callNativeAdClick(ExpressAdWrapper.this);
                if (interactionListener != null) {
                    interactionListener.onADClicked(adapter.getAdInFo(ExpressAdWrapper.this));
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                // The adapter is told before onShown, so subclass show hooks run after it knows.
                adapter.callNativeAdShow(ExpressAdWrapper.this);
                onShown();
                if (interactionListener != null) {
                    interactionListener.onADExposed(adapter.getAdInFo(ExpressAdWrapper.this));
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The adapter gets the SDK's code and message, while the app gets the generic play
                // error.
                adapter.callNativeAdShowError(ExpressAdWrapper.this, new WMAdapterError(code, msg));
                if (interactionListener != null) {
                    interactionListener.onADError(adapter.getAdInFo(ExpressAdWrapper.this), WindMillError.ERROR_AD_ADAPTER_PLAY);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Kept for getExpressAdView, which is null until a render succeeds.
                expressView = view;
                if (interactionListener != null) {
                    interactionListener.onADRenderSuccess(adapter.getAdInFo(ExpressAdWrapper.this), view, width, height);
                }
            }
        };
    }

    /**
     * Called when the ad reached the screen, after the adapter was told.
     */
    protected void onShown() {
    }

    /**
     * The SDK's dislike choice, passed on to the app's callback.
     */
    protected static TTAdDislike.DislikeInteractionCallback dislike(DislikeInteractionCallback callback) {
        return new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                callback.onShow();
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                callback.onSelected(position, value, enforce);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
    }

    /**
     * render, destroy and the dislike hook cast to TTNativeExpressAd, so subclasses over other ad
     * types override all three.
     */
    @Override
    public void render() {
        ((TTNativeExpressAd) ad).render();
    }

    @Override
    public void destroy() {
        ((TTNativeExpressAd) ad).destroy();
        interactionListener = null;
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        if (callback != null) {
            ((TTNativeExpressAd) ad).setDislikeCallback(activity, dislike(callback));
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null listener keeps the current one.
        if (listener != null) {
            interactionListener = listener;
        }
    }

    @Override
    public View getExpressAdView() {
        // Null until onRenderSuccess.
        return expressView;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public Object getOriginNativeAdData() {
        return ad;
    }

    @Override
    public int getNetworkId() {
        // The network id is the adapter's channel id.
        return adapter.getChannelId();
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public int getAdPatternType() {
        // The SDK renders the ad, so pattern and interaction type are 0.
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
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
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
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
    public void bindImageViews(Context context, List<ImageView> imageViews, int imageWidth) {
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout) {
    }

    @Override
    public void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView) {
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
    }
}
