/*
 * Answers one bridge call, with the behaviour chosen by the constructor's kind. Kind 0 builds a
 * two-entry debug map and replies at once. Kind 1, or any other value, submits a FeedAdHolder
 * carrying the callback to NativeAdLoader's executor, with flag 0 for kind 1 and 1 otherwise, and
 * returns without replying itself.
 */
package com.cyronor.libs.webview;

import com.housenkui.sdbridgejava.Callback;
import com.housenkui.sdbridgejava.Handler;
import com.cyronor.libs.core.AppConfig;
import com.cyronor.libs.core.FeedAdHolder;
import com.cyronor.libs.core.NativeAdLoader;
import com.garlenor.app.AppContext;
import com.garlenor.app.model.VersionInfo;

import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;

/**
 * One instance serves a single kind for its whole life, because kind is final and read on every
 * call.
 */
public final class ActionHandler implements Handler {
    public final int kind;

    public ActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void handler(AbstractMap map, Callback callback) {
        switch (kind) {
            case 0:
                // A null map fails here with a NullPointerException for kind 0 only, and the map
                // is read no further.
                kotlin.jvm.internal.Intrinsics.checkNotNull(map);

                HashMap reply = new HashMap<>();
                reply.put("platform", "Android");
                NativeAdLoader.getInstance();
                AppContext context = AppContext.instance;

                // The config key is kept behind a lazy holder, so the first read here may be the
                // one that computes it.
                String adsConfigKey = (String) AppConfig.adsConfigKey.getValue();
                boolean configLoaded = AppConfig.configLoaded;
                // getVersionInfo may return null, and the message then shows lv:-1 instead of a
                // version code.
                VersionInfo versionInfo = AppConfig.getVersionInfo();
                String network;
                // The network type code is fixed to 2 here
                switch (2) {
                    case 1:
                        network = "NET_NONE";
                        break;
                    case 2:
                        network = "NET_OTHER";
                        break;
                    case 3:
                        network = "NET_WIFI";
                        break;
                    case 4:
                        network = "NET_2G";
                        break;
                    case 5:
                        network = "NET_3G";
                        break;
                    case 6:
                        network = "NET_4G";
                        break;
                    case 7:
                        network = "NET_5G";
                        break;
                    default:
                        network = "null";
                        break;
                }
                // The message is built as, for example, "Debug Info: <key>, db:true, lv:-1,
                // <time>, NET_OTHER", where the time uses NativeAdLoader.dateFormat.
                reply.put("msg", "Debug Info: "+adsConfigKey+", db:"+configLoaded +
                        ", lv:"+(versionInfo != null ? versionInfo.getVersionCode():-1) + ", "+ NativeAdLoader.dateFormat.format(new Date())
                        + ", "+ network);
                callback.call(reply);
                break;
            case 1:
                NativeAdLoader loader = NativeAdLoader.getInstance();
                // Flag 0 selects this kind's variant, and the callback is passed so the reply can
                // come from the executor thread rather than from here.
                FeedAdHolder task = new FeedAdHolder(callback, 0);
                loader.executor.submit(task);
                break;
            default:
                // Any kind other than 0 or 1, negatives included, takes this path with flag 1.
                NativeAdLoader.getInstance().executor.submit(new FeedAdHolder(callback, 1));
                break;
        }
    }
}
