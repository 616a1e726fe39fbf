/*
 * Keeps a per-day count for five ad types, each held as a JSON object with a "number" count and a
 * "time" stamp and saved as a string in shared preferences. loadCounters must run first: it sets
 * the preferences and builds every counter, creating and saving a zeroed one when nothing is
 * stored and zeroing the count when the stored time falls on another calendar day. getAdCount then
 * reads the count for a request's ad type, and incrementAdCount adds one, restamps the time and
 * writes the counter back. Before loadCounters runs the counters are null, so reads give 0 and
 * increments do nothing.
 */
package com.quatatix.vivatb.strategy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.utils.PreferenceUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class AdCountStore {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AdCountStore sInstance;
    /**
     * Each counter is {"number": count, "time": millis of the last reset or increment}; all five
     * stay null until loadCounters assigns them.
     */
    private JSONObject splashCounter;
    private JSONObject bannerCounter;
    private JSONObject rewardCounter;
    private JSONObject nativeCounter;
    private JSONObject interstitialCounter;
    /**
     * Assigned at the start of loadCounters, before any counter, so a non-null counter means this
     * is already set when incrementAdCount writes.
     */
    private SharedPreferences prefs;
    /**
     * Preference keys under which each type's counter JSON string is stored.
     */
    private String splashKey = "splash_num";
    private String bannerKey = "banner_num";
    private String rewardKey = "reward_num";
    private String nativeKey = "native_num";
    private String interstitialKey = "interstitial_num";
    /**
     * Field names used inside each counter JSON object.
     */
    private String timeKey = "time";
    private String numberKey = "number";

    /**
     * Creates the instance lazily; the second null check inside the class lock stops two threads
     * that both saw null from each building one.
     */
    public static AdCountStore getInstance() {
        if (sInstance == null) {
            synchronized (AdCountStore.class) {
                if (sInstance == null) {
                    sInstance = new AdCountStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Picks the counter by request.getAdType() (2 splash, 7 banner, 1 reward, 4 interstitial, 5
     * native) and returns its "number", with optInt giving 0 when the field is missing. Any other
     * type, a counter not yet loaded, or an exception such as a null request yields 0.
     */
    public int getAdCount(WindMillAdRequest request){
        try {
            int adType = request.getAdType();
            if (adType == 2) { // splash
                if(splashCounter == null){
                    return  0;
                }
                return splashCounter.optInt(numberKey,0);
            } else if (adType == 7) { // banner
                if(bannerCounter == null){
                    return  0;
                }
                return bannerCounter.optInt(numberKey,0);
            } else if (adType == 1) { // reward
                if(rewardCounter == null){
                    return  0;
                }
                return rewardCounter.optInt(numberKey,0);
            } else if (adType == 4) { // interstitial
                if(interstitialCounter == null){
                    return  0;
                }
                return interstitialCounter.optInt(numberKey,0);
            } else if (adType == 5) { // native
                if(nativeCounter == null){
                    return  0;
                }
                return nativeCounter.optInt(numberKey,0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds one to the counter for the request's ad type and persists it. No day check happens
     * here, because resetting is done only in loadCounters. Unknown types and unloaded counters
     * are ignored, and JSON or null-request exceptions are printed and swallowed.
     */
    public void incrementAdCount(WindMillAdRequest request){
        try {
            int adType = request.getAdType();
            if (adType == 2) { // splash
                if(splashCounter == null){
                    return;
                }
                // Example: a stored number of 3 becomes 4, time becomes now, and the whole object
                // is written back under splash_num.
                int num = splashCounter.optInt(numberKey,0);
                splashCounter.put(numberKey,num+1);
                splashCounter.put(timeKey,System.currentTimeMillis());
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                prefs.edit().putString(splashKey, splashCounter.toString()).apply();
            } else if (adType == 7) { // banner
                if(bannerCounter == null){
                    return;
                }
                int num = bannerCounter.optInt(numberKey,0);
                bannerCounter.put(numberKey,num+1);
                bannerCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(bannerKey, bannerCounter.toString()).apply();
            } else if (adType == 1) { // reward
                if(rewardCounter == null){
                    return;
                }
                int num = rewardCounter.optInt(numberKey,0);
                rewardCounter.put(numberKey,num+1);
                rewardCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(rewardKey, rewardCounter.toString()).apply();
            } else if (adType == 4) { // interstitial
                if(interstitialCounter == null){
                    return;
                }
                int num = interstitialCounter.optInt(numberKey,0);
                interstitialCounter.put(numberKey,num+1);
                interstitialCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(interstitialKey, interstitialCounter.toString()).apply();
            } else if (adType == 5) { // native
                if(nativeCounter == null){
                    return;
                }
                int num = (nativeCounter.optInt(numberKey,0));
                nativeCounter.put(numberKey,num+1);
                nativeCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(nativeKey, nativeCounter.toString()).apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads all five counters in the order splash, banner, interstitial, reward, native.
     */
    public void loadCounters(){
        try {
            // Preferences come from the context held by ClientMetadata; a failure here leaves
            // every counter unset.
            prefs = PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext());
            String splashCounterString = prefs.getString(splashKey, "");
            // No stored string (the default is empty): start a zeroed counter stamped now and save
            // it immediately.
            if(TextUtils.isEmpty(splashCounterString)){
                splashCounter = new JSONObject();
                splashCounter.put(numberKey,0);
                splashCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(splashKey, splashCounter.toString()).apply();
            }else{
                // A stored string that is not valid JSON throws here; the single catch below then
                // skips every later counter in the sequence, leaving them as they were.
                splashCounter = new JSONObject(splashCounterString);
                // optLong gives 0 when "time" is missing, an epoch date that is never today, so
                // the count is reset.
                if(!isSameDay(splashCounter.optLong(timeKey))){
                    // The reset changes only the in-memory object; the stored string is replaced
                    // on the next incrementAdCount for this type.
                    splashCounter.put(numberKey,0);
                    splashCounter.put(timeKey,System.currentTimeMillis());
                }
            }

            String bannerCounterString = prefs.getString(bannerKey, "");
            if(TextUtils.isEmpty(bannerCounterString)){
                bannerCounter = new JSONObject();
                bannerCounter.put(numberKey,0);
                bannerCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(bannerKey, bannerCounter.toString()).apply();
            }else{
                bannerCounter = new JSONObject(bannerCounterString);
                if(!isSameDay(bannerCounter.optLong(timeKey))){
                    bannerCounter.put(numberKey,0);
                    bannerCounter.put(timeKey,System.currentTimeMillis());
                }
            }

            String interstitialCounterString = prefs.getString(interstitialKey, "");
            if(TextUtils.isEmpty(interstitialCounterString)){
                interstitialCounter = new JSONObject();
                interstitialCounter.put(numberKey,0);
                interstitialCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(interstitialKey, interstitialCounter.toString()).apply();
            }else{
                interstitialCounter = new JSONObject(interstitialCounterString);
                if(!isSameDay(interstitialCounter.optLong(timeKey))){
                    interstitialCounter.put(numberKey,0);
                    interstitialCounter.put(timeKey,System.currentTimeMillis());
                }
            }

            String rewardCounterString = prefs.getString(rewardKey, "");
            if(TextUtils.isEmpty(rewardCounterString)){
                rewardCounter = new JSONObject();
                rewardCounter.put(numberKey,0);
                rewardCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(rewardKey, rewardCounter.toString()).apply();
            }else{
                rewardCounter = new JSONObject(rewardCounterString);
                if(!isSameDay(rewardCounter.optLong(timeKey))){
                    rewardCounter.put(numberKey,0);
                    rewardCounter.put(timeKey,System.currentTimeMillis());
                }
            }

            String nativeCounterString = prefs.getString(nativeKey, "");
            if(TextUtils.isEmpty(nativeCounterString)){
                nativeCounter = new JSONObject();
                nativeCounter.put(numberKey,0);
                nativeCounter.put(timeKey,System.currentTimeMillis());
                prefs.edit().putString(nativeKey, nativeCounter.toString()).apply();
            }else{
                nativeCounter = new JSONObject(nativeCounterString);
                if(!isSameDay(nativeCounter.optLong(timeKey))){
                    nativeCounter.put(numberKey,0);
                    nativeCounter.put(timeKey,System.currentTimeMillis());
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares year, month and day of month of the given millis with those of now, both in the
     * default time zone used by Calendar.getInstance(). Example: a stamp at 23:59 yesterday and a
     * check at 00:01 today differ in day, so the counter resets.
     */
    private boolean isSameDay(long dateLong1){
        Calendar now = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(dateLong1);

        return (now.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) && (now.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) && (now.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Private, so instances come only from getInstance.
     */
    private AdCountStore() {

    }
}
