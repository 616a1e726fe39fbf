/*
 * Wraps an upstream flow so every collection goes through a ConfigCollector built around the
 * downstream collector.
 */
package com.cyronor.libs.core;

public final class ConfigFlow implements com.cyronor.libs.flow.Flow {
        public final com.cyronor.libs.flow.Flow upstream;

        public ConfigFlow(com.cyronor.libs.flow.Flow upstream) {
            this.upstream = upstream;
        }

        @Override  // com.cyronor.libs.flow.Flow
        public final Object collect(com.cyronor.libs.flow.FlowCollector downstream, kotlin.coroutines.Continuation continuation) {
            ConfigCollector collector = new ConfigCollector(downstream);
            Object result = upstream.collect(collector, continuation);
            // The suspend marker is passed back so the caller parks. Otherwise the upstream's own
            // result is discarded and Unit is returned.
            return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
        }
    }
