package com.cyronor.libs.core;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The launched sync blocks: kind 1 runs the remote-config sync (RemoteConfigSync's body), kind 0
 * the prepare job (ConfigStep).
 */
public final class PrepareTask extends com.cyronor.libs.continuations.SuspendLambda implements Function2 {
    public final int kind;

    public PrepareTask(Continuation continuation, int kind) {
        super(continuation);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call makes a fresh copy through create and starts it with Unit, so one instance can
        // be invoked repeatedly.
        return ((PrepareTask) create(scope, (Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The receiver is not kept; only the kind is carried over.
        return new PrepareTask(continuation, kind);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        if (kind == 1) {
            // Any kind other than 1 runs the prepare job.
            return new RemoteConfigSync(this).invokeSuspend(result);
        }
        return new ConfigStep().execute(this);
    }
}
