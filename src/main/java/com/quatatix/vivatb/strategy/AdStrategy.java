package com.quatatix.vivatb.strategy;

import android.text.TextUtils;

import com.quatatix.vivatb.base.WMAdapterError;
import com.quatatix.vivatb.base.WMBidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okio.ByteString;

/**
 * One ad source of a waterfall: the element, its app and channel, as parsed from the server, plus
 * the load and bid state of the current load. Each value is held in one field, whatever the names
 * that read it.
 * Bidding flags: hb=1 marks a source that still has to bid in this response (getBiddingType);
 * bid_type is its kind, 1 a client-side bid (ctc), 2 a server-side bid (sts) (getClientBidType,
 * getBidType); a source with either set is a bidding source (getBidMode, getHeaderBidding). A
 * source that carries a server bid answer (hb_response) isBidding(). So a strategy response lists
 * sources to bid with hb=1; a bidding response lists the winners with hb=0 and their hb_response
 * (win/lose url), and the losers with hb=1 and an hb_response (lose url, error).
 */
public class AdStrategy {
    /** Channels whose ad object is handed out directly (GDT, Kuaishou, Toutiao, GroMore). */
    public static final Set<Integer> directChannelIds = new HashSet<>(Arrays.asList(16, 19, 22, 13));
    /**
     * The same mutable set object as directChannelIds, so a change made through either name shows
     * in both.
     */
    public static final Set<Integer> CHANNEL_IDS = directChannelIds;

    private final int adType;
    private final String tbPlacementId;
    private final Map<String, String> dcOptions;
    private final String strategyId;
    private final String ruleId;
    private final String rvCallbackUrl;
    private final int abFlag;
    private final int experimentId;

    public boolean isPdb;
    public int pdbPriority;
    public String rewardGuidePrompt;
    public String notifyUrl;
    public String noAdUrl;
    public String tips;
    /** Set while the source's ad loads (setLoading), cleared by its result. */
    public boolean isLoading;
    public boolean bidFailed;
    public boolean bidTimedOut;
    public boolean priceConverted;
    public boolean retainedAfterBidding;

    private int elementId;
    private String placementId;
    /**
     * These start as empty maps, but their setters can replace them with null.
     */
    private Map<String, Object> options = new HashMap<>();
    private Map<String, Object> mediationOptions = new HashMap<>();
    private String appId;
    private String apiKey;
    private String channelName;
    private int channelId;
    private Map<String, String> channelOptions;
    private boolean channelMatched;
    private boolean custom;
    private String adInitClass;
    private String adClass;
    private boolean saasAdx;
    /**
     * Final maps are only merged into and are never replaced. Their getters return the live map.
     */
    private final Map<String, String> saasOptions = new HashMap<>();
    private int frequencyDay;
    private int frequencyHour;
    private int frequencySecs;
    private boolean filtered;
    private String ecpm;
    private String originalEcpm;
    private String bidPrice;
    private String pecpm;
    private String groEcpm;
    private String mask;
    private String price;
    private int hb;
    private int bidType;
    private int tag;
    private BidErrorInfo bidErrorInfo;
    private int bidFloor;
    private String bidFloorCur;
    private int biddingTimeout;
    private String currency;
    private int ratio;
    private int loadTimeout;
    private int adExpireTime;
    private boolean weightSwitch;
    private boolean ready;
    private int countdownAutoCloseTimer;
    private boolean enableClickAutoClose;
    private boolean enableExtraCloseCallback;
    private int fillType;
    private int order;
    private int renderType;
    private int subAdType;
    private int rewardType;
    private List<String> banPkgNames;
    private Map<String, String> customSetting;
    private String extraTag;
    /**
     * Boxed, so null means no rate was given.
     */
    private Float exchangeRate;
    /**
     * Starts at 1, unlike the numeric fields that start at 0.
     */
    private double currencyCoefficient = 1;
    private int bidResult;
    private int bidOperationType;
    private String bidPayload;
    private int position;
    private int noTokenReason;
    private final Map<String, Object> loadOptions = new HashMap<>();
    private Object channelObject;
    private boolean directObject;
    private Map<String, Object> networkOptions;
    private final Map<String, String> extraInfo = new HashMap<>();
    private Map<String, Object> rewardData;
    private String crid;
    private String adid;
    private String loadId;
    private boolean preload;
    private boolean loaded;

