/*
 * Empty marker interface. ProviderHolderB hands out a value of this type.
 */
package com.cyronor.libs.shared;

public interface Marker {
}
