/*
 * Collects filter conditions through a fluent builder and checks one WaterfallFilterData record
 * against a group of them, returning a WindMillError when the group matches and null otherwise.
 * Each condition call goes through operator, which appends a WMFilterItem holding a key, a
 * comparison code and a value to a list kept in stack. or() pushes a new empty list onto stack,
 * and and() changes nothing. The abstract doFilter(data) is left to subclasses, while
 * doFilter(data, items) judges one group, in which every usable item must hold. Numeric
 * comparisons go through doubleValue, so strings and numbers compare as doubles.
 */
package com.quatatix.vivatb.models;

import com.cyronor.libs.support.StringLogger;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public abstract class WMFilter {
    private static final int OP_NOT = 3;
    public static final int OP_EQUAL = 1;
    public static final int OP_IN = 2;
    public static final int OP_GTE = 4;
    public static final int OP_LTE = 5;
    public static final int OP_GT = 6;
    public static final int OP_LT = 7;

    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_ADN_PLACEMENT_ID = "adnPlacementId";
    public static final String KEY_ADN_PLACEMENT_SUB_TYPE = "adnPlacementSubType";
    public static final String KEY_ADN_PLACEMENT_RENDER_TYPE = "adnPlacementRenderType";
    public static final String KEY_BIDDING_TYPE = "biddingType";

    /**
     * This is the one key for which OP_EQUAL compares numerically, and a price match is reported
     * ahead of every other key.
     */
    public static final String KEY_E_CPM = "eCpm";


    public static final String S2S = "s2s";
    public static final String C2S = "c2s";
    public static final String NORMAL = "normal";

    /**
     * Each inner list is one group of conditions; operator and or() add to it.
     */
    protected ArrayList<List<WMFilterItem>> stack = new ArrayList<>();

    /**
     * Takes the list that StringLogger.getFromEnd picks from stack, or a new list when stack is
     * empty or that call gives null, appends the new item to it and then adds that list to stack.
     */
    private WMFilter operator(String key, Object value, final int op) {
        List<WMFilterItem> filterItems = stack.isEmpty() ? null : (List<WMFilterItem>) StringLogger.getFromEnd(stack, 1);
        if (filterItems == null) {
            filterItems = new ArrayList<>();
        }

        WMFilterItem item = new WMFilterItem();
        item.key = key;
        item.value = value;
        item.op = op;

        filterItems.add(item);
        stack.add(filterItems);
        return this;
    }

    public WMFilter equalTo(String key, String value) {
        return operator(key, value, OP_EQUAL);
    }


    public WMFilter in(String key, List<String> value) {
        return operator(key, value, OP_IN);
    }

    public WMFilter greaterThanEqual(String key, String value) {
        return operator(key, value, OP_GTE);
    }

    public WMFilter lessThanEqual(String key, String value) {
        return operator(key, value, OP_LTE);
    }

    public WMFilter greaterThan(String key, String value) {
        return operator(key, value, OP_GT);
    }

    public WMFilter lessThan(String key, String value) {
        return operator(key, value, OP_LT);
    }

    /**
     * Pushes an empty list onto stack.
     */
    public WMFilter or() {
        stack.add(new ArrayList<>());
        return this;
    }

    /**
     * Leaves stack unchanged, so the next condition is added exactly as it would be without this
     * call.
     */
    public WMFilter and() {
        return this;
    }

    public abstract WindMillError doFilter(WaterfallFilterData data);

    /**
     * Returns null when data is null, when the group is empty or when any usable item fails; an
     * item with a null key or value is skipped and counts as neither a pass nor a fail. When all
     * usable items pass, the error follows the first matched key in this order: eCpm,
     * adnPlacementId, biddingType, sub or render type, channelId. A group whose passing keys
     * include none of these yields null.
     */
    public WindMillError doFilter(WaterfallFilterData data, List<WMFilterItem> filterItems) {
        try {
            HashSet<String> itemKeys = new HashSet<>();
            if (data == null || filterItems.isEmpty()) {
                return null;
            }
            for (WMFilterItem item : filterItems) {
                if (item.key == null || item.value == null) {
                    continue;
                }
                Object dataValue = data.getWithKey(item.key);
                final int op = item.op;
                boolean isValid = false;

                // OP_IN needs a Collection value and matches by equals, so a List<String> matches
                // only a String data value; with a value that is not a collection, no branch
                // applies and the item fails.
                if (op == WMFilter.OP_IN && item.value instanceof Collection<?>) {
                    isValid = ((Collection<?>) item.value).contains(dataValue);
                } else if (op == WMFilter.OP_EQUAL) {
                    // Keys other than eCpm compare the data value with the item value's string
                    // form; eCpm compares as doubles and needs a positive data value, so an eCpm
                    // of 0 never matches.
                    if (!item.key.equals(KEY_E_CPM)) {
                        isValid = dataValue.equals(String.valueOf(item.value));
                    } else {
                        isValid = doubleValue(dataValue) != null && doubleValue(item.value) != null
                                && doubleValue(dataValue) > 0 && doubleValue(dataValue).equals(doubleValue(item.value));
                    }
                } else if (op == WMFilter.OP_GT) {
                    isValid = (doubleValue(dataValue) != null && doubleValue(item.value) != null
                            && doubleValue(dataValue) > doubleValue(item.value));
                } else if (op == WMFilter.OP_GTE) {
                    isValid = (doubleValue(dataValue) != null && doubleValue(item.value) != null
                            && doubleValue(dataValue) >= doubleValue(item.value));
                } else if (op == WMFilter.OP_LT) {
                    // GT and GTE accept any data value, whereas LT and LTE require it to be above
                    // 0; for example, data eCpm "0" against lessThan("eCpm", "5") fails and the
                    // method returns null.
                    isValid = (doubleValue(dataValue) != null && doubleValue(item.value) != null
                            && doubleValue(dataValue) > 0 && doubleValue(dataValue) < doubleValue(item.value));
                } else if (op == WMFilter.OP_LTE) {
                    isValid = (doubleValue(dataValue) != null && doubleValue(item.value) != null
                            && doubleValue(dataValue) > 0 && doubleValue(dataValue) <= doubleValue(item.value));
                }
                if (!isValid) {
                    return null;
                }
                // Only keys whose items passed are recorded, and they alone decide the error.
                // Example: eCpm greaterThan "10" and channelId equalTo "5", checked against data
                // eCpm "12.5" and channelId "5", both pass, and the price error wins over the
                // channel error.
                itemKeys.add(item.key); //valid item
            }
            if (itemKeys.contains(KEY_E_CPM)) {
                return WindMillError.ERROR_AD_LOAD_NETWORK_PRICE_FILTER;
            }
            if (itemKeys.contains(KEY_ADN_PLACEMENT_ID)) {
                return WindMillError.ERROR_AD_LOAD_NETWORK_SOURCE_FILTER;
            }
            if (itemKeys.contains(KEY_BIDDING_TYPE)) {
                return WindMillError.ERROR_AD_LOAD_NETWORK_BIDDING_FILTER;
            }
            if (itemKeys.contains(KEY_ADN_PLACEMENT_SUB_TYPE) || itemKeys.contains(KEY_ADN_PLACEMENT_RENDER_TYPE)) {
                return WindMillError.ERROR_AD_LOAD_NETWORK_TYPE_FILTER;
            }
            if (itemKeys.contains(KEY_CHANNEL_ID)) {
                return WindMillError.ERROR_AD_LOAD_NETWORK_FILTER;
            }
        } catch (Throwable ignore) {
        }

        // Any Throwable raised during matching is swallowed above, so such a group also yields
        // null.
        return null;
    }

    /**
     * Logs only when data is non-null; an exception while building the message, such as one from a
     * null error, is printed rather than thrown.
     */
    public void printFilterInfo(WaterfallFilterData data, int index, WindMillError error) {
        try {
            if (data != null) {
               WMLogUtil.i("-----------WaterfallFilterData-----------" + data.toString() + ":" + error.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a String with Double.parseDouble and converts any Number; unparsable text, null and
     * other types give null. Example: "3.5" gives 3.5, Integer 7 gives 7.0 and "abc" gives null.
     */
    public Double doubleValue(Object value) {
        if (value instanceof String) {
            try {
                return Double.parseDouble((String) value);
            } catch (Exception ignore) {
            }
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return null;
    }

    /**
     * op holds one of the OP_ codes; the public builders set value to a String for comparisons and
     * to a List<String> for OP_IN.
     */
    public static class WMFilterItem {
        public String key;
        public int op;
        public Object value;
    }
}