    /**
     * Only some arguments are kept. enableAbTest, subExperimentId, trafficWeight, mabcUrl,
     * timestamp and checkMask are accepted but not stored. A null abFlag or experimentId becomes
     * 0.
     */
    public AdStrategy(int adType, String placementId, Map<String, String> dcOptions, String strategyId, String ruleId,
                      Boolean enableAbTest, String rvCallbackUrl, Integer abFlag, Integer experimentId,
                      Integer subExperimentId, Integer trafficWeight, String mabcUrl, Long timestamp, Integer checkMask) {
        this.adType = adType;
        this.tbPlacementId = placementId;
        this.dcOptions = dcOptions;
        this.strategyId = strategyId;
        this.ruleId = ruleId;
        this.rvCallbackUrl = rvCallbackUrl;
        this.abFlag = i(abFlag);
        this.experimentId = i(experimentId);
    }

    /**
     * Maps a missing server number to 0, so an absent value cannot be told from an explicit 0.
     */
    private static int i(Integer v) {
        return v == null ? 0 : v;
    }

    /** A strategy is usable once its element was joined to an app and a channel and names an ADN placement. */
    public boolean isValid() {
        // Both parts are needed: setChannelMatched(true) must have been called, and placementId
        // must be neither null nor empty.
        return channelMatched && !TextUtils.isEmpty(placementId);
    }

