package com.quatatix.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;
import com.quatatix.vivatb.models.AdInfo;

/**
 * FeedAdHolder for the native loaders: the same self-render wrapper, which also reports the show
 * and clicks to the native adapter before the app's listener hears of them.
 */
public class FeedAdWrapper extends FeedAdHolder {
    private NativeAdInteractionListener appListener;

    public FeedAdWrapper(TTFeedAd feedAd, WMCustomNativeAdapter adapter) {
        super(feedAd, adapter.getChannelId());
        // Going through super bypasses the override below, so the holder always keeps this
        // forwarder and the app's listener goes to appListener.
        super.setInteractionListener(new NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                // The adapter counts the show even when no app listener is set.
                adapter.callNativeAdShow(FeedAdWrapper.this);
                if (appListener != null) {
                    // The app gets the adapter's AdInfo, not the one passed in.
                    appListener.onADExposed(adapter.getAdInFo(FeedAdWrapper.this));
                }
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                adapter.callNativeAdClick(FeedAdWrapper.this);
                if (appListener != null) {
                    appListener.onADClicked(adapter.getAdInFo(FeedAdWrapper.this));
                }
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                // Errors and render results go only to the app, never to the adapter.
                if (appListener != null) {
                    appListener.onADError(adapter.getAdInFo(FeedAdWrapper.this), error);
                }
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
                if (appListener != null) {
                    appListener.onADRenderSuccess(adapter.getAdInFo(FeedAdWrapper.this), view, width, height);
                }
            }
        });
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        // A null listener keeps the previous one.
        if (listener != null) {
            appListener = listener;
        }
    }
}
