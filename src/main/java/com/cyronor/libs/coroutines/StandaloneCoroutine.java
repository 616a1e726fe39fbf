package com.cyronor.libs.coroutines;

import com.cyronor.libs.platform.PlatformUtils;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A fire-and-forget coroutine: it starts a block in its context and is the block's completion,
 * logging a failure the block ends with.
 */
public class StandaloneCoroutine implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public StandaloneCoroutine(CoroutineContext context, boolean active) {
        this.context = context;
    }

    /**
     * Start mode 1 (DEFAULT) starts the block now: it is dispatched through the context's
     * interceptor.
     */
    public final void start(int mode, Object receiver, Object block) {
        ContinuationKt.startCoroutine((Function2) block, receiver, this);
    }

    @Override
    public CoroutineContext getContext() {
        // Both getters return the same context, so the block and its scope see one context.
        return context;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    @Override
    public void resumeWith(Object result) {
        // A success value is dropped. A failure is logged here and not rethrown.
        try {
            ResultKt.throwOnFailure(result);
        } catch (Throwable e) {
            PlatformUtils.logError("Coroutine", "coroutine failed", e);
        }
    }
}
