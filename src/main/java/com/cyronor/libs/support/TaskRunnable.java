/*
 * A Runnable whose run() behaviour is picked by an integer kind fixed at construction, with owner
 * and taskData cast to the types that kind expects. Kinds 0 to 18 each do one job, such as
 * completing futures, releasing permits, setting thread priority, updating document reference
 * indexes, logging stream events or unregistering network listeners. Any other kind handles a
 * network reachability change for a RemoteStore. If kind and argument types do not match,
 * ClassCastException appears only when run() executes.
 */
package com.cyronor.libs.support;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;

import com.google.protobuf.ByteString;
import com.housenkui.sdbridgejava.WebViewJavascriptBridge;
import com.cyronor.libs.action.TimeoutAction;
import com.cyronor.libs.assertions.Assert;
import com.cyronor.libs.async.PermitExecutor;
import com.cyronor.libs.async.PermitRunner;
import com.cyronor.libs.async.TrackedRunner;
import com.cyronor.libs.collection.FeedAdHolder;
import com.cyronor.libs.components.LazySet;
import com.cyronor.libs.components.OptionalProvider;
import com.cyronor.libs.concurrent.FutureHolder;
import com.cyronor.libs.connectivity.NetworkMonitor;
import com.cyronor.libs.enums.Enums;
import com.cyronor.libs.executors.CallableFuture;
import com.cyronor.libs.executors.PriorityThreadFactory;
import com.cyronor.libs.inject.DeferredHandler;
import com.cyronor.libs.inject.Provider;
import com.cyronor.libs.local.DocumentReference;
import com.cyronor.libs.local.NativeBannerVideoLoader;
import com.cyronor.libs.local.TargetChange;
import com.cyronor.libs.local.TargetData;
import com.cyronor.libs.logging.Logger;
import com.cyronor.libs.model.DocumentKey;
import com.cyronor.libs.netcallback.NetworkChangeCallback;
import com.cyronor.libs.reference.ReferenceSet;
import com.cyronor.libs.remote.GrpcHeaders;
import com.cyronor.libs.remote.NetworkReceiver;
import com.cyronor.libs.remote.NetworkStatus;
import com.cyronor.libs.remote.OnlineStateTracker;
import com.cyronor.libs.remote.RemoteStore;
import com.cyronor.libs.remote.ScheduledAction;
import com.cyronor.libs.remote.Stream;
import com.cyronor.libs.remote.StreamCallback;
import com.cyronor.libs.remote.StreamState;
import com.cyronor.libs.tasks.NativeBannerAdLoader;
import com.cyronor.libs.timer.TimerHolder;

import io.grpc.Metadata;
import io.grpc.Status;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Multi-purpose Runnable variant for various framework tasks.
 * Dispatches to various handlers based on the kind discriminator.
 */
