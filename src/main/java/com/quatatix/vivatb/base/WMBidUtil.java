package com.quatatix.vivatb.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Bid helpers: number parsing of prices and ids, and the bid-result info handed to the adapters
 * (keys below).
 */
public class WMBidUtil {

    public static final String ECPM = "ecpm";
    public static final String WIN_ECPM = "winEcpm";
    public static final String LOSS_ECPM = "lossEcpm";
    public static final String WINNER_ECPM = "winnerEcpm";
    public static final String WINNER_IDTYPE = "winnerIdType";
    public static final String ADN = "adn";
    public static final String REASON = "reason";
    public static final String IS_SHOW = "isShow";
    public static final String IS_CLICK = "isClick";
    public static final String AD_TITLE = "adTitle";
    public static final String AD_USERNAME = "adUserName";

    /** Parses "09" or "12.5" (cut to 12); throws on null or text. */
    public static Integer parseInt(Object value) {
        // A null value becomes "null" and throws NumberFormatException. A double beyond int range
        // is clamped to Integer.MAX_VALUE or MIN_VALUE by the cast.
        String s = String.valueOf(value).trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return (int) Double.parseDouble(s);
        }
    }

    public static Long parseLong(Object value) {
        // Same rules as parseInt, for example "3.9" gives 3.
        String s = String.valueOf(value).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    /** The bid-result extras as strings; non-text values (such as the AdInfo) are left out. */
    public static Map getBidInfoToOut(boolean isWin, Map<String, Object> extras) {
        // Null extras give an empty map, never null.
        Map<String, String> out = new HashMap<>();
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                Object v = entry.getValue();
                if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                    out.put(entry.getKey(), String.valueOf(v));
                }
            }
        }
        return out;
    }

    /**
     * The info for one network: out plus the map the extras hold under the channel id, or null when
     * there is none.
     */
    public static Map getBidInfoWithChannel(int channelId, boolean isWin, Map<String, Object> extras, Map out) {
        // The key is the channel id as text, for example channel 9 is looked up under "9".
        Object channelInfo = extras != null ? extras.get(String.valueOf(channelId)) : null;
        if (!(channelInfo instanceof Map)) {
            return null;
        }
        // The channel's entries are put after out's, so they win on equal keys. A null value
        // becomes "null".
        Map<String, String> info = new HashMap<>(out);
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) channelInfo).entrySet()) {
            info.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return info;
    }
}
