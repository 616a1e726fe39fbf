/*
 * Process-wide holder of privacy settings used by ad adapters: personalization, user age, age
 * restriction, minor flag, GDPR region and consent. Each setter stores its value in memory. The
 * age, age-restriction, consent and region setters also persist their value to shared preferences.
 * The personalization, age-restriction and consent setters notify every registered adapter proxy
 * when the value actually changes. init must supply a context before any persisting setter runs,
 * and it reloads only the region flag from storage.
 */
package com.quatatix.vivatb.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatatix.vivasg.consent.WindAdConsentInformation;
import com.quatatix.vivatb.custom.WMCustomAdapterProxy;
import com.quatatix.vivatb.point.PointEntityWMGdpr;
import com.quatatix.vivatb.utils.PreferenceUtils;

public class PrivacyManager {

    private Context context;
    private static volatile PrivacyManager instance;
    private boolean personalized;
    private int userAge = 0;
    private int ageRestrictedStatus = 0;
    /**
     * gdprRegion and consentStatus are static, so static checks such as
     * canCollectPersonalInformation read them without going through getInstance.
     */
    private static boolean gdprRegion;
    private static int consentStatus;
    private boolean minor;
    /**
     * Boxed so that null can mean setPersonalized has never been called.
     */
    private Boolean initialPersonalized;

    public static PrivacyManager getInstance() {
        if (instance == null) {
            synchronized (PrivacyManager.class) {
                if (instance == null) {

                    instance = new PrivacyManager();
                }
            }
        }
        return instance;
    }

    public void setAgeRestrictedStatus(int ageRestrictedStatus, boolean report) {
        // Adapters are notified after the new value is stored, so they see the new status
        // during the callback.
        boolean changed = this.ageRestrictedStatus != ageRestrictedStatus;
        this.ageRestrictedStatus = ageRestrictedStatus;
        if (changed) {
            notifyPrivacyChange();
        }
        // commit writes synchronously, so the value is stored before the report below is built.
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putInt("age_restricted_status", this.ageRestrictedStatus);
        editor.commit();
        if (report) {
            PointEntityWMGdpr pointEntityWMGdpr = new PointEntityWMGdpr();
            pointEntityWMGdpr.setAge_restricted(String.valueOf(ageRestrictedStatus));
            pointEntityWMGdpr.setAc_type("403");
            pointEntityWMGdpr.setSub_category("coppa");
            pointEntityWMGdpr.setCategory("privacy");
            pointEntityWMGdpr.commit();
        }

    }

    public int getUserAge() {
        return this.userAge;
    }

    public void setUserAge(int age, boolean report) {
        // Unlike personalization and consent, age changes are not pushed to adapter proxies.
        this.userAge = age;
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putInt("user_age", this.userAge);
        editor.commit();
        if(report){
            PointEntityWMGdpr pointEntityWMGdpr = new PointEntityWMGdpr();
            pointEntityWMGdpr.setAge(String.valueOf(age));
            pointEntityWMGdpr.setAc_type("403");
            pointEntityWMGdpr.setSub_category("age");
            pointEntityWMGdpr.setCategory("privacy");
            pointEntityWMGdpr.commit();
        }
    }

    public void setPersonalized(boolean personalized, boolean postPoint) {
        if (initialPersonalized == null) {
            // Only the first call ever records the initial value; later calls never change it.
            initialPersonalized = personalized;
        }
        boolean changed = this.personalized != personalized;
        this.personalized = personalized;
        if (changed) {
            notifyPrivacyChange();
        }
        if (postPoint) {
            PointEntityWMGdpr pointEntityWMGdpr = new PointEntityWMGdpr();
            // The report carries the inverted flag: "0" when personalized, "1" when not.
            pointEntityWMGdpr.setIs_unpersonalized(this.personalized ? "0" : "1");
            pointEntityWMGdpr.setAc_type("403");
            pointEntityWMGdpr.setSub_category("personalized");
            pointEntityWMGdpr.setCategory("privacy");
            pointEntityWMGdpr.commit();
        }
    }

