/*
 * Shares the target and queue fields and the paused flag across four roles chosen by the
 * constructor, and each method casts those fields to the types its role stores. For Gservices
 * reads, a read waits until the device user is unlocked and then runs a MergedCall, retrying once
 * with the binder calling identity cleared if the first call is denied. For task listeners, queued
 * listeners are drained one at a time under a lock. For request tracking, the code keeps a weak
 * active set and a strong pending set. For the registry, the paused flag guards the one-time
 * build.
 */
package com.cyronor.libs.shared;

import android.content.Context;
import android.os.Binder;
import android.os.UserManager;
import android.util.Log;

import androidx.tracing.Trace;

import com.bumptech.glide.Glide;
import com.cyronor.libs.core.MergedCall;
import com.cyronor.libs.glidesupport.RegistryModule;
import com.cyronor.libs.request.TrackedRequest;
import com.cyronor.libs.supply.LazySupplier;
import com.cyronor.libs.tasks.TaskHandle;
import com.cyronor.libs.tasks.TaskListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Holder whose role depends on its kind: 0 reads Gservices values, 1 queues task listeners,
 * 2 tracks requests and 3 lazily builds the Glide registry.
 */
public final class MultiHolder implements GservicesReader, LazySupplier {

    /**
     * Role-specific: a Context, a lock object, a weak set of active requests, or the Glide
     * instance, depending on kind.
     */
    public final Object target;
    public final int kind;
    /**
     * Marks a drain in progress for listeners, is only printed for requests, and marks a started
     * build for the registry.
     */
    public boolean paused;
    /**
     * Role-specific second store: a ConfigObserver, a listener ArrayDeque created on first
     * enqueue, a HashSet of pending requests, or the module list.
     */
    public Object queue;
    public static MultiHolder instance;

    /**
     * Only counts 1 and 2 get role fields; any other count leaves target and queue null, and the
     * count is still stored as kind.
     */
    public MultiHolder(int count) {
        kind = count;
        paused = false;
        switch (count) {
            case 1:
                target = new Object();
                return;
            case 2:
                // The weak-keyed set lets an active request drop out once nothing else references
                // it.
                target = Collections.newSetFromMap(new WeakHashMap<>());
                queue = new HashSet();
                return;
            default:
                target = null;
                queue = null;
        }
    }

    @Override
    public Object readGservice(String name) {
        boolean ready;
        Context context = (Context) target;
        if (context == null) {
            return null;
        }
        // Fast check without the lock. This code only ever sets the flag to true, so once it is
        // true, later reads skip the lock.
        if (DirectBootState.userUnlocked) {
            ready = true;
        } else {
            synchronized (DirectBootState.class) {
                if (!DirectBootState.userUnlocked) {
                    boolean unlocked = false;
                    // At most two attempts. A NullPointerException from the UserManager clears the
                    // cached manager, so the second attempt fetches a fresh one.
                    for (int i = 1; i <= 2; i++) {
                        UserManager userManager = DirectBootState.userManager;
                        if (userManager == null) {
                            DirectBootState.userManager = context.getSystemService(UserManager.class);
                            userManager = DirectBootState.userManager;
                            // Having no UserManager service counts as unlocked.
                            if (userManager == null) {
                                unlocked = true;
                                break;
                            }
                        }
                        try {
                            // Only a user that is running and still locked counts as locked. A
                            // user that is unlocked or not running is treated as unlocked.
                            if (!userManager.isUserUnlocked() && userManager.isUserRunning(android.os.Process.myUserHandle())) {
                                unlocked = false;
                                break;
                            }
                            unlocked = true;
                            break;
                        } catch (NullPointerException e) {
                            Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                            DirectBootState.userManager = null;
                        }
                    }
                    // Once the user is known to be unlocked, the cached manager is released and
                    // the shared flag is set.
                    if (unlocked) {
                        DirectBootState.userManager = null;
                    }
                    if (unlocked) {
                        DirectBootState.userUnlocked = unlocked;
                    }
                }
            }
            // If the user is locked or both attempts failed, the flag stays false and null is
            // returned; the next call checks again.
            ready = DirectBootState.userUnlocked;
        }
        if (!ready) {
            return null;
        }
        try {
            MergedCall call = new MergedCall(25, false);
            // The call carries this holder and the requested key name.
            call.owner = this;
            call.key = name;
            try {
                return (String) call.call();
            } catch (SecurityException denied) {
                // After a SecurityException, the call is retried once with the calling identity
                // cleared. The finally block restores the identity even if the retry throws.
                long clearCallingIdentity = Binder.clearCallingIdentity();
                try {
                    return (String) call.call();
                } finally {
                    Binder.restoreCallingIdentity(clearCallingIdentity);
                }
            }
        } catch (IllegalStateException | SecurityException | NullPointerException e) {
            // Failures, including a SecurityException thrown by the retry, are logged and turned
            // into null.
            Log.e("GservicesLoader", "Unable to read GServices for: " + name, e);
            return null;
        }
    }

    public boolean removeRequest(TrackedRequest request) {
        boolean removed;
        // A null request counts as successfully removed.
        if (request == null) {
            return true;
        }
        // Both sets are always checked, so a request in both is removed from each. clear runs only
        // if the request was found in at least one.
        boolean removedFromActive = ((Set) target).remove(request);
        if (((HashSet) queue).remove(request) || removedFromActive) {
            removed = true;
        } else {
            removed = false;
        }
        if (removed) {
            request.clear();
        }
        return removed;
    }

    public void enqueue(TaskListener listener) {
        // Locking on target guards both queue and paused across enqueue and drain.
        synchronized (target) {
            if (queue == null) {
                queue = new ArrayDeque();
            }
            ((ArrayDeque) queue).add(listener);
        }
    }

    public void drain(TaskHandle task) {
        TaskListener listener;
        synchronized (target) {
            // Only one drain runs at a time. A second caller, or a call made before any enqueue
            // created the queue, returns at once.
            if (queue != null && !paused) {
                paused = true;
            } else {
                return;
            }
        }
        while (true) {
            synchronized (target) {
                // Each listener is polled under the lock but run outside it, so other threads can
                // enqueue while a listener runs. Listeners added during a drain are run by this
                // same loop.
                listener = (TaskListener) ((ArrayDeque) queue).poll();
                // An empty queue ends the drain and clears paused, so the next drain call can run.
                if (listener == null) {
                    paused = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }

    @Override
    public Object get() {
        // paused is never reset, so a second call always throws, whether it is re-entrant during
        // the build or comes after the build has finished.
        if (paused) {
            throw new IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
        }
        paused = true;
        // The trace section is closed in finally, so it ends even when the registry build throws.
        Trace.beginSection("Glide registry");
        try {
            return RegistryModule.buildRegistry((Glide) target, (ArrayList) queue);
        } finally {
            Trace.endSection();
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 2:
                // Only the request role adds counts to its output. numRequests is the size of the
                // weak active set, not the pending set.
                return super.toString() + "{numRequests=" + ((Set) target).size() + ", isPaused=" + paused + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Gservices role: queue holds a ConfigObserver created with no handler.
     */
    public MultiHolder(Context context) {
        kind = 0;
        paused = false;
        target = context;
        queue = new ConfigObserver(null);
    }

    /**
     * Registry role: queue holds the module list that is later passed to the registry build.
     */
    public MultiHolder(Glide glide, ArrayList arrayList, RegistryModule module) {
        kind = 3;
        target = glide;
        queue = arrayList;
    }
}
