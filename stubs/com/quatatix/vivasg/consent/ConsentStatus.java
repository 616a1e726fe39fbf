// Stand-in for the vivasg ad network SDK's consent status enum: only the members this project calls.
package com.quatatix.vivasg.consent;

public enum ConsentStatus {
    UNKNOWN,
    ACCEPT,
    DENIED
}
