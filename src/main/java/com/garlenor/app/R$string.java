/*
 * Maps each named string resource to the integer ID that getString and text setters take. The text
 * itself lives in the resource tables, not in this class. All members are static ints, read
 * without creating an instance.
 */
package com.garlenor.app;

public final class R$string {
    /**
     * The private constructor prevents instances, since only the static fields are used.
     */
    private R$string() {}

    /**
     * The IDs rise in the same order as the alphabetically sorted names, and each value is
     * distinct.
     */
    public static int action_settings = 0x7f10001e;
    public static int app_name = 0x7f100028;
    public static int attachment_summary_off = 0x7f10002b;
    public static int attachment_summary_on = 0x7f10002c;
    public static int attachment_title = 0x7f10002d;
    public static int cancel = 0x7f100053;
    public static int commons_cancel = 0x7f10006d;
    public static int commons_sure = 0x7f10006e;
    public static int copy = 0x7f100075;
    public static int copy_success = 0x7f100076;
    /**
     * Like every field here, this holds only a resource ID. The configured text is read at run
     * time from resources, so the number itself carries none of that value.
     */
    public static int default_web_client_id = 0x7f10007b;
    public static int download = 0x7f10007f;
    public static int exit_alert = 0x7f100083;
    public static int exit_message = 0x7f100084;
    public static int exit_press_message = 0x7f100085;
    public static int first_fragment_label = 0x7f100092;
    public static int gcm_defaultSenderId = 0x7f10009a;
    public static int google_api_key = 0x7f1000ab;
    public static int google_app_id = 0x7f1000ac;
    public static int google_crash_reporting_api_key = 0x7f1000ad;
    public static int google_storage_bucket = 0x7f1000ae;
    public static int hello_blank_fragment = 0x7f1000b0;
    public static int hello_first_fragment = 0x7f1000b1;
    public static int hello_second_fragment = 0x7f1000b2;
    public static int messages_header = 0x7f10016e;
    public static int next = 0x7f100196;
    /**
     * These three related IDs are separate resources, so each message is chosen by passing its own
     * ID.
     */
    public static int open_browser_failed = 0x7f1001a2;
    public static int open_browser_failed_hint = 0x7f1001a3;
    public static int open_browser_failed_hint_update_app = 0x7f1001a4;
    public static int previous = 0x7f1001bf;
    public static int project_id = 0x7f1001c0;
    public static int reply_title = 0x7f1001c2;
    public static int second_fragment_label = 0x7f1001d1;
    public static int signature_title = 0x7f1001f9;
    public static int sync_header = 0x7f100202;
    public static int sync_title = 0x7f100203;
    public static int title_activity_welcome = 0x7f100204;
    /**
     * This is the last and highest ID in the class.
     */
    public static int to_home_press_message = 0x7f100205;
}
