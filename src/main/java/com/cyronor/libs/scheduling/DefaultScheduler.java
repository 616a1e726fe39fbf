package com.cyronor.libs.scheduling;

import java.util.concurrent.Executor;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/**
 * A dispatcher: every resume of a continuation in its context runs on its executor.
 */
public final class DefaultScheduler extends AbstractCoroutineContextElement implements ContinuationInterceptor {
    public final Executor executor;

    public DefaultScheduler(Executor executor) {
        // Registered under the interceptor key, so adding it to a context replaces any other
        // dispatcher there.
        super(ContinuationInterceptor.Key);
        this.executor = executor;
    }

    @Override
    public Continuation interceptContinuation(Continuation continuation) {
        return new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                // Every resume is posted, even from the executor's own thread, so a resume never
                // runs inline.
                executor.execute(() -> continuation.resumeWith(result));
            }
        };
    }

    @Override
    public void releaseInterceptedContinuation(Continuation continuation) {
    }
}
