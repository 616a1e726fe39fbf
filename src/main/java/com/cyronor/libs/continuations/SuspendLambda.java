package com.cyronor.libs.continuations;

import kotlin.coroutines.Continuation;

/**
 * A suspend lambda (receiver and continuation): a kotlin ContinuationImpl whose create() makes the
 * running copy for a completion.
 */
public abstract class SuspendLambda extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    /**
     * The completion is the continuation resumed when the lambda's body finishes.
     */
    public SuspendLambda(Continuation continuation) {
        super(continuation);
    }
}
