/*
 * Fixed values shared across the ad component: key names for maps or stored settings, a version
 * string, numeric codes, mode values, flags, opaque encoded strings and service endpoints. Nothing
 * here is computed or changed at run time. Other classes read every field directly as a static
 * final value.
 */
package com.quatatix.vivask.base;

public final class AdConstants {

    public static final String AD_UNIT_KEY_NAME = "AD_UNIT_KEY";

    /**
     * String and primitive constants like this one are inlined at compile time, so code built
     * against an older copy keeps the old value until it is recompiled.
     */
    public static final String SDK_VERSION = "4.25.11";

    public static final int CODE_194 = 194;
    public static final int CODE_159 = 159;

    public static final String LAST_DAY_KEY = "last_day";
    public static final String RATIO_KEY = "ratio";
    public static final String CAN_OPEN_LAST_DAY_KEY = "canOpen_last_day";
    public static final String SIGDEMO_CONF_URL_KEY = "sigdemo_conf_url";

    public static final String DEFAULT_CHANNEL_ID = "1000";

    /**
     * There are three mode values, 0 to 2. An int outside that range matches none of them.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final String SOURCE_KEY = "source";
    public static final String EXT_KEY = "ext";
    public static final String APP_NAME_KEY = "app_name";
    public static final String WIND_KEY = "wind";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String UPDATE_KEY = "update";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String SOURCE_TYPE_KEY = "source_type";
    public static final String ALLOW_INSTALL_KEY = "allow_install";

    public static final String SCREEN_LOCK_DISPLAY_AD_KEY = "enablescreenlockdisplayad";
    public static final String KEEP_ON_KEY = "enablekeepon";

    public static final String READY_FILTERS_KEY = "ready_filters";
    public static final String REQUESTED_ORIENTATION_KEY = "REQUESTED_ORIENTATION";
    public static final String HALF_INTERSTITIAL_KEY = "isHalfInterstitial";

    public static final String FILE_KEY = "file";
    /**
     * These are held as opaque encoded text rather than plain values, so a replacement must be
     * stored in the same encoding.
     */
    public static final String ENCODED_NAME_1 = "c2V0SmF2YVNjcmlwdEVuYWJsZWQ=";
    public static final String ENCODED_NAME_2 = "c2V0QWxsb3dGaWxlQWNjZXNz";
    /**
     * DISABLED_FLAG is a boxed Boolean, unlike ENABLED_FLAG, so it is not a compile-time constant
     * and is not inlined. The alias holds the same object reference, so the two compare equal with
     * == as well as with equals.
     */
    public static final Boolean DISABLED_FLAG = false;
    public static final Boolean DISABLED_FLAG_ALIAS = DISABLED_FLAG;
    public static final boolean ENABLED_FLAG = true;
    /**
     * These eight entries are kept in the same opaque form as the two above. Each is an
     * independent constant, and no ordering among them is relied on here.
     */
    public static final String ENCODED_ENTRY_1 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfUkVNT1ZFRA==";
    public static final String ENCODED_ENTRY_2 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfQURERUQ=";
    public static final String ENCODED_ENTRY_3 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlBBQ0tBR0VfUkVQTEFDRUQ=";
    public static final String ENCODED_ENTRY_4 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLklOU1RBTExfUEFDS0FHRQ==";
    public static final String ENCODED_ENTRY_5 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLklOU1RBTExfRkFJTFVSRQ==";
    public static final String ENCODED_ENTRY_6 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlNDUkVFTl9PTg==";
    public static final String ENCODED_ENTRY_7 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlNDUkVFTl9PRkY=";
    public static final String ENCODED_ENTRY_8 = "YW5kcm9pZC5pbnRlbnQuYWN0aW9uLlVTRVJfUFJFU0VOVA==";

    /**
     * The endpoint values have no scheme prefix, so none of them is a complete URL on its own.
     */
    public static final String MIRROR_CONFIG_URL = "config.mirror.example/s/config";
    public static final String LOG_URL = "collect.adplatform.example/log";
    public static final String FEEDBACK_URL = "tools.adplatform.example/debug/feedback";
    public static final String AD_V4_URL = "service.adplatform.example/ad/v4";
    public static final String HB_AD_URL = "service.adplatform.example/hb/v2/ad";
    public static final String EXT_CONFIG_URL = "service.adplatform.example/extconfig";
    /**
     * These two repeat the ad/v4 and hb/v2/ad paths of the primary entries above, but on a second
     * host.
     */
    public static final String TBSASV_AD_V4_URL = "backup.adplatform.example/ad/v4";
    public static final String TBSASV_HB_AD_URL = "backup.adplatform.example/hb/v2/ad";
    public static final String CONFIG_URL = "service.adplatform.example/s/config";

}
