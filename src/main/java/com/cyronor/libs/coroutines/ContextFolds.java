package com.cyronor.libs.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * The fold operations that copy a context before a launch. No element of these contexts is
 * copyable, so a copy is the element itself.
 */
public final class ContextFolds {
    /**
     * Returns the accumulator untouched, so the fold ends at its initial value.
     */
    public static final Function2 hasCopyableElements = (acc, element) -> acc;

    public static final Function2 copyElements =
            (acc, element) -> ((CoroutineContext) acc).plus((CoroutineContext) element);

    public static CoroutineContext combine(CoroutineContext original, CoroutineContext appended, boolean isNewCoroutine) {
        // Elements of appended replace same-key elements of original. isNewCoroutine does not
        // change the result.
        return original.plus(appended);
    }
}
