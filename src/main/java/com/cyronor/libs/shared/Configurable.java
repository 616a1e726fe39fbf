/*
 * Empty marker interface, so implementing types take on no methods.
 */
package com.cyronor.libs.shared;

public interface Configurable {
}
