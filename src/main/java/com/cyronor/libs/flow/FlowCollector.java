package com.cyronor.libs.flow;

import kotlin.coroutines.Continuation;

/**
 * Receives the values of a Flow.
 */
public interface FlowCollector {
    /**
     * Returns COROUTINE_SUSPENDED when it suspends, and callers must pass that value upward.
     */
    Object emit(Object value, Continuation continuation);
}
