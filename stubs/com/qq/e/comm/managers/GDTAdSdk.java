// Stand-in for the Tencent GDT SDK class GDTAdSdk (and its ad manager): only the members this project calls.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class GDTAdSdk {
    private static GDTAdSdk manager;
    private final String appId;

    private GDTAdSdk(String appId) {
        this.appId = appId;
    }

    public static void initWithoutStart(Context context, String appId) {
        manager = new GDTAdSdk(appId);
    }

    /** Starts asynchronously on the main thread; it fails when initWithoutStart has not run. */
    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (manager != null) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("initWithoutStart not called"));
            }
        });
    }

    /** Null until initWithoutStart. */
    public static GDTAdSdk getGDTAdManger() {
        return manager;
    }

    public String getBuyerId(Map<String, Object> extra) {
        return "buyer_" + appId;
    }

    public String getSDKInfo(String posId) {
        return appId + "|" + posId;
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