    // ---- identity and channel ----
    public void setElementId(Integer elementId) { this.elementId = i(elementId); }
    /**
     * Returns the element id, which is 0 when setElementId got null.
     */
    public int getAggreWaterfallId() { return elementId; }
    public int getAdType() { return adType; }
    /** The mediation placement id; bid info is stored and read under it. */
    public String getAdId() { return tbPlacementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getPlacementId() { return placementId; }
    public String getNetworkPlacementId() { return placementId; }
    /**
     * Replaces the map rather than merging into it. Passing null makes getOptions, getServerExtra
     * and getServerParameters all return null.
     */
    public void setPlacementOptions(Map<String, Object> options) { this.options = options; }
    /** The ADN options (server extras / server parameters): one map. */
    public Map<String, Object> getOptions() { return options; }
    public Map<String, Object> getServerExtra() { return options; }
    public Map<String, Object> getServerParameters() { return options; }
    public void setMediationOptions(Map<String, Object> mediationOptions) { this.mediationOptions = mediationOptions; }
    /** The app options the network proxies init with (appId, apiKey, useMediation...). */
    public Map<String, Object> getMediationOptions() { return mediationOptions; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public void setChannelName(String channelName) { this.channelName = channelName; }
    public String getChannelName() { return channelName; }
    public String getNetworkName() { return channelName; }
    public String getCompanyName() { return channelName; }
    public String getAdnName() { return channelName; }
    public String getName() { return channelName; }
    public void setChannelId(Integer channelId) { this.channelId = i(channelId); }
    public int getChannelId() { return channelId; }
    public int getNetworkId() { return channelId; }
    public int getCompanyType() { return channelId; }
    public void setChannelOptions(Map<String, String> channelOptions) { this.channelOptions = channelOptions; }
    public Map<String, String> getCustomOptions() { return channelOptions; }
    /** win_notice / lose_notice are channel options. */
    public Map<String, String> getNoticeConfig() { return channelOptions; }
    public void setChannelMatched(boolean channelMatched) { this.channelMatched = channelMatched; }
    /**
     * Null counts as false, here and in the other Boolean setters.
     */
    public void setCustom(Boolean custom) { this.custom = custom != null && custom; }
    public boolean hasCustomAdapter() { return custom; }
    public boolean isCustomAdapter() { return custom; }
    public void setAdInitClass(String adInitClass) { this.adInitClass = adInitClass; }
    public String getCustomInitClassName() { return adInitClass; }
    public void setAdClass(String adClass) { this.adClass = adClass; }
    public String getCustomAdapterClassName() { return adClass; }
    public void setSaasAdx(boolean saasAdx) { this.saasAdx = saasAdx; }
    /**
     * A null map is ignored. On a repeated key the later value overwrites the earlier one.
     */
    public void addSaasOptions(Map<String, String> options) { if (options != null) saasOptions.putAll(options); }
    public Map<String, String> getSaasOptions() { return saasOptions; }
    public String getGroupId() { return strategyId; }
    public String getStrategyId() { return strategyId; }
    public String getRuleId() { return ruleId; }
    public int getAbFlag() { return abFlag; }
    public int getExperimentId() { return experimentId; }
    /**
     * Example: channelId 16, placementId "p1" and elementId 7 give "16_p1_7". A null placementId
     * gives "16_null_7".
     */
    public String getStrategyKey() { return channelId + "_" + placementId + "_" + elementId; }
    public String getUniqueId() { return getStrategyKey(); }
    public Map<String, String> getExtraParams() { return dcOptions; }

    // ---- frequency ----
    public void setFrequencyDay(Integer v) { frequencyDay = i(v); }
    public void setFrequencyHour(Integer v) { frequencyHour = i(v); }
    public void setFrequencySecs(Integer v) { frequencySecs = i(v); }
    public int getFrequencyDay() { return frequencyDay; }
    public int getFrequencyHour() { return frequencyHour; }
    public int getFrequencySecs() { return frequencySecs; }
    public void setFiltered(boolean filtered) { this.filtered = filtered; }
    public boolean isFiltered() { return filtered; }

    // ---- price and bidding ----
    public void setEcpm(String ecpm) {
        // The first non-null ecpm is kept as the original. Example: setEcpm("10") then
        // setEcpm("12") leaves ecpm "12" and originalEcpm "10". Only setOriginalEcpm can change
        // the original afterwards.
        this.ecpm = ecpm;
        if (originalEcpm == null) originalEcpm = ecpm;
    }
    public String getEcpm() { return ecpm; }
    public String getECpm() { return ecpm; }
    public void setOriginalEcpm(String originalEcpm) { this.originalEcpm = originalEcpm; }
    public String getOriginalEcpm() { return originalEcpm; }
    public void setBidPrice(String bidPrice) { this.bidPrice = bidPrice; }
    /**
     * Falls back to the current ecpm until a non-null bid price is set.
     */
    public String getBidPrice() { return bidPrice != null ? bidPrice : ecpm; }
    public void setPecpm(String pecpm) { this.pecpm = pecpm; }
    public String getPecpm() { return pecpm; }
    public void setGroEcpm(String groEcpm) { this.groEcpm = groEcpm; }
    public String getGroEcpm() { return groEcpm; }
    public void setMask(String mask) { this.mask = mask; }
    public void setPrice(String price) { this.price = price; }
    public void setHb(Integer hb) { this.hb = i(hb); }
    public void setBidType(Integer bidType) { this.bidType = i(bidType); }
    /**
     * Example: hb 0 with bidType 2 gives 1, and hb 2 with bidType 0 gives 0. Only hb equal to 1
     * counts.
     */
    public int getBidMode() { return hb == 1 || bidType != 0 ? 1 : 0; }
    public int getBiddingType() { return hb; }
    public int getHeaderBidding() { return getBidMode(); }
    public int getClientBidType() { return bidType; }
    public int getBidType() { return bidType; }
    /**
     * True as soon as any bid answer is set, even one that carries an error code.
     */
    public boolean isBidding() { return bidErrorInfo != null; }
    /** A client-side bidding source: its ad is loaded while it bids. */
    public boolean isBiddingLoad() { return bidType == 1; }
    public void setTag(int tag) { this.tag = tag; }
    public void setBidErrorInfo(BidErrorInfo bidErrorInfo) { this.bidErrorInfo = bidErrorInfo; }
    public BidErrorInfo getBidInfo() { return bidErrorInfo; }
    public BidErrorInfo getHbResponse() { return bidErrorInfo; }
    public void setBidFloor(Integer bidFloor) { this.bidFloor = i(bidFloor); }
    public int getBidFloor() { return bidFloor; }
    public void setBidFloorCur(String bidFloorCur) { this.bidFloorCur = bidFloorCur; }
    public String getBidFloorCurrency() { return bidFloorCur; }
    public void setBiddingTimeout(Integer biddingTimeout) { this.biddingTimeout = i(biddingTimeout); }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getCurrency() { return currency; }
    public void setRatio(Integer ratio) { this.ratio = i(ratio); }
    /** The channel's price coefficient (0: the channel default, negative: a divisor). */
    public double getPriceRatio() { return ratio; }
    public void setExchangeRate(Float exchangeRate) { this.exchangeRate = exchangeRate; }
    public Float getExchangeRate() { return exchangeRate; }
    public void setCurrencyCoefficient(double currencyCoefficient) { this.currencyCoefficient = currencyCoefficient; }
    public double getCurrencyCoefficient() { return currencyCoefficient; }
    public void setBidResult(int bidResult) { this.bidResult = bidResult; }
    public int getResultCode() { return bidResult; }
    public void setBidOperationType(int bidOperationType) { this.bidOperationType = bidOperationType; }
    public int getBidOperationType() { return bidOperationType; }
    public void setBidPayload(String bidPayload) { this.bidPayload = bidPayload; }
    public String getBidPayload() { return bidPayload; }
    public void setPosition(int position) { this.position = position; }
    public int getPosition() { return position; }
    /**
     * Boxes the position, so it is never null. It reads 0 until setPosition is called.
     */
    public Integer getAdSourceIndex() { return position; }
    public int getLoadPriority() { return position; }
    public int getPlayPriority() { return position; }
    public void setNoTokenReason(int noTokenReason) { this.noTokenReason = noTokenReason; }
    public int getTokenStatus() { return noTokenReason; }
    /**
     * The live map, so callers add load options directly to it.
     */
    public Map<String, Object> getLoadOptions() { return loadOptions; }
    /** Win and lose URLs of a server bid, for adapters that notify the network themselves. */
    public Map<String, String> getBurlMap() {
        // Null when there is no bid answer, and an empty map when the answer has neither a win nor
        // a lose url.
        if (bidErrorInfo == null) return null;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(bidErrorInfo.winUrl)) map.put("burl", bidErrorInfo.winUrl);
        if (!TextUtils.isEmpty(bidErrorInfo.loseUrl)) map.put("lurl", bidErrorInfo.loseUrl);
        return map;
    }

    // ---- timing and behaviour ----
    public void setSingleChannelTimeout(Integer timeout, Integer timeType) {
        // time_type 1 gives the timeout in seconds, otherwise in milliseconds.
        int t = i(timeout);
        // Example: timeout 3 with type 1 gives 3000. With type 0 or null it stays 3. A null
        // timeout gives 0.
        this.loadTimeout = i(timeType) == 1 ? t * 1000 : t;
    }
    public int getLoadTimeout() { return loadTimeout; }
    public void setAdExpireTime(Integer adExpireTime) { this.adExpireTime = i(adExpireTime); }
    public void setWeightSwitch(Boolean weightSwitch) { this.weightSwitch = weightSwitch != null && weightSwitch; }
    public void setReady(boolean ready) { this.ready = ready; }
    public boolean isUseChannelIsReady() { return ready; }
    public void setCountdownAutoCloseTimer(Integer v) { countdownAutoCloseTimer = i(v); }
    public void setEnableClickAutoClose(Boolean v) { enableClickAutoClose = v != null && v; }
    public void setEnableExtraCloseCallback(Boolean v) { enableExtraCloseCallback = v != null && v; }
    public void setFillType(Integer fillType) { this.fillType = i(fillType); }
    public int getFillType() { return fillType; }
    public void setOrder(Integer order) { this.order = i(order); }
    /**
     * Always false.
     */
    public boolean isSilent() { return false; }

    // ---- format ----
    public void setRenderType(Integer renderType) { this.renderType = i(renderType); }
    public int getShowType() { return renderType; }
    public String getNativeType() { return String.valueOf(renderType); }
    /**
     * 1 only when renderType is 1. Every other render type, and an unset one, gives 0.
     */
    public int getIsNativeAdSource() { return renderType == 1 ? 1 : 0; }
    public int getStyleType() { return renderType; }
    public void setSubAdType(Integer subAdType) { this.subAdType = i(subAdType); }
    public int getSubAdType() { return subAdType; }
    public int getSubType() { return subAdType; }
    public void setRewardType(Integer rewardType) { this.rewardType = i(rewardType); }
    public int getRewardType() { return rewardType; }
    public int getRewardTiming() { return rewardType; }
    /**
     * A missing setting, a missing reward_mode or an empty value all give 0. Any other text goes
     * to WMBidUtil.parseInt.
     */
    public int getRewardMode() { String v = customSetting == null ? null : customSetting.get("reward_mode");
        return TextUtils.isEmpty(v) ? 0 : WMBidUtil.parseInt(v); }
    public void setBanPkgName(List<String> banPkgNames) { this.banPkgNames = banPkgNames; }
    public List<String> getBanPkgNames() { return banPkgNames; }
    public void setCustomSetting(Map<String, String> customSetting) { this.customSetting = customSetting; }
    public void setExtraTag(String extraTag) { this.extraTag = extraTag; }
    /** Show-time parameters for the network (the reward callback url and the template settings). */
    public HashMap<String, String> getShowParams() {
        // Built fresh on each call, so changes to the result never reach customSetting.
        HashMap<String, String> map = new HashMap<>();
        if (customSetting != null) map.putAll(customSetting);
        // These are put after the custom setting, so they overwrite custom keys with the same
        // name. Empty values are skipped.
        if (!TextUtils.isEmpty(rvCallbackUrl)) map.put("rv_callback_url", rvCallbackUrl);
        if (!TextUtils.isEmpty(rewardGuidePrompt)) map.put("reward_guide_prompt", rewardGuidePrompt);
        return map;
    }
    public Map<String, Object> getStrategyInfo() {
        // Built fresh on each call. placementId and ecpm may be null.
        Map<String, Object> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("placementId", placementId);
        map.put("ecpm", ecpm);
        map.put("hb", hb);
        return map;
    }

    // ---- load state and ad data ----
    public void setChannelObject(Object channelObject, boolean direct) {
        this.channelObject = channelObject;
        this.directObject = direct;
    }
    /**
     * The stored object is given out only when it was set with direct true. Otherwise this returns
     * null even though an object is held.
     */
    public Object getChannelObject() { return directObject ? channelObject : null; }
    public void setNetworkOption(Map<String, Object> networkOptions) { this.networkOptions = networkOptions; }
    public Map<String, Object> getNetworkOptions() { return networkOptions; }
    public void putExtraInfo(Map<String, String> info) { if (info != null) extraInfo.putAll(info); }
    /**
     * Merges into extraInfo instead of replacing it, so earlier keys stay unless they are
     * overwritten.
     */
    public void setSaasChannelInfo(Map<String, String> info) { putExtraInfo(info); }
    public Map<String, String> getSaasChannelInfo() { return extraInfo; }
    public void setRewardData(Map<String, Object> rewardData) { this.rewardData = rewardData; }
    public void setCrid(String crid) { this.crid = crid; }
    public String getCrid() { return crid; }
    /** The network's own ad id (from the adapter's media extras). */
    public void setAdId(String adid) { this.adid = adid; }
    public String getAdid() { return adid; }
    public void setLoadId(String loadId) { this.loadId = loadId; }
    public String getLoadId() { return loadId; }
    public void setPreload(boolean preload) { this.preload = preload; }
    public void setLoading(boolean loading) { this.isLoading = loading; }
    /**
     * Marking the source loaded or not loaded always ends its loading state.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        this.isLoading = false;
    }
    public boolean isLoaded() { return loaded; }
    public void setLoadError(boolean loadError, WMAdapterError error) {
        // Only the loading state is cleared. Neither the flag nor the error is stored.
        this.isLoading = false;
    }

    @Override
    public String toString() {
        return "AdStrategy{channelId=" + channelId + ", channelName=" + channelName + ", placementId=" + placementId
                + ", elementId=" + elementId + ", ecpm=" + ecpm + ", hb=" + hb + ", bidType=" + bidType + "}";
    }

    /** A server bid answer (hb_response): win/lose urls, bid id, payload and error. */
    public static class BidErrorInfo {
        /**
         * Package-private, so getBurlMap reads these fields directly.
         */
        final String winUrl;
        final String loseUrl;
        final String bidId;
        final String responseStr;
        final ByteString responseBytes;
        /**
         * Public and mutable, so the error code and message can be changed after construction.
         */
        public int errorCode;
        public String errorMessage;

        public BidErrorInfo(String winUrl, String loseUrl, String bidId, String responseStr, ByteString responseBytes,
                            Integer errCode, String errMsg) {
            this.winUrl = winUrl;
            this.loseUrl = loseUrl;
            this.bidId = bidId;
            this.responseStr = responseStr;
            this.responseBytes = responseBytes;
            // A null error code becomes 0.
            this.errorCode = errCode == null ? 0 : errCode;
            this.errorMessage = errMsg;
        }

        public String getHbId() { return bidId; }

        public String getWinUrl() { return winUrl; }

        /** The lose url, reported when this source did not win. */
        public List<String> getTrackingUrls() {
            // A new list on each call. It is empty when there is no lose url.
            List<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(loseUrl)) list.add(loseUrl);
            return list;
        }

        /**
         * ByteString.toByteArray returns a copy, so changing the array leaves the stored response
         * untouched. Returns null when no bytes were given.
         */
        public byte[] getBytes() { return responseBytes == null ? null : responseBytes.toByteArray(); }

        public String getString() { return responseStr; }
    }
}
