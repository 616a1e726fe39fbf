package com.cyronor.libs.flow;

import kotlin.coroutines.Continuation;

/**
 * A cold stream of values handed to a collector.
 */
public interface Flow {
    /**
     * Returns COROUTINE_SUSPENDED when the collection suspends, otherwise its result.
     */
    Object collect(FlowCollector collector, Continuation continuation);
}