public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch run() takes; values outside 0 to 18 fall through to the default
     * reachability handler.
     */
    public final int kind;
    /**
     * Usually the object the branch acts on, such as a future, permit holder or RemoteStore; for
     * kind 8 it is the Callable itself.
     */
    public final Object owner;
    /**
     * The per-run input, such as an action, Callable, list of target changes, gRPC metadata or a
     * NetworkStatus.
     */
    public final Object taskData;

    /**
     * Arguments are stored unchecked; casting happens only in run(), so a wrong pairing fails at
     * run time.
     */
    public TaskRunnable(int kind, Object owner, Object taskData) {
        this.kind = kind;
        this.owner = owner;
        this.taskData = taskData;
    }

    /**
     * Each branch returns right after its work, and exceptions from wrapped actions leave run()
     * except in kind 8.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Consumer consumer = (Consumer) owner;
                Location location = (Location) taskData;
                LocationManagerCompat.a(consumer, location);
                return;

            case 1:
                NativeBannerAdLoader future = (NativeBannerAdLoader) owner;
                Callable callable = (Callable) taskData;
                // The error is recorded in the loader before rethrowing, so both its waiters and
                // the executing thread see it; it is wrapped in RuntimeException because run()
                // cannot throw checked exceptions.
                try {
                    future.setResult(callable.call());
                } catch (Exception e) {
                    future.setError(e);
                    throw new RuntimeException(e);
                }
                return;

            case 2:
                PermitRunner itemIter = (PermitRunner) owner;
                Runnable action = (Runnable) taskData;
                action.run();
                // The permit is released only after the action returns, so it stays held for the
                // whole action; kind 4 does the same for PermitExecutor.
                itemIter.permits.release();
                return;

            case 3:
                TrackedRunner localState = (TrackedRunner) owner;
                ScheduledAction timerTask = (ScheduledAction) taskData;
                // The start time in epoch milliseconds is recorded before the action runs, so
                // lastRunTime is set even if the action throws.
                localState.lastRunTime = new Date().getTime();
                timerTask.run();
                return;

            case 4:
                PermitExecutor matIter = (PermitExecutor) owner;
                Runnable matAction = (Runnable) taskData;
                matAction.run();
                matIter.permits.release();
                return;

            case 5:
                OptionalProvider provider = (OptionalProvider) owner;
                Provider result = (Provider) taskData;
                // EMPTY_PROVIDER marks "not yet provided"; any other delegate means a value was
                // already supplied, so a second call fails.
                if (provider.delegate != OptionalProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                DeferredHandler callback;
                // The handler is swapped out and the delegate set under the lock, and the handler
                // is then called after the lock is released.
                synchronized (provider) {
                    callback = provider.handler;
                    provider.handler = null;
                    provider.delegate = result;
                }
                callback.handle(result);
                return;

            case 6:
                LazySet lazySet = (LazySet) owner;
                Provider setValue = (Provider) taskData;
                // While actualSet is null, the provider is queued unresolved; once actualSet
                // exists, the provider is resolved at once with get() and its value is added.
                synchronized (lazySet) {
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(setValue);
                    } else {
                        lazySet.actualSet.add(setValue.get());
                    }
                }
                return;

            case 7:
                PriorityThreadFactory threadPool = (PriorityThreadFactory) owner;
                // Priority and StrictMode policy apply to the thread that executes run(), so they
                // are set before the action starts; a null policy leaves the current policy in
                // place.
                android.os.Process.setThreadPriority(threadPool.priority);
                StrictMode.ThreadPolicy policy = threadPool.threadPolicy;
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy);
                }
                Runnable poolAction = (Runnable) taskData;
                poolAction.run();
                return;

            case 8:
                Callable futureCallable = (Callable) owner;
                FutureHolder pair = (FutureHolder) taskData;
                CallableFuture deferred = (CallableFuture) pair.future;
                try {
                    // Both the result and any Exception go into the future, so nothing the
                    // callable throws escapes run(); Errors are not caught.
                    deferred.set(futureCallable.call());
                } catch (Exception e) {
                    deferred.setException(e);
                }
                return;

            case 9:
                TimerHolder timer = (TimerHolder) owner;
                CountDownTimer countdown = timer.countDownTimer;
                // The pending countdown is cancelled and cleared first so it cannot fire after the
                // timeout action has run; with no timer set, only the action runs.
                if (countdown != null) {
                    countdown.cancel();
                    timer.countDownTimer = null;
                }
                TimeoutAction timerAction = (TimeoutAction) taskData;
                timerAction.run();
                return;

            case 10:
                WebViewJavascriptBridge.c((WebViewJavascriptBridge) owner, (String) taskData);
                return;

            case 11:
                ViewTransition.a((ViewTransition) owner, (View[]) taskData);
                return;

            case 12:
                NativeBannerVideoLoader syncer = (NativeBannerVideoLoader) owner;
                ArrayList<TargetChange> changes = (ArrayList<TargetChange>) taskData;
                // For example, targetId 7 with added [k1] and removed [k2] inserts (k1, 7) into
                // both indexes, calls removeReference(k2), then removes (k2, 7) from both.
                Iterator changeIter = changes.iterator();
                while (changeIter.hasNext()) {
                    TargetChange change = (TargetChange) changeIter.next();
                    int targetId = change.targetId;

                    ReferenceSet database = syncer.referenceSet;

                    Iterator addIter = change.added.iterator();
                    while (addIter.hasNext()) {
                        DocumentKey keyToAdd = (DocumentKey) addIter.next();
                        DocumentReference entryToAdd = new DocumentReference(keyToAdd, targetId);
                        // insert returns the collection to keep, so the result is stored back, and
                        // both indexes get the same entry.
                        database.referencesByKey = ((FeedAdHolder) database.referencesByKey).insert(entryToAdd);
                        database.referencesByTarget = ((FeedAdHolder) database.referencesByTarget).insert(entryToAdd);
                    }

                    Iterator removeIter = change.removed.iterator();
                    while (removeIter.hasNext()) {
                        DocumentKey keyToRemove = (DocumentKey) removeIter.next();
                        // Every removed key reaches the reference delegate before any of them
                        // leaves the local indexes, which is why removed is walked twice.
                        syncer.persistence.getReferenceDelegate().removeReference(keyToRemove);
                    }

                    Iterator removeIter2 = change.removed.iterator();
                    while (removeIter2.hasNext()) {
                        DocumentKey keyToRemove = (DocumentKey) removeIter2.next();
                        DocumentReference entryToRemove = new DocumentReference(keyToRemove, targetId);
                        database.referencesByKey = ((FeedAdHolder) database.referencesByKey).remove(entryToRemove);
                        database.referencesByTarget = ((FeedAdHolder) database.referencesByTarget).remove(entryToRemove);
                    }

                    // Only changes not served from cache set the limbo-free snapshot version, and
                    // the target must already be in targetDataById.
                    if (!change.fromCache) {
                        SparseArray<TargetData> targets = syncer.targetDataById;
                        TargetData existingData = targets.get(targetId);
                        boolean hasData = existingData != null;
                        Assert.hardAssert(hasData,
                                "Can't set limbo-free snapshot version for unknown target: %s", targetId);
                        // Copy of the target data whose limbo-free snapshot version is its snapshot version.
                        TargetData updatedData = new TargetData(
                                existingData.target, existingData.targetId, existingData.sequenceNumber,
                                existingData.purpose, existingData.snapshotVersion, existingData.snapshotVersion,
                                existingData.resumeToken, existingData.expectedCount);
                        targets.put(targetId, updatedData);
                        // The in-memory map is always updated, but the target cache is written
                        // only when shouldPersistTargetData accepts the new copy.
                        if (NativeBannerVideoLoader.shouldPersistTargetData(existingData, updatedData, null)) {
                            syncer.targetCache.updateTargetData(updatedData);
                        }
                    }
                }
                return;

            case 13:
                NativeBannerVideoLoader loader = (NativeBannerVideoLoader) owner;
                ByteString token = (ByteString) taskData;
                loader.streamTokenStore.setToken(token);
                return;

            case 14:
                ResourcesCompat.FontCallback fontCb = (ResourcesCompat.FontCallback) owner;
                Typeface typeface = (Typeface) taskData;
                ResourcesCompat.FontCallback.a(fontCb, typeface);
                return;

            case 15:
                StreamCallback streamCb = (StreamCallback) owner;
                HashMap<String, String> headers = new HashMap<>();
                Metadata metadata = (Metadata) taskData;
                // Header names are matched lowercased against LOGGED_HEADERS but read and logged
                // with their original spelling.
                Iterator<String> keyIter = metadata.keys().iterator();
                while (keyIter.hasNext()) {
                    String metaKey = (String) keyIter.next();
                    if (GrpcHeaders.LOGGED_HEADERS.contains(metaKey.toLowerCase(Locale.ENGLISH))) {
                        Metadata.Key<String> headerKey = Metadata.Key.of(metaKey, Metadata.ASCII_STRING_MARSHALLER);
                        String headerValue = (String) metadata.get(headerKey);
                        headers.put(metaKey, headerValue);
                    }
                }
                // Nothing is logged when no header matched; otherwise the line holds the stream
                // class name, its identity hash printed in hex by %x, and the map.
                if (!headers.isEmpty()) {
                    Object[] logArgs = new Object[2];
                    Stream stream = streamCb.stream;
                    Class streamClass = stream.getClass();
                    String className = streamClass.getSimpleName();
                    logArgs[0] = System.identityHashCode(stream);
                    logArgs[1] = headers;
                    Logger.log(1, className, "(%x) Stream received headers: %s", logArgs);
                }
                return;

            case 16:
                StreamCallback closeCb = (StreamCallback) owner;
                Status status = (Status) taskData;
                boolean isOk = status.isOk();
                Stream closeStream = closeCb.stream;
                // A clean close logs at level 1, and any other status logs at level 2 with the
                // status.
                if (isOk) {
                    Logger.log(1, closeStream.getClass().getSimpleName(),
                            "(%x) Stream closed.", System.identityHashCode(closeStream));
                } else {
                    Logger.log(2, closeStream.getClass().getSimpleName(),
                            "(%x) Stream closed with status: %s.",
                            System.identityHashCode(closeStream), status);
                }
                // Whatever the status, a started stream is closed with StreamState.Error; a
                // never-started stream fails the hardAssert first.
                boolean isAlive = closeStream.isStarted();
                Assert.hardAssert(isAlive, "Can't handle server close on non-started stream!");
                closeStream.close(StreamState.Error, status);
                return;

            case 17:
                NetworkMonitor netBinding = (NetworkMonitor) owner;
                ConnectivityManager connMgr = (ConnectivityManager) netBinding.connectivityManager;
                NetworkChangeCallback trackerCb = (NetworkChangeCallback) taskData;
                // ConnectivityManager throws IllegalArgumentException for a callback it never
                // registered, and Context.unregisterReceiver in kind 18 does likewise.
                connMgr.unregisterNetworkCallback(trackerCb);
                return;

            case 18:
                NetworkMonitor streamBinding = (NetworkMonitor) owner;
                Context ctx = (Context) streamBinding.context;
                NetworkReceiver receiver = (NetworkReceiver) taskData;
                ctx.unregisterReceiver(receiver);
                return;

            default:
                // RemoteStore: restart streams on a network reachability change
                RemoteStore remoteStore = (RemoteStore) owner;
                NetworkStatus status2 = NetworkStatus.REACHABLE;
                NetworkStatus networkStatus = (NetworkStatus) taskData;
                boolean isReachable = networkStatus.equals(status2);
                OnlineStateTracker sm = remoteStore.onlineStateTracker;
                // The tracker state is compared with 2 for a reachable network and with 3 for an
                // unreachable one, and a match returns without restarting.
                if (isReachable && Enums.isEqual(sm.state, 2)) {
                    return;
                }
                if (networkStatus.equals(NetworkStatus.UNREACHABLE) && Enums.isEqual(sm.state, 3)) {
                    return;
                }
                // A restart happens only while the network is enabled: the flag is cleared, the
                // network disabled, the tracker set to state 1, both streams' backoff reset, and
                // the network enabled again.
                if (remoteStore.networkEnabled) {
                    Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                    remoteStore.networkEnabled = false;
                    remoteStore.disableNetworkInternal();
                    sm.updateState(1);
                    remoteStore.writeStream.resetBackoff();
                    remoteStore.watchStream.resetBackoff();
                    remoteStore.enableNetwork();
                }
                return;
        }
    }
}
