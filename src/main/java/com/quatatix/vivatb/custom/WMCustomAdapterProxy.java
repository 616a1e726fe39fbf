/*
 * Tracks the initialization of one ad network and hands the result to waiting adapters.
 * initializeInnerADN moves the status from unknown or failed to initializing, stores the network
 * id and start time, and calls the subclass's initializeADN. The subclass later calls
 * callInitSuccess or callInitFail, which set the final status, notify each callback registered
 * through addInitListener, clear them, and then tell the global network init listener.
 * reSetInitStatus puts the status back to unknown so a later call can initialize again.
 */
package com.quatatix.vivatb.custom;

import android.content.Context;

import com.quatatix.vivatb.WMNetworkInitListener;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.base.WMLogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class WMCustomAdapterProxy {

    /**
     * Status codes held in initStatus and returned unchanged by getInitStatus.
     */
    private static final int UNKNOWN = -1;
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;
    private static final int INITIALIZING = 2;
    /**
     * Set when an initialization starts; callInitSuccess logs the milliseconds elapsed since then.
     */
    protected long initStartTime = 0L;

    /**
     * Callbacks waiting for the result, one per adapter; registering the same adapter again
     * replaces its earlier callback.
     */
    public final Map<WMAdBaseAdapter, InitCallback> initListeners = new HashMap<>();
    private volatile int initStatus = UNKNOWN;
    /**
     * Network id of the latest initialization, sent with every global listener event; 0 until
     * initializeInnerADN runs.
     */
    private int networkId;

    public abstract String getNetworkSdkVersion();

    public String getAdapterPluginVersion() {
        return "-1";
    }

    public int getAdapterSdkVersion() {
        return 0;
    }

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void initializeADN(Context context, Map<String, Object> map);

    /**
     * Sends the network id stored by the latest initializeInnerADN call to the global listener.
     */
    public void callInitBefore(Object channelAppId) {
        WMNetworkInitListener initListener = WindMillAd.sharedAds().getNetworkInitListener();
        if (initListener != null) {
            initListener.onNetworkInitBefore(networkId, channelAppId);
        }
    }

    public void initializeInnerADN(Context context, Map<String, Object> map, int networkId) {
        synchronized (this) {
            initializeInnerADN(context, map, networkId, null);
        }
    }

    public void initializeInnerADN(Context context, Map<String, Object> map,
                                   int networkId, InitCallback initCallback) {
        synchronized (this) {
            // 检查初始化状态, 只做补充判断, 中间状态可能无法拦截到
            if (initStatus == UNKNOWN || initStatus == FAIL) {
                if (initStatus == SUCCESS) {
                    return;
                }

                initStatus = INITIALIZING;
                // Id and start time are stored before initializeADN runs, so a result reported
                // from inside it carries this id and measures from this start.
                this.networkId = networkId;
                initStartTime = System.currentTimeMillis();
                if (initCallback != null) {
                    initCallback.onInitStart();
                }
                initializeADN(context, map);
            }
        }
    }

    public interface InitCallback {
        default void onInitStart() {
        }

        void onInitFail(int errCode, String errMsg);

        void onInitSuccess();
    }

    /**
     * Back to unknown so the next initializeInnerADN runs initializeADN again; waiting callbacks
     * are kept.
     */
    public void reSetInitStatus() {
        synchronized (this) {
            initStatus = UNKNOWN;
        }
    }

    public int getInitStatus() {
        synchronized (this) {
            return initStatus;
        }
    }

    public final void addInitListener(WMAdBaseAdapter baseAdapter, InitCallback initCallback) {
        try {
            synchronized (initListeners) {
                initListeners.put(baseAdapter, initCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeInitListener(WMAdBaseAdapter baseAdapter) {
        try {
            synchronized (initListeners) {
                if (initListeners.containsKey(baseAdapter)) {
                    initListeners.remove(baseAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the failed status, calls onInitFail on a copy of the waiting callbacks so the loop
     * doesn't iterate the map itself, then clears them; the global listener is told after the map
     * lock is released, and any exception is printed and ends the notification.
     */
    public final void callInitFail(int code, String message) {
        try {
            synchronized (initListeners) {
                initStatus = FAIL;
                if (initListeners.size() > 0) {
                    Collection<InitCallback> it = initListeners.values();
                    List<InitCallback> calls = new CopyOnWriteArrayList<>(it);
                    for (InitCallback c : calls) {
                        if (c != null) {
                            c.onInitFail(code, message);
                        }
                    }
                    initListeners.clear();
                }
            }

            WMNetworkInitListener initListener = WindMillAd.sharedAds().getNetworkInitListener();
            if (initListener != null) {
                initListener.onNetworkInitFailed(networkId, code, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like callInitFail but sets success and calls onInitSuccess, logging the elapsed time
     * for each callback.
     */
    public final void callInitSuccess() {
        try {
            synchronized (initListeners) {
                initStatus = SUCCESS;
                if (initListeners.size() > 0) {
                    Collection<InitCallback> it = initListeners.values();
                    List<InitCallback> calls = new CopyOnWriteArrayList<>(it);

                    for (InitCallback c : calls) {
                        if (c != null) {
                            WMLogUtil.i("---callInitSuccess: " + getClass().getSimpleName() + " " + (System.currentTimeMillis() - initStartTime));
                            c.onInitSuccess();
                        }
                    }
                    initListeners.clear();
                }
            }

            WMNetworkInitListener initListener = WindMillAd.sharedAds().getNetworkInitListener();
            if (initListener != null) {
                initListener.onNetworkInitSuccess(networkId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知适配器进行同步用户对数据隐私政策授权状态
     */
    public abstract void notifyPrivacyStatusChange();

    /**
     * 返回广告源竞价 token
     *
     * @param context           context
     * @param serverExtras      服务端 extra 信息
     * @param localExtras       客户端 extra 信息
     * @return 返回适配器竞价的 token
     */
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // Base returns null, so this proxy gives no bidding token unless a subclass overrides it.
        return null;
    }

    /**
     * 获取适配器渠道注册的应用 id
     * @return 渠道注册的应用 id
     */
    public String getChannelAppId() {
        return "";
    }
}