    private void notifyPrivacyChange() {
        try {
            // Each non-null proxy is told of the change. An exception from one proxy stops the
            // loop and is only printed, so later proxies are skipped.
            for (WMCustomAdapterProxy adapterProxy : ChannelInitStore.getInstance().adapterProxies.values()) {
                if (adapterProxy != null) {
                    adapterProxy.notifyPrivacyStatusChange();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setConsentStatus(int consentStatus, boolean postPoint) {
        // The comparison is against the static field, which starts at 0, so setting 0 on the first
        // call is not treated as a change.
        boolean changed = PrivacyManager.consentStatus != consentStatus;
        PrivacyManager.consentStatus = consentStatus;
        if (changed) {
            notifyPrivacyChange();
        }
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putInt("consent_status", consentStatus);
        editor.commit();
        if (postPoint) {
            reportConsent();
        }
    }

    public static boolean canCollectPersonalInformation() {
        // Example: outside the GDPR region this is true for any consent; inside it, only consent
        // status 1 allows collection.
        return getConsentStatus() == 1 || !isGdprRegion();
    }

    public void init(Context context) {
        if (context != null) {
            // The application context is kept, so the long-lived singleton never holds the
            // caller's context, which may be an Activity.
            this.context = context.getApplicationContext();
            SharedPreferences preferences;
            preferences = PreferenceUtils.getSharedPreferences(this.context);
            // Only the region flag is reloaded here. Consent, user age and age restriction are
            // written by their setters but are not read back in this class.
            gdprRegion = preferences.getBoolean("gdpr_region", false);
        }
    }

    public void setGdprRegion(boolean gdprRegion) {
        SharedPreferences.Editor editor;
        editor = PreferenceUtils.getSharedPreferences(this.context).edit();
        editor.putBoolean("gdpr_region", gdprRegion);
        editor.commit();
        PrivacyManager.gdprRegion = gdprRegion;
        // Changing the region always commits a consent report, but adapter proxies are not
        // notified.
        reportConsent();
    }

    public Context getContext() {
        return context;
    }

    public void setMinor(boolean minor, boolean report) {
        // The minor flag is kept in memory only; it is neither persisted nor passed to adapters.
        this.minor = minor;
        //上报gdpr事件
        if (report) {
            PointEntityWMGdpr pointEntityWMGdpr = new PointEntityWMGdpr();
            pointEntityWMGdpr.setIs_minor(minor ? "0" : "1");
            pointEntityWMGdpr.setAc_type("403");
            pointEntityWMGdpr.setSub_category("adult");
            pointEntityWMGdpr.setCategory("privacy");
            pointEntityWMGdpr.commit();
        }

    }

    public int getAgeRestrictedStatus() {
        return ageRestrictedStatus;
    }

    public static int getConsentStatus() {
        return consentStatus;
    }

    public static boolean isGdprRegion() {
        return gdprRegion;
    }

    public boolean isMinor() {
        return minor;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public boolean isPersonalizedChanged() {
        // Example: a first setPersonalized(true) followed by (false) gives true; calling (true)
        // again gives false.
        return initialPersonalized == null || initialPersonalized != personalized;
    }

    public void reportConsent() {
        PointEntityWMGdpr pointEntityWMGdpr = new PointEntityWMGdpr();
        pointEntityWMGdpr.setUser_consent(String.valueOf(getConsentStatus()));
        pointEntityWMGdpr.setGdpr_region(isGdprRegion() ? "1" : "0");
        try {
            pointEntityWMGdpr.setGdpr_dialog_region(WindAdConsentInformation.getInstance(context)
                    .isRequestLocationInEeaOrUnknown() ? "1" : "0");
        } catch (Throwable e) {
        }
        pointEntityWMGdpr.setSub_category("consent");
        pointEntityWMGdpr.setCategory("gdpr");
        pointEntityWMGdpr.setAc_type("403");
        pointEntityWMGdpr.commit();
    }
}
