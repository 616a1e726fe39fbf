/*
 * Builds a snapshot of one ad source's placement, network, pricing and type settings from an
 * AdStrategy when constructed, then lets the request layer add user id, load id and options
 * through fillData and replace the serialized network options through fillNetWorkOption. Most
 * fields are copied once in the constructor and only read afterwards; later changes come from
 * setPecpm, fillData, fillNetWorkOption and the two public fields. The channel object is held
 * through a weak reference, so this record does not keep it alive. toString renders the current
 * state as a JSON string.
 */
package com.quatatix.vivatb.models;

import android.text.TextUtils;

import com.quatatix.vivacn.common.json.JSONSerializer;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.strategy.AdStrategy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdInfo {

    /**
     * Holds the network options as JSON object text, or "" when none were given; toString parses
     * it back with JSONObject, so text that is not a JSON object makes toString stop there and
     * leave out the channelObject entry.
     */
    public String netWorkOptions;
    private String placementId;
    private String networkPlacementId;
    private String userId;
    private int networkId;
    private String networkName;
    private String groupId;
    private String ruleId;
    private int abFlag;
    private int loadPriority;
    private int playPriority;
    private String eCPM;
    private String pecpm;
    private String currency;
    private boolean isHeaderBidding;
    private String loadId;
    private String scene;
    private int adType;
    /**
     * A weak reference lets the channel object be garbage collected while this record lives;
     * getChannelObject and toString then see null.
     */
    private WeakReference<Object> objectWeakReference;
    private int bidType;
    private int aggreWaterfallId;
    private int subType;
    private int reward_timing;
    /**
     * Boxed so an absent index stays null; JSONObject.put with a null value removes the key, so
     * toString then omits adSourceIndex.
     */
    private Integer adSourceIndex;
    private int network_adType;

    /**
     * Returns the live map, not a copy, so a caller's changes show up in toString and are wiped by
     * the next fillData.
     */
    public Map<String, Object> getOptions() {
        return options;
    }

    private Map<String, Object> options = new HashMap<>();

    public String getNetWorkOptions() {
        return netWorkOptions;
    }

    public int getReward_timing() {
        return reward_timing;
    }

    public String getScene() {
        return scene;
    }

    public int getSubType() {
        return subType;
    }

    public int getAggreWaterfallId() {
        return aggreWaterfallId;
    }

    public boolean isHeaderBidding() {
        return isHeaderBidding;
    }

    public int getBidType() {
        return bidType;
    }

    /**
     * Returns null both when no channel object was supplied and after the referent has been
     * collected.
     */
    public Object getChannelObject() {
        if (objectWeakReference != null) {
            return objectWeakReference.get();
        }
        return null;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getUserId() {
        return userId;
    }

    private String crid;
    private String adid;

    public int getIsNativeAdSource() {
        return isNativeAdSource;
    }

    public int isNativeAdSource;

    private Map<String, String> saasChannelInfo;

    /**
     * The string defaults are set before the null check, so a null strategy still gives non-null
     * currency, userId, loadId, scene and netWorkOptions, while every other field keeps its Java
     * default (null, 0 or false).
     */
    public AdInfo(AdStrategy adStrategy) {
        currency = "CNY";
        userId = "";
        loadId = "";
        scene = "";
        options = new HashMap<>();
        netWorkOptions = "";
        if (adStrategy != null) {
            this.placementId = adStrategy.getPlacementId();
            this.networkPlacementId = adStrategy.getNetworkPlacementId();
            this.networkId = adStrategy.getNetworkId();
            this.networkName = adStrategy.getNetworkName();
            this.groupId = adStrategy.getGroupId();
            this.ruleId = adStrategy.getRuleId();
            this.abFlag = adStrategy.getAbFlag();
            this.eCPM = adStrategy.getEcpm();
            // Any nonzero value counts as header bidding, so both 1 and 2 give true.
            this.isHeaderBidding = adStrategy.getHeaderBidding() != 0;
            this.adType = adStrategy.getAdType();
            this.loadPriority = adStrategy.getLoadPriority();
            this.playPriority = adStrategy.getPlayPriority();
            this.aggreWaterfallId = adStrategy.getAggreWaterfallId();
            this.isNativeAdSource = adStrategy.getIsNativeAdSource();
            this.crid = adStrategy.getCrid();
            this.adid = adStrategy.getAdid();
            Object channelObject = adStrategy.getChannelObject();
            if (channelObject != null) {
                this.objectWeakReference = new WeakReference<>(channelObject);
            }
            this.saasChannelInfo = adStrategy.getSaasChannelInfo();
            this.bidType = adStrategy.getBidType();
            // This replaces the "" default with the strategy's load id, which fillData may replace
            // again with the request's.
            this.loadId = adStrategy.getLoadId();
            this.subType = adStrategy.getSubType();
            this.adSourceIndex=adStrategy.getAdSourceIndex();
            this.pecpm=adStrategy.getPecpm();
            // native ad sources of sub types 2, 4 and 7 are reported as type 5
            switch (adStrategy.getSubType()) {
                case 1:
                    network_adType = 1;
                    break;
                case 2:
                    network_adType = 2;
                    if(adStrategy.getIsNativeAdSource()==1) {
                        network_adType = 5;
                    }
                    break;
                case 4:
                    network_adType = 4;
                    if(adStrategy.getIsNativeAdSource()==1) {
                        network_adType = 5;
                    }
                    break;
                case 5:
                    network_adType = 5;
                    break;
                case 7:
                    network_adType = 7;
                    if(adStrategy.getIsNativeAdSource()==1) {
                        network_adType = 5;
                    }
                    break;
                default:
                    network_adType = adStrategy.getAdType();
            }
            // A network ad type of 1 forces reward_timing to 0 whatever the strategy says; every
            // other type copies the strategy's value, so sub type 2 non-native keeps the
            // strategy's timing.
            if(network_adType==1){
                reward_timing=0;
            }else{
                reward_timing=adStrategy.getRewardTiming();
            }
            // scene_id overrides the scene only when it is non-empty; otherwise scene stays "".
            if (adStrategy.getExtraParams() != null) {
                String tempSceneId = adStrategy.getExtraParams().get("scene_id");
                if (!TextUtils.isEmpty(tempSceneId)) {
                    scene = tempSceneId;
                }
            }
            if(adStrategy.getNetworkOptions()!=null){
                netWorkOptions = JSONSerializer.Serialize(adStrategy.getNetworkOptions());
            }
        }
    }

    public int getAdType() {
        return adType;
    }

    public Map<String, String> getSaasChannelInfo() {
        return saasChannelInfo;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCurrency() {
        return currency;
    }

    public int getNetwork_adType() {
        return network_adType;
    }

    /**
     * A null request leaves everything unchanged. Otherwise userId and loadId are overwritten, and
     * options are cleared before copying so entries from an earlier request do not linger.
     */
    public void fillData(WindMillAdRequest windMillAdRequest) {
        if (windMillAdRequest != null) {
            this.userId = windMillAdRequest.getUserId();
            this.loadId = windMillAdRequest.getLoadId();
            this.options.clear();
            this.options.putAll(windMillAdRequest.getOptions());
        }
    }
    /**
     * A null map keeps the previous string; a non-null map replaces it with its serialized JSON.
     */
    public void fillNetWorkOption(Map<String, Object> adOption){
        if(adOption != null){
            this.netWorkOptions = JSONSerializer.Serialize(adOption);
        }
    }
    public int getAbFlag() {
        return abFlag;
    }

    public int getLoadPriority() {
        return loadPriority;
    }

    public int getPlayPriority() {
        return playPriority;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String geteCPM() {
        return eCPM;
    }

    public String getPecpm() {
        return pecpm;
    }

    public String getAdid() {
        return adid;
    }

    public String getCrid() {
        return crid;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getAdSourceIndex() {
        return adSourceIndex;
    }

    public void setPecpm(String pecpm) {
        this.pecpm = pecpm;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getRuleId() {
        return ruleId;
    }

    /**
     * Any exception while building is caught, so the result holds whatever keys were added before
     * the failure. The options map is converted through JSONObject, and the channel object appears
     * only as its class name.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placementId", placementId);
            jsonObject.put("networkPlacementId", networkPlacementId);
            jsonObject.put("networkId", networkId);
            jsonObject.put("networkName", networkName);
            jsonObject.put("groupId", groupId);
            jsonObject.put("ruleId", ruleId);
            jsonObject.put("abFlag", abFlag);
            jsonObject.put("loadPriority", loadPriority);
            jsonObject.put("playPriority", playPriority);
            jsonObject.put("eCPM", eCPM);
            jsonObject.put("currency", currency);
            jsonObject.put("isHeaderBidding", isHeaderBidding);
            jsonObject.put("loadId", loadId);
            jsonObject.put("userId", userId);
            jsonObject.put("adType", adType);
            jsonObject.put("network_adType", network_adType);
            jsonObject.put("scene", scene);
            jsonObject.put("pecpm", pecpm);
            jsonObject.put("bidType", bidType);
            jsonObject.put("isNativeAdSource", isNativeAdSource);
            jsonObject.put("reward_timing", reward_timing);
            jsonObject.put("aggreWaterfallId", aggreWaterfallId);
            jsonObject.put("adSourceIndex", adSourceIndex);
            if (options != null && !options.isEmpty()) {
                JSONObject tempMap = new JSONObject(options);
                jsonObject.put("options", tempMap);
            }
            if(!TextUtils.isEmpty(netWorkOptions)){
                JSONObject netWorkOptions = new JSONObject(this.netWorkOptions);
                jsonObject.put("netWorkOptions",netWorkOptions);
            }
            if (objectWeakReference != null) {
                Object channelObject = objectWeakReference.get();
                if (channelObject != null) {
                    jsonObject.put("channelObject", channelObject.getClass().getName());
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();

        }
        return jsonObject.toString();
    }

}
