/*
 * Kotlin state-machine continuation for ConfigCollector.emit. It records each resume result and
 * calls emit again with itself as the continuation.
 */
package com.cyronor.libs.core;

public final class SyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public final ConfigCollector owner;

    public SyncContinuation(ConfigCollector collector,
                     kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks the re-entry as a resumption without disturbing the state
        // index in the lower bits.
        label |= 0x80000000;
        // On resume, emit is re-entered with a null value; only the continuation itself carries
        // state into the call.
        return owner.emit(null, this);
    }
}
