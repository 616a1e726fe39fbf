package com.quatatix.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.quatatix.vivatb.custom.WMCustomNativeAdapter;

import java.util.List;
import java.util.Map;

/**
 * Loads self-render feed ads (image or video) through loadFeedAd and wraps each in a
 * FeedAdWrapper; the rest is NativeFeedAdLoader's.
 */
public class NativeFeedVideoLoader extends NativeFeedAdLoader {

    public NativeFeedVideoLoader(BiddingResultListener listener) {
        super(listener);
    }

    @Override
    void load(Context context, WMCustomNativeAdapter customAdapter, String codeId, Map<String, Object> customInfoMap, AdSlot.Builder builder) {
        // Self-render ads take an image size instead of an express view size, so ad_key_width and
        // ad_key_height are not used here. 690 x 388 is about 16:9 (1.78).
        TouTiaoAdapterProxy.getTTAdNative().loadFeedAd(builder.setImageAcceptedSize(690, 388).build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                fail(code, msg, codeId);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null list leaves ads empty, so loaded() reports a failure.
                for (int i = 0; list != null && i < list.size(); i++) {
                    ads.add(new FeedAdWrapper(list.get(i), customAdapter));
                }
                loaded(customAdapter, list, codeId);
            }
        });
    }
}
