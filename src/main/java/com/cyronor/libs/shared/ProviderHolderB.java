/*
 * Process-wide supplier returning a DefaultMarker, held in an InstanceSupplier and typed as
 * Marker; the marker is created together with the holder.
 */
package com.cyronor.libs.shared;

import com.cyronor.libs.base.InstanceSupplier;
import com.cyronor.libs.base.ValueSupplier;

public final class ProviderHolderB implements ValueSupplier {

    public static final ProviderHolderB INSTANCE = new ProviderHolderB();
    public final InstanceSupplier provider;

    public ProviderHolderB() {
        this.provider = new InstanceSupplier(new DefaultMarker());
    }

    @Override
    public final Object get() {
        return (Marker) provider.instance;
    }
}
