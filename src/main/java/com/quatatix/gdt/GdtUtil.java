package com.quatatix.gdt;

import android.text.TextUtils;

import com.quatatix.vivacn.common.track.AdTracker;
import com.quatatix.vivacn.common.track.TrackManager;
import com.quatatix.vivacn.logger.SigmobLog;
import com.qq.e.comm.constants.LoadAdParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for GDT loads and bidding: dev extra, s2s url macros and no-ad tracking.
 */
public final class GdtUtil {
    /**
     * Option keys handed to GDT as dev extra: the ids WMAdBaseAdapter.fillStrategyExtras puts in
     * for GDT channels, and the bid floor loadInnerAd puts in for bid mode 1.
     */
    private static final String[] DEV_EXTRA_KEYS = {"strategyId", "experimentId", "tobidId", "loadId", "bidFloor"};

    private static Map<String, String> devExtra(Map<String, Object> options) {
        Map<String, String> extra = new HashMap<>();
        if (options != null) {
            for (String key : DEV_EXTRA_KEYS) {
                Object value = options.get(key);
                // Null values are skipped; others go in as their String.valueOf text, e.g.
                // bidFloor 150 gives "150".
                if (value != null) {
                    extra.put(key, String.valueOf(value));
                }
            }
        }
        return extra;
    }

    /**
     * Load params carrying the dev extra, or null when the options hold none of its keys.
     */
    public static LoadAdParams getLoadAdParams(Class<?> adapterClass, Map<String, Object> options) {
        Map<String, String> extra = devExtra(options);
        SigmobLog.i(adapterClass.getSimpleName() + " getLoadAdParams " + extra);
        if (extra.isEmpty()) {
            return null;
        }
        LoadAdParams params = new LoadAdParams();
        params.setDevExtra(extra);
        return params;
    }

    /**
     * The dev extra as a JSON string, sent with the bidding token.
     */
    public static String getThrmei(Map<String, Object> options) {
        // With none of the keys present this gives "{}".
        return new JSONObject(devExtra(options)).toString();
    }

    /**
     * Replaces each macro __KEY__ in the url (KEY = a bidding-info key in upper case, for example
     * __WINPRICE__, __LOSSREASON__, __ADNID__, __EXPECTCOSTPRICE__, __HIGHESTLOSSPRICE__) with its
     * value.
     */
    public static String s2sMacroReplace(String url, Map<String, Object> biddingInfo) {
        // Each entry replaces all of its occurrences; macros with no matching key stay in the url.
        for (Map.Entry<String, Object> entry : biddingInfo.entrySet()) {
            // Root locale so "winPrice" becomes __WINPRICE__ on any device locale; a null value
            // writes "null".
            url = url.replace("__" + entry.getKey().toUpperCase(Locale.ROOT) + "__", String.valueOf(entry.getValue()));
        }
        return url;
    }

    /**
     * Fires the no-ad url of the info ("noAdUrl") with its __REASON__ macro replaced by reason.
     */
    public static void noAdReplace(String reason, HashMap<String, Object> info) {
        Object noAdUrl = info != null ? info.get("noAdUrl") : null;
        // No url, a non-string or an empty one sends nothing.
        if (!(noAdUrl instanceof String) || TextUtils.isEmpty((String) noAdUrl)) {
            return;
        }
        // A null reason becomes the text "null".
        String url = ((String) noAdUrl).replace("__REASON__", String.valueOf(reason));
        SigmobLog.i("gdt noAdReplace " + url);
        TrackManager.getInstance().sendTracking(new AdTracker(AdTracker.MessageType.TRACKING_URL, "noad", url, null));
    }
}
