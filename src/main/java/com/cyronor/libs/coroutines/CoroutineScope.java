package com.cyronor.libs.coroutines;

import kotlin.coroutines.CoroutineContext;

/**
 * The receiver a launched block runs in.
 */
public interface CoroutineScope {
    /**
     * The context the launched block was started with.
     */
    CoroutineContext getCoroutineContext();
}
