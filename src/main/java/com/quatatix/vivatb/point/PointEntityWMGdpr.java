package com.quatatix.vivatb.point;

import com.quatatix.vivacn.common.mta.PointEntitySuper;

/**
 * Privacy and GDPR point (ac_type 403).
 */
public class PointEntityWMGdpr extends PointEntitySuper {

    /**
     * Every value is a String, even the age and the yes/no flags, so callers convert before
     * setting. A field that is never set stays null.
     */
    private String age_restricted;
    private String age;
    private String is_unpersonalized;
    private String is_minor;
    private String user_consent;
    private String gdpr_region;
    private String gdpr_dialog_region;

    /**
     * Setter names keep the snake_case of their fields rather than Java style.
     */
    public void setAge_restricted(String age_restricted) {
        this.age_restricted = age_restricted;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIs_unpersonalized(String is_unpersonalized) {
        this.is_unpersonalized = is_unpersonalized;
    }

    public void setIs_minor(String is_minor) {
        this.is_minor = is_minor;
    }

    public void setUser_consent(String user_consent) {
        this.user_consent = user_consent;
    }

    public void setGdpr_region(String gdpr_region) {
        this.gdpr_region = gdpr_region;
    }

    public void setGdpr_dialog_region(String gdpr_dialog_region) {
        this.gdpr_dialog_region = gdpr_dialog_region;
    }
}
