/*
 * Singleton flow collector that accepts ClientCheckInEntity values and finishes each emission at
 * once with Unit, so it never suspends.
 */
package com.cyronor.libs.core;

import com.garlenor.app.model.ClientCheckInEntity;

public final class CheckInCollector implements com.cyronor.libs.flow.FlowCollector {
    public static final CheckInCollector INSTANCE = new CheckInCollector();

    public CheckInCollector() {
    }

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        // An emitted value of any other type fails this cast with a ClassCastException.
        ClientCheckInEntity res = (ClientCheckInEntity) value;

        return kotlin.Unit.INSTANCE;
    }
}
