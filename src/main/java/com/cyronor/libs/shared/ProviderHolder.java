/*
 * Process-wide supplier whose value is a DefaultFlagSet, held in an InstanceSupplier and returned
 * typed as FlagSet.
 */
package com.cyronor.libs.shared;

import com.cyronor.libs.base.InstanceSupplier;
import com.cyronor.libs.base.ValueSupplier;

public final class ProviderHolder implements ValueSupplier {

    public static final ProviderHolder INSTANCE = new ProviderHolder();
    public final InstanceSupplier provider = new InstanceSupplier(new DefaultFlagSet());

    public ProviderHolder() {
    }

    /**
     * Calling get on the shared instance forces class initialization, which creates the holder and
     * its flag set.
     */
    public static void init() {
        INSTANCE.get();
    }

    @Override
    public final Object get() {
        return (FlagSet) provider.instance;
    }
}
