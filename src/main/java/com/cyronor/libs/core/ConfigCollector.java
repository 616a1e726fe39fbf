package com.cyronor.libs.core;

import com.cyronor.libs.flow.FlowCollector;
import com.garlenor.app.model.ClientCheckInEntity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Keeps each check-in it sees for the bridge (GetCheckIn), then passes it downstream.
 */
public final class ConfigCollector implements FlowCollector {
    public final FlowCollector downstream;

    public ConfigCollector(FlowCollector downstream) {
        this.downstream = downstream;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        SyncContinuation state;
        // A SyncContinuation with the top label bit set means this call is being resumed. The bit
        // is cleared and the state reused.
        if (continuation instanceof SyncContinuation && (((SyncContinuation) continuation).label & 0x80000000) != 0) {
            state = (SyncContinuation) continuation;
            state.label -= 0x80000000;
        } else {
            state = new SyncContinuation(this, continuation);
        }
        switch (state.label) {
            case 0:
                kotlin.ResultKt.throwOnFailure(state.result);
                // Stored before passing it on, so the bridge sees the check-in even if downstream
                // suspends or fails.
                NativeAdLoader.getInstance().checkIn = (ClientCheckInEntity) value;
                // Set first so that a resume goes to the default branch and does not store again.
                state.label = 1;
                Object r = downstream.emit(value, state);
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
                break;
            default:
                // Reached on resume after downstream suspended. Rethrows any failure downstream
                // ended with.
                kotlin.ResultKt.throwOnFailure(state.result);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
