/*
 * Collects callbacks from adapter proxies that wait for a shared initialization to finish, then
 * fires them once the result is known. Either callInitSuccess or callInitFail clears the
 * initiating flag, calls every non-null listener and empties the map, so each registration is
 * notified at most once per round. Map access inside these methods is guarded by locking the map
 * itself. Exceptions are logged rather than thrown.
 */
package com.quatatix.vivatb.base;

import com.quatatix.vivacn.logger.SigmobLog;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMInitManager {
    private static final String TAG = "WMInitManager";
    /**
     * volatile so the double-checked lock in sharedInstance never hands another thread a
     * half-built object.
     */
    private static volatile WMInitManager gInstance;
    /**
     * Keyed by proxy, so registering the same proxy again replaces its earlier listener instead of
     * adding a second one.
     */
    public final Map<WMCustomAdapterProxy, InitListener> initListeners = new HashMap<>();
    private volatile boolean IS_INITIATING = false;

    private WMInitManager() {
    }

    public static WMInitManager sharedInstance() {
        if (gInstance == null) {
            synchronized (WMInitManager.class) {
                if (gInstance == null) {
                    gInstance = new WMInitManager();
                }
            }
        }
        return gInstance;
    }

    public final void addInitListener(WMCustomAdapterProxy adapterProxy, InitListener initListener) {
        try {
            synchronized (initListeners) {
                initListeners.put(adapterProxy, initListener);
            }
        } catch (Exception e) {
            SigmobLog.e(TAG, e);
        }
    }

    public final void callInitFail(int errorCode,String errorMsg) {
        try {
            synchronized (initListeners) {
                IS_INITIATING = false;
                if (initListeners.size() > 0) {
                    Collection<InitListener> listeners = initListeners.values();
                    // Listeners run from a snapshot while the lock is held. A listener that calls
                    // removeInitListener on the same thread re-enters the lock and would otherwise
                    // change the map during iteration. HashMap order means no call order is
                    // guaranteed.
                    for (InitListener initListener : new CopyOnWriteArrayList<>(listeners)) {
                        if (initListener != null) {
                            initListener.onError(errorCode,errorMsg);
                        }
                    }
                    initListeners.clear();
                }
            }
        } catch (Exception e) {
            SigmobLog.e(TAG, e);
        }
    }

    public final void callInitSuccess() {
        try {
            synchronized (initListeners) {
                IS_INITIATING = false;
                if (initListeners.size() > 0) {
                    for (InitListener initListener : new CopyOnWriteArrayList<>(initListeners.values())) {
                        if (initListener != null) {
                            initListener.onSuccess();
                        }
                    }
                    initListeners.clear();
                }
            }
        } catch (Exception e) {
            SigmobLog.e(TAG, e);
        }
    }

    public final boolean isInitiating() {
        return IS_INITIATING;
    }

    public final void removeInitListener(WMCustomAdapterProxy adapterProxy) {
        try {
            synchronized (initListeners) {

                if (initListeners.containsKey(adapterProxy)) {
                    initListeners.remove(adapterProxy);
                }
            }
        } catch (Exception e) {
            SigmobLog.e(TAG, e);
        }
    }

    /**
     * This method is the only one that sets the flag to true; the two call methods reset it to
     * false.
     */
    public final void setInitiating(boolean initiating) {
        IS_INITIATING = initiating;
    }

    public interface InitListener {
        void onError(int errorCode,String errorMsg);

        void onSuccess();
    }
}
