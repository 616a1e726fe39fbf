/*
 * Holds the SDK's in-memory strategy state in one shared instance: common request parameters,
 * per-placement parameter maps, per-placement waterfall priority lists, waterfall filters, bid
 * information and the names of local strategy files under an assets folder. Other code fills it
 * through the put, add and set methods and reads it through getters that return the live maps and
 * lists, so a change made through one caller is seen by all. Bid information is read from a
 * separate preferences file, parsed from a Map-style string and consumed: loadBidInfo caches it in
 * memory and deletes the stored entry. getCommonParams also adds the app's version code, looked up
 * from the package manager and cached in a static field.
 */
package com.quatatix.vivatb.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatatix.vivatb.WMWaterfallFilter;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.models.BidInfo;
import com.quatatix.vivatb.models.WMFilter;
import com.quatatix.vivatb.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StrategyManager {

    /**
     * Shared instance created lazily by getInstance.
     */
    private static StrategyManager sInstance;

    //公共参数
    private Map<String, String> commonParams = new HashMap<>();

    //不同占位参数
    private Map<String, Map<String, String>> placementParams = new HashMap<>();

    //本地策略文件路径
    private String localStrategyPath;
    //本地策略文件列表
    private List<String> localStrategyFiles;

    //瀑布流优先级存储
    private Map<String, List<String>> placementStrategyLists = new HashMap<>();

    /**
     * Filters kept in insertion order; removeFiltersByPlacementIds expects each one to be a
     * WMWaterfallFilter.
     */
    private List<WMFilter> filters = new ArrayList<>();

    //竞价
    private Map<String, BidInfo> bidInfoMap = new HashMap<>();
    //Bid秒针信息存储的SP
    public final static String bidInfoPrefsName = "wm_bid_info";
    //cache中bid秒价信息键的前缀
    public static String bidKeyPrefix = "bid_";

    /**
     * Returns the live map after writing the current version code into it under gameVersionCode,
     * so every caller sees that entry; a lookup failure in getVersionCode surfaces here as a
     * RuntimeException.
     */
    public Map<String, String> getCommonParams() {
        if (commonParams != null) {
            commonParams.put("gameVersionCode", "" + getVersionCode());
        }
        return commonParams;
    }

    /**
     * Gives the BidInfo that loadBidInfo cached for this placement, or null for an empty id or
     * when nothing was loaded.
     */
    public BidInfo getBidInfo(String placementId) {
        try {
            if (!TextUtils.isEmpty(placementId)) {
               return bidInfoMap.get(placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //本地策略文件夹位置获取
    public String getLocalStrategyPath() {
        return localStrategyPath;
    }

    /**
     * 解析BiddingInfo字符串，转盘HashMap对象
     *
     * @param info BiddingInfo字符串
     * @return 解析后的BiddingInfo HashMap实例
     */
    private Map<String, String> parseParamString(String info) {
        // Parses a string in the form Map.toString() produces: "{price=10, url=a=b}" loses its
        // braces, splits on ", " into "price=10" and "url=a=b", and each item splits at its first
        // '=' only, giving price→10 and url→"a=b". An item with no '=' throws inside the loop and
        // the map built so far is returned, so "{}" yields an empty, non-null map. Null or empty
        // input returns null. A value that itself contains ", " is split into separate items.
        Map<String, String> infoMap = null;
        try {
            if (!TextUtils.isEmpty(info)) {
                info = info.substring(1, info.length() - 1);
                String[] items = info.split(", ");
                if (items.length > 0) {
                    //如果有数据才创建实例
                    infoMap = new HashMap<>();
                    for (String item : items) {
                        String[] key_val = item.split("=", 2);
                        infoMap.put(key_val[0], key_val[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoMap;
    }

    /**
     * Returns the map stored by putPlacementParams under this id, or null; WaterfallLoader copies
     * it into request headers.
     */
    public Map<String, String> getPlacementParams(String placementId) {
        try {
            if (!TextUtils.isEmpty(placementId)) {
                return placementParams.get(placementId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //加载BidInfo
    public void loadBidInfo(String placementID) {
        // Reads bid_<placementId> from the wm_bid_info preferences, caches it as a BidInfo and
        // deletes the stored key, so each stored entry is consumed once. A later call for the same
        // id finds nothing and leaves the cached BidInfo in place.
        try {
            if (!TextUtils.isEmpty(placementID)) {
                SharedPreferences bidInfoPrefs = PreferenceUtils.getSharedPreferences(WindMillAd.sharedAds().getContext(), bidInfoPrefsName);
                Map<String, String> infoMap = parseParamString(bidInfoPrefs.getString(StrategyManager.bidKeyPrefix + placementID, null));
                if (infoMap != null) {
                    //如果有数据才创建实例
                    bidInfoMap.put(placementID, new BidInfo(infoMap));
                    //Delete bidInfo Key
                    SharedPreferences.Editor editor = bidInfoPrefs.edit();
                    editor.remove(StrategyManager.bidKeyPrefix + placementID);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getLocalStrategyFiles() {
        return localStrategyFiles;
    }

    /**
     * 更新竞价、秒价信息
     */
    public void saveBidInfo(int type, String placement_id, AdStrategy adStrategy, String win_url) {
        // Reads the stored bid entry for the placement. When one exists, a BidInfo is built from
        // it and updated with the type, win URL and strategy; otherwise a new BidInfo is built
        // from those three values. Every Throwable, errors included, is printed and swallowed.
        try {
            if (!TextUtils.isEmpty(placement_id)) {
                SharedPreferences bidInfoPrefs = PreferenceUtils.getSharedPreferences(WindMillAd.sharedAds().getContext(), bidInfoPrefsName);
                Map<String, String> infoMap = parseParamString(bidInfoPrefs.getString(StrategyManager.bidKeyPrefix + placement_id, null));
                if (infoMap != null) {
                    //如果有数据才创建实例
                    BidInfo bidInfo = new BidInfo(infoMap);
                    bidInfo.update(type, win_url, adStrategy);
                } else {
                    BidInfo bidInfo = new BidInfo(type, win_url, adStrategy);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //加载自定义策略目下所有的文件
    public void setLocalStrategyAssetPath(Context context, String assetsPath) {
        // Rejects a null context or empty path before touching assets, leaving the earlier path
        // and file list unchanged.
        if (context == null || TextUtils.isEmpty(assetsPath)) {
            WMLogUtil.e("setLocalStrategyAssetPath failed: path is null or context");
            return;
        }
        try {
            this.localStrategyPath = assetsPath;
            // AssetManager.list returns the entry names directly under the path, not full paths;
            // they are copied into an ArrayList so the list can be changed later. An IOException
            // here leaves localStrategyPath already set to the new value while the file list keeps
            // its old one.
            String[] files = context.getAssets().list(assetsPath);
            this.localStrategyFiles = new ArrayList<>(Arrays.asList(files));
            WMLogUtil.d(localStrategyPath + "-----------setLocalStrategyAssetPath--------" + localStrategyFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null filters are ignored; the same filter may be added more than once.
     */
    public void addFilter(WMFilter filter) {
        if (filter != null) {
            filters.add(filter);
        }
    }

    public Map<String, List<String>> getPlacementStrategyLists() {
        return placementStrategyLists;
    }

    /**
     * Stores the given list itself, replacing any list already held for the placement; empty ids
     * and null lists are ignored.
     */
    public void putPlacementStrategyLists(String placementID, List<String> strategyLists) {
        try {
            if (!TextUtils.isEmpty(placementID) && strategyLists != null) {
                placementStrategyLists.put(placementID, strategyLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The key given here is the one getPlacementParams later looks up, and WaterfallLoader looks
     * it up by the request's placement id.
     */
    public void putPlacementParams(String apiKey, Map<String, String> localStrategyMap) {
        try {
            if (!TextUtils.isEmpty(apiKey) && localStrategyMap != null) {
                placementParams.put(apiKey, localStrategyMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Later values overwrite earlier ones with the same key; a null map throws and is caught,
     * leaving the params unchanged.
     */
    public void putCommonParams(Map<String, String> localCommonStrategy) {
        try {
            commonParams.putAll(localCommonStrategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each id, walks the filter list and drops every filter whose placementID equals it.
     * Removal goes through the iterator so the list can shrink during the walk. A filter of
     * another type, or one with a null placementID, throws; the exception is caught and ends all
     * remaining removal.
     */
    public void removeFiltersByPlacementIds(String... ids) {
        try {
            if (ids != null && ids.length > 0) {
                for (String placementId : ids) {
                    for (Iterator<WMFilter> iterator = filters.iterator(); iterator.hasNext(); ) {
                        WMWaterfallFilter item = (WMWaterfallFilter) iterator.next();
                        if (item != null && item.placementID.equals(placementId)) {
                            WMLogUtil.i("--------removeIdsFilter: " + placementId);
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            WMLogUtil.i("--------removeIdsFilter: e " + e.getMessage());
        }
    }

    private StrategyManager() {

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<WMFilter> getFilters() {
        return filters;
    }

    public void clearFilters() {
        if(filters != null){
            filters.clear();
        }
    }

    /**
     * Static cache of the app's version code; 0 until a lookup succeeds.
     */
    public static int cachedVersionCode;

    /**
     * Returns the cached value when it is positive. Otherwise it asks the package manager for this
     * app's own PackageInfo and caches versionCode; a version code of 0 is not kept, so it is
     * looked up again on every call. NameNotFoundException is rethrown unchecked.
     */
    public int getVersionCode() {
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        try {
            Context context = WindMillAd.sharedAds().getContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                cachedVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        return cachedVersionCode;
    }

    /**
     * Creates the instance lazily, with a second null check inside the class lock.
     */
    public static StrategyManager getInstance() {
        if (sInstance == null) {
            synchronized (StrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new StrategyManager();
                }
            }
        }
        return sInstance;
    }
}
