/*
 * Tracks one ad slot's bidding result as a set of short string codes, such as winner, price,
 * second price, exposure and time, and saves them as the string form of a map. One constructor
 * derives the codes from an AdStrategy and a show status, while another rebuilds them from a
 * previously saved map. update compares a new strategy's eCPM with the stored prices, rewrites the
 * codes when the ad was shown or the price counts as a bid, and then saves again. Saving goes to a
 * named SharedPreferences file under a key built from the strategy's ad id.
 */
package com.quatatix.vivatb.models;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyronor.libs.util.UiHelper;
import com.quatatix.vivatb.WindMillAd;
import com.quatatix.vivatb.strategy.AdStrategy;
import com.quatatix.vivatb.strategy.StrategyManager;
import com.quatatix.vivatb.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class BidInfo {
    /**
     * The initial values are the ones kept when the first constructor gets a null strategy, since
     * that path changes nothing.
     */
    private String winner = "5";

    private String eCPM = "0";

    private String bidType = "4";

    private String exposureStatus = "2";

    private String clickStatus = "2";

    private String failReason = "5";

    private String secondPrice = "0";

    private String bidTime = "";

    /**
     * Holds the same values under one-letter keys. It is the input of the map constructor and the
     * output written by cacheData.
     */
    private Map<String, String> option;

    private String requestId = "未知";

    public BidInfo(int showStatus, String requestId, AdStrategy adStrategy) {
        if (adStrategy != null) {
            // Result code 21 selects the winning codes and keeps the caller's requestId if it is
            // non-empty; any other code selects the losing codes and resets requestId to the
            // placeholder.
            if (adStrategy.getResultCode() == 21) {
                this.winner = "2";
                this.failReason = "5";
                if (!TextUtils.isEmpty(requestId))
                    this.requestId = requestId;
            } else {
                this.winner = "5";
                this.failReason = "2";
                this.requestId = "未知";
            }
            if (showStatus == 1) {
                this.exposureStatus = "1";
            } else {
                this.exposureStatus = "2";
            }
            // An empty eCPM leaves the default "0" in place; whenever a price is taken, the second
            // price restarts at "0".
            if (!TextUtils.isEmpty(adStrategy.getEcpm())) {
                this.eCPM = adStrategy.getEcpm();
                this.secondPrice = "0";
            }
            if (adStrategy.getAdType() == 1) {
                this.bidType = "3";
            } else {
                this.bidType = "2";
            }
            // Bid time is whole seconds since the epoch, so two calls within the same second get
            // the same value.
            this.bidTime = String.valueOf(System.currentTimeMillis() / 1000L);
            cacheData(adStrategy);
        }
    }

    /**
     * The caller's map is kept by reference, not copied, so a later cacheData writes its puts into
     * that same map.
     */
    public BidInfo(Map<String, String> bidInfos) {
        if (bidInfos != null) {
            this.option = bidInfos;
            // A key missing from the map leaves the field null, which update later treats as a
            // failed parse.
            this.winner = this.option.get("A");
            this.eCPM = this.option.get("B");
            this.bidType = this.option.get("C");
            this.exposureStatus = this.option.get("S");
            this.clickStatus = this.option.get("D");
            this.failReason = this.option.get("H");
            this.secondPrice = this.option.get("I");
            this.bidTime = this.option.get("J");
            this.requestId = this.option.get("K");
        }
    }

    public void update(int showStatus, String requestId, AdStrategy adStrategy) {
        if (adStrategy != null) {
            boolean isBid = false;
            try {
                if (!TextUtils.isEmpty(adStrategy.getEcpm())) {
                    // Worked case: with eCPM "3" and secondPrice "1", a new "5" sets secondPrice
                    // to "3" and eCPM to "5"; a new "2" sets only secondPrice to "2"; a new "0.5"
                    // is not a bid and changes neither.
                    if (Double.parseDouble(adStrategy.getEcpm()) > Double.parseDouble(this.secondPrice)) {
                        isBid = true;
                        if (Double.parseDouble(adStrategy.getEcpm()) > Double.parseDouble(this.eCPM))
                            this.secondPrice = this.eCPM;
                        if (Double.parseDouble(adStrategy.getEcpm()) < Double.parseDouble(this.eCPM))
                            this.secondPrice = adStrategy.getEcpm();
                    }
                    if (Double.parseDouble(adStrategy.getEcpm()) > Double.parseDouble(this.eCPM)) {
                        isBid = true;
                        this.eCPM = adStrategy.getEcpm();
                    }
                }
            } catch (Exception e) {
                // A null or non-numeric price stops the comparison, and isBid keeps whatever value
                // it had reached by then.
                e.printStackTrace();
            }
            if (showStatus != 0 || isBid) {
                if (adStrategy.getResultCode() == 21) {
                    this.winner = "2";
                    this.failReason = "5";
                    if (!TextUtils.isEmpty(requestId))
                        this.requestId = requestId;
                } else {
                    // Unlike the constructor, a losing result here leaves the previous requestId
                    // in place.
                    this.winner = "5";
                    this.failReason = "2";
                }
                if (showStatus == 1) {
                    this.exposureStatus = "1";
                } else {
                    this.exposureStatus = "2";
                }
                if (adStrategy.getAdType() == 1) {
                    this.bidType = "3";
                } else {
                    this.bidType = "2";
                }
                this.bidTime = String.valueOf(System.currentTimeMillis() / 1000L);
            } else if (adStrategy.getResultCode() == 21 && !TextUtils.isEmpty(requestId)) {
                this.requestId = requestId;
            } else {
                // Returning here skips cacheData, so the saved entry stays as it was.
                return;
            }
            cacheData(adStrategy);
        }
    }

    private void cacheData(AdStrategy strategy) {
        //存储竞价信息
        try {
            // Without an ad id there is no storage key, so nothing is saved and option is left
            // unchanged.
            if (strategy != null && !TextUtils.isEmpty(strategy.getAdId())) {
                if (this.option == null)
                    this.option = new HashMap<>();
                this.option.put("A", this.winner);
                this.option.put("B", this.eCPM);
                this.option.put("C", this.bidType);
                this.option.put("S", this.exposureStatus);
                this.option.put("D", this.clickStatus);
                this.option.put("H", this.failReason);
                this.option.put("I", this.secondPrice);
                this.option.put("J", this.bidTime);
                this.option.put("K", this.requestId);
                SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(WindMillAd.sharedAds().getContext(), "wm_bid_info")
                        .edit();
                // The value is the map's toString text, and the key is
                // StrategyManager.bidKeyPrefix followed by the ad id, so each ad id keeps only its
                // latest record.
                editor.putString(StrategyManager.bidKeyPrefix + strategy.getAdId(), this.option.toString());
                // apply writes asynchronously; failures in this block are printed and ignored, so
                // callers never see them.
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getBidTime() {
        return this.bidTime;
    }

    public String getBidType() {
        return this.bidType;
    }

    public String getClickStatus() {
        return this.clickStatus;
    }

    /**
     * Returns the price as stored text; after the map constructor this may be null.
     */
    public String getECpm() {
        return this.eCPM;
    }

    public String getExposureStatus() {
        return this.exposureStatus;
    }

    public String getFailReason() {
        return this.failReason;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public String getSecondPrice() {
        return this.secondPrice;
    }

    public String getWinner() {
        return this.winner;
    }

    @Override
    public String toString() {
        return UiHelper.appendTwo(new StringBuilder("{winner='").append(this.winner).append("', eCPM='").append(this.eCPM).append("', bidType='").append(this.bidType).append("', exposureStatus='").append(this.exposureStatus).append("', clickStatus='").append(this.clickStatus).append("', failReason='").append(this.failReason).append("', secondPrice='").append(this.secondPrice).append("', bidTime='").append(this.bidTime).append("', requestId='"), this.requestId, "'}");
    }
}
