/*
 * Kotlin state-machine continuation for ConfigStep.execute. It records each resume result and
 * re-enters execute with itself.
 */
package com.cyronor.libs.core;

public final class ResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;

    public int label;

    public final ConfigStep owner;

    public ResumeContinuation(ConfigStep step,
                       kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = step;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 0x80000000 is the sign bit. ORing it in leaves the lower bits, which hold the state
        // index, unchanged and marks the call as a resumption, as the usual state-machine
        // convention does.
        label |= 0x80000000;
        return owner.execute(this);
    }
}
