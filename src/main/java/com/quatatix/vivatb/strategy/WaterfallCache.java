/*
 * Caches one server waterfall response per placement as a file named after the placement id in the
 * SDK cache directory. saveResponse writes a response only when its strategy_expire_timestamp is
 * above zero and otherwise deletes any cached file. loadResponse returns the cached response only
 * when its sign matches the given one, and refreshes the file's modified time on a match.
 * loadResponseWithExpiry returns the response together with whether the file's age in seconds has
 * reached strategy_expire_timestamp. Every file read and write locks on the single instance, so
 * they do not interleave.
 */
package com.quatatix.vivatb.strategy;

import android.text.TextUtils;

import com.quatatix.vivatb.models.WaterfallResponse;
import com.quatatix.vivatb.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 瀑布流缓存
 */
public class WaterfallCache {

    /**
     * Shared instance created by getInstance.
     */
    private static WaterfallCache sInstance;

    /**
     * 加载已经存储的返回的 瀑布流缓存信息
     *
     * @return 签名一致时返回缓存的瀑布流，否则返回 null
     */
    public WaterfallResponse loadResponse(String sign,String placementId) {
        // An empty sign returns null without reading the file; a missing file, a decode failure or
        // a different sign also give null.
        if(!TextUtils.isEmpty(sign)) {
            // Uses the same path scheme as the other two methods: cache dir, separator, placement
            // id.
            File destFile = new File(FileUtils.getCacheDirPath() + File.separator + placementId);
            synchronized (this) {
                ObjectInputStream objectInputStream = null;
                if (destFile.exists()) {
                    try {
                        objectInputStream = new ObjectInputStream(new FileInputStream(destFile));
                        // Decodes with the ADAPTER from the object stream that saveResponse wrote
                        // with encode.
                        WaterfallResponse response = WaterfallResponse.ADAPTER.decode(objectInputStream);
                        if(response != null){
                            // On a match the file's modified time is set to now, which restarts
                            // the age that loadResponseWithExpiry compares with
                            // strategy_expire_timestamp.
                            if(sign.equals(response.sign)){
                                //有效，更新最新时间戳
                                //noinspection ResultOfMethodCallIgnored
                                destFile.setLastModified(System.currentTimeMillis());
                                return response;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the file after a return and after a decode
                        // error alike.
                        if (objectInputStream != null) {
                            try {
                                objectInputStream.close();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static WaterfallCache getInstance() {
        if (sInstance == null) {
            synchronized (WaterfallCache.class) {
                if (sInstance == null) {
                    sInstance = new WaterfallCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * 读取缓存的瀑布流："value" 为缓存内容，"key" 表示缓存是否已过期
     */
    public Map<String, Object> loadResponseWithExpiry(String placementId) {
        // Returns null when the file is missing, cannot be decoded or holds no waterfall;
        // otherwise "value" holds the response and "key" is true when it has expired.
        File destFile = new File(FileUtils.getCacheDirPath()
                + File.separator + placementId);
        synchronized (this) {
            Map<String, Object> responseMap = null;
            ObjectInputStream objectInputStream = null;
            if (destFile.exists()) {
                try {
                    // Age of the file in whole seconds, counted from its last write or sign match.
                    // Example: modified 90,500 ms ago gives 90, so with strategy_expire_timestamp
                    // 60 "key" is true and with 120 it is false.
                    long cha = (System.currentTimeMillis() - destFile.lastModified()) / 1000;
                    objectInputStream = new ObjectInputStream(new FileInputStream(destFile));
                    WaterfallResponse response = WaterfallResponse.ADAPTER.decode(objectInputStream);
                    if (response != null && response.waterfall != null) {
                        responseMap = new HashMap<>();
                        responseMap.put("value", response);
                        responseMap.put("key", cha >= response.waterfall.strategy_expire_timestamp);
                        return responseMap;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                }
            }
            return responseMap;
        }
    }

    /**
     * 保存WaterfallResponse序列化对象到本地
     */
    public void saveResponse(WaterfallResponse response,String placementId) {
        // A null response throws and is caught; a response without a waterfall is neither written
        // nor removed.
        try {
            if(response.waterfall != null) {
                File destFile = new File(FileUtils.getCacheDirPath() + File.separator + placementId);
                // A value of 0 or below marks the response as not cacheable, so any older file is
                // deleted instead of kept.
                if(response.waterfall.strategy_expire_timestamp > 0) {
                    synchronized (this) {
                        ObjectOutputStream objectOutputStream = null;
                        try {
                            // The old file is removed before the new one is written in its place.
                            if (destFile.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                destFile.delete();
                            }
                            objectOutputStream = new ObjectOutputStream(new FileOutputStream(destFile));
                            response.encode(objectOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (objectOutputStream != null) {
                                try {
                                    objectOutputStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }else{
                    if(destFile.exists()){
                        //不缓存
                        //noinspection ResultOfMethodCallIgnored
                        destFile.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private WaterfallCache() {

    }

}
