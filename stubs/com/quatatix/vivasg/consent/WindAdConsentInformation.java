// Stand-in for the vivasg ad network SDK's consent information: only the members this project calls.
// It reads the status and the EEA flag from its own preferences file; unset means UNKNOWN and
// "in the EEA or unknown".
package com.quatatix.vivasg.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class WindAdConsentInformation {

    private static WindAdConsentInformation instance;

    private final SharedPreferences preferences;

    private WindAdConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("vivasg_consent", Context.MODE_PRIVATE);
    }

    public static synchronized WindAdConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new WindAdConsentInformation(context);
        }
        return instance;
    }

    public ConsentStatus getConsentStatus() {
        try {
            return ConsentStatus.valueOf(preferences.getString("consent_status", ConsentStatus.UNKNOWN.name()));
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean("request_in_eea_or_unknown", true);
    }
}
