/*
 * Turns a waterfall response into AdStrategy objects and a StrategyConfig, and reports the outcome
 * through the StrategyCallback. parseResponse builds one strategy per element id. It joins each id
 * to its element, the element to its app and the app to its channel by matching ids, then splits
 * the valid strategies into a normal list and a bidding list. Every failure path, including a
 * thrown exception, ends in onStrategyError, and only success returns the config. The first time a
 * channel id is met with app options, cacheChannelOptions writes those options to shared
 * preferences.
 */
package com.quatatix.vivatb.strategy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quatatix.vivacn.common.ClientMetadata;
import com.quatatix.vivatb.WMNetworkConfig;
import com.quatatix.vivatb.WindMillAdRequest;
import com.quatatix.vivatb.WindMillError;
import com.quatatix.vivatb.base.WMLogUtil;
import com.quatatix.vivatb.common.ChannelInitStore;
import com.quatatix.vivatb.models.HBResponse;
import com.quatatix.vivatb.models.MediationApp;
import com.quatatix.vivatb.models.MediationChannel;
import com.quatatix.vivatb.models.MediationElement;
import com.quatatix.vivatb.models.WaterfallResponse;
import com.quatatix.vivatb.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyResponseParser {

    /**
     * Copies the request's ad type and placement id and the waterfall-level fields into a new
     * strategy. It reads waterfall and strategy_waterfall directly, so both must be non-null. It
     * is also used as the template strategy given to onStrategyError, so errors carry the strategy
     * and rule ids.
     */
    private static AdStrategy buildStrategy(WindMillAdRequest request, WaterfallResponse strategyResponse) {
        return new AdStrategy(
                request.getAdType(),
                request.getPlacementId(),
                strategyResponse.dc_options,
                strategyResponse.waterfall.strategy_id,
                strategyResponse.waterfall.rule_id,
                strategyResponse.waterfall.enable_ab_test,
                strategyResponse.waterfall.rv_callback_url,
                strategyResponse.waterfall.strategy_waterfall.ab_flag,
                strategyResponse.waterfall.strategy_waterfall.experiment_id,
                strategyResponse.waterfall.strategy_waterfall.sub_experiment_id,
                strategyResponse.waterfall.strategy_waterfall.traffic_weight,
                strategyResponse.waterfall.mabc_url,
                strategyResponse.waterfall.timestamp, strategyResponse.waterfall.check_mask);
    }

    /**
     * Returns the config only when at least one normal strategy was built and onStrategySuccess
     * was called; every other outcome calls onStrategyError and returns null. On errors the
     * response's code and message are passed on, except that code 0 is replaced by
     * ERROR_STRATEGY_REQUEST with a message naming what was missing.
     */
    public static StrategyConfig parseResponse(int adType, WaterfallResponse strategyResponse, WindMillAdRequest request,
                                 WMStrategyManager.StrategyCallback strategyCallback) {
        try {

            if (strategyResponse.waterfall != null && strategyResponse.waterfall.strategy_waterfall !=null) {
                if (strategyResponse.waterfall.strategy_waterfall.element_ids != null && strategyResponse.waterfall.strategy_waterfall.element_ids.size() > 0) {

                    // A frequency-limited waterfall fails as a whole before any strategy is built,
                    // and the template strategy tells the callback which waterfall was limited.
                    if (FrequencyChecker.isFrequencyLimited(request, strategyResponse.waterfall.strategy_waterfall)) {
                        strategyCallback.onStrategyError(null, buildStrategy(request, strategyResponse), WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), "strategyResponse strategy_waterfall frequency is limit");
                        return null;
                    }
                    ArrayList<AdStrategy> strategyList = new ArrayList<>();
                    ArrayList<AdStrategy> bidStrategyList = new ArrayList<>();
                    // Each element id yields its own strategy and its own pair of option maps, so
                    // options merged for one element never reach another.
                    for (int i=0; i < strategyResponse.waterfall.strategy_waterfall.element_ids.size();i++) {
                        AdStrategy adStrategy = buildStrategy(request, strategyResponse);

                        HashMap<String, Object> mediationOptions = new HashMap<>();
                        // Mediation options start with two waterfall-wide flags. The matched app's
                        // options are merged over them later.
                        mediationOptions.put("useMediation", strategyResponse.waterfall.useMediation);

                        mediationOptions.put("forbidPluginUpdate", strategyResponse.waterfall.forbidPluginUpdate);

                        HashMap<String,Object> placementOptions = new HashMap<>();
                        // Placement options start with waterfall-wide values. The element's own
                        // options are merged over them, so an element key such as privacy_url
                        // replaces the waterfall's value.
                        placementOptions.put("privacy_url",strategyResponse.waterfall.privacy_url);
                        if (strategyResponse.waterfall.template_setting != null) {
                            placementOptions.put("close_style", strategyResponse.waterfall.template_setting.close_style);
                            placementOptions.put("close_position", strategyResponse.waterfall.template_setting.close_position);
                            placementOptions.put("mistake_click_rate", strategyResponse.waterfall.template_setting.mistake_click_rate);
                        }
                        adStrategy.notifyUrl = strategyResponse.waterfall.strategy_waterfall.notify_url;
                        adStrategy.setCustomSetting(strategyResponse.waterfall.custom_setting);
                        int element_id = strategyResponse.waterfall.strategy_waterfall.element_ids.get(i);
                        // With no elements, the strategy keeps only the waterfall-level fields,
                        // and isValid below decides whether it is kept.
                        if (strategyResponse.waterfall.elements== null||strategyResponse.waterfall.elements.size()<=0) {
                            WMLogUtil.e("deliverResponse: strategyResponseV4.elements is null");
                        } else {
                            // The scan does not stop at the first match. If two elements share an
                            // id, the later one's values overwrite the earlier one's.
                            for (int j = 0; j < strategyResponse.waterfall.elements.size(); j++) {
                                MediationElement element = strategyResponse.waterfall.elements.get(j);
                                if (element_id == element.element_id) {
                                    adStrategy.setElementId(element_id);
                                    int mediation_app_id = element.mediation_app_id;
                                    Map<String, String> options = element.options;

                                    if (options != null) {
                                        // putAll runs after the waterfall values were added, so
                                        // element keys win. Placement options are attached to the
                                        // strategy only when the element has options.
                                        placementOptions.putAll(options);
                                        adStrategy.setPlacementId(options.get("placementId"));
                                        adStrategy.noAdUrl = options.get("noAdUrl");
                                        adStrategy.setPlacementOptions(placementOptions);
                                    }
                                    adStrategy.setFrequencyDay(element.frequency_day);
                                    adStrategy.setFrequencyHour(element.frequency_hour);
                                    adStrategy.setFrequencySecs(element.frequency_secs);
                                    // Both ecpm and price are stored as the string form of the
                                    // element's numeric values.
                                    adStrategy.setEcpm(String.valueOf(element.ecpm));
                                    adStrategy.setMask(element.mask);
                                    adStrategy.isPdb = element.is_pdb;
                                    adStrategy.pdbPriority = element.pdb_priority;
                                    adStrategy.rewardGuidePrompt = element.reward_guide_prompt;
                                    // 竞价回传相关参数
                                    if (element.hb_response!=null) {
                                        HBResponse bid = element.hb_response;
                                        adStrategy.setBidErrorInfo(new AdStrategy.BidErrorInfo(bid.win_url, bid.lose_url, bid.bid_id, bid.response_str, bid.response_bytes, bid.err_code, bid.err_msg));
                                    }
                                    adStrategy.setPrice(String.valueOf(element.price));
                                    adStrategy.setHb(element.hb);
                                    adStrategy.setBidType(element.bid_type);
                                    adStrategy.setTag((int)element.tag);
                                    // The channel timeout is stored together with the waterfall's
                                    // time_type, which tells how the value is read.
                                    adStrategy.setSingleChannelTimeout(element.single_channel_timeout, strategyResponse.waterfall.time_type);
                                    // A waterfall fill_type of 1 turns weight switching on for
                                    // every strategy; otherwise each element's own flag decides.
                                    if (strategyResponse.waterfall.strategy_waterfall.fill_type == 1) {
                                        adStrategy.setWeightSwitch(true);
                                    } else {
                                        adStrategy.setWeightSwitch(element.weight_switch);
                                    }
                                    adStrategy.setRenderType(element.render_type);
                                    adStrategy.setBidFloor(element.bid_floor);
                                    adStrategy.setSubAdType(element.sub_ad_type);
                                    adStrategy.setRewardType(element.reward_type);
                                    adStrategy.setBidFloorCur(element.bid_floor_cur);
                                    adStrategy.setBanPkgName(element.ban_pkg_name);
                                    adStrategy.setOrder(element.order);
                                    adStrategy.setExtraTag(strategyResponse.waterfall.m);
                                    adStrategy.setBiddingTimeout(strategyResponse.waterfall.strategy_waterfall.bidding_timeout);
                                    // The app lookup needs mediation_app_id, so it runs only for a
                                    // matched element. If no app matches, the channel fields stay
                                    // unset.
                                    if (strategyResponse.waterfall.apps==null||strategyResponse.waterfall.apps.size()<=0) {
                                        WMLogUtil.e("deliverResponse: strategyResponseV4.apps is null");
                                    } else {
                                        for (int l = 0; l < strategyResponse.waterfall.apps.size(); l++) {
                                            MediationApp app = strategyResponse.waterfall.apps.get(l);
                                            if (mediation_app_id==app.app_id) {
                                                int mediation_channel_id = app.mediation_channel_id;
                                                Map<String, String> mediationOpts = app.options;

                                                if (mediationOpts != null) {
                                                    // As with the placement map, app options replace the
                                                    // two waterfall flags on the same key; appId and
                                                    // apiKey are read from them.
                                                    mediationOptions.putAll(mediationOpts);
                                                    adStrategy.setAppId(app.options.get("appId"));
                                                    adStrategy.setApiKey(app.options.get("apiKey"));
                                                    adStrategy.setMediationOptions(mediationOptions);
                                                }
                                                if (strategyResponse.waterfall.channels==null||strategyResponse.waterfall.channels.size()<=0) {
                                                    WMLogUtil.e("deliverResponse: strategyResponseV4.channel is null");
                                                } else {
                                                    for (int k = 0; k < strategyResponse.waterfall.channels.size(); k++) {
                                                        MediationChannel channel = strategyResponse.waterfall.channels.get(k);
                                                        if (mediation_channel_id == channel.channel_id) {
                                                            // 当前渠道如果没有缓存起来,尝试去缓存
                                                            if (ChannelInitStore.initializedChannels.get(channel.channel_id) == null && app.options != null) {
                                                                ChannelInitStore.initializedChannels.put(channel.channel_id, true);
                                                                cacheChannelOptions(channel.channel_id, app.options);
                                                            }

                                                            adStrategy.setChannelName(channel.name);
                                                            adStrategy.setAdExpireTime(channel.ad_expire_time);
                                                            adStrategy.setEnableExtraCloseCallback(channel.enable_extra_close_callback);
                                                            adStrategy.setChannelId(channel.channel_id);
                                                            adStrategy.setCustom(channel.is_custom);
                                                            adStrategy.setAdInitClass(channel.ad_init_class);
                                                            adStrategy.setAdClass(channel.ad_class);
                                                            adStrategy.setFillType(channel.fill_type);
                                                            adStrategy.setReady(channel.is_ready == 1);
                                                            adStrategy.setCurrency(channel.cur);
                                                            adStrategy.setRatio(channel.ratio);
                                                            adStrategy.setCountdownAutoCloseTimer(channel.countdown_auto_close_timer);
                                                            adStrategy.setEnableClickAutoClose(channel.enable_click_auto_close);
                                                            // Set only here, once an element, its app and its
                                                            // channel have all matched.
                                                            adStrategy.setChannelMatched(true);
                                                            // SaaS ADX handling applies when the channel says so
                                                            // or its id is 998. Saas options are then added in
                                                            // order: response, channel, element.
                                                            adStrategy.setSaasAdx(channel.is_saas_adx || mediation_channel_id == 998);
                                                            adStrategy.setChannelOptions(channel.options);
                                                            if (channel.is_saas_adx || mediation_channel_id == 998) {
                                                                adStrategy.addSaasOptions(strategyResponse.saas_options);
                                                                adStrategy.addSaasOptions(channel.saas_options);
                                                                adStrategy.addSaasOptions(element.saas_options);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // Invalid strategies are logged and dropped. A valid strategy goes to the
                        // bidding list only when it bids and its bidding type is non-zero; a
                        // bidding strategy of type 0 stays in the normal list.
                        if (adStrategy.isValid()) {
                            if (adStrategy.isBidding() && adStrategy.getBiddingType() != 0) {
                                bidStrategyList.add(adStrategy);
                            } else {
                                strategyList.add(adStrategy);
                            }
                        } else {
                            WMLogUtil.e("This adStrategy is not pass: " + adStrategy.toString());
                        }

                    }
                    // Gathers the waterfall-wide settings, such as concurrency, timeouts, refresh
                    // and bidding switches. It is built before the success check but returned only
                    // on success.
                    StrategyConfig config = new StrategyConfig(strategyResponse.waterfall.strategy_waterfall.concurrent_count,
                                    strategyResponse.waterfall.strategy_id,strategyResponse.waterfall.strategy_waterfall.ab_flag,
                                    strategyResponse.waterfall.strategy_waterfall.traffic_weight, strategyResponse.waterfall.enable_ab_test,
                                    strategyResponse.waterfall.strategy_waterfall.load_timeout,
                                    strategyResponse.waterfall.strategy_waterfall.type,
                                    strategyResponse.waterfall.time_type, strategyResponse.waterfall.strategy_waterfall.refresh_interval,
                                    strategyResponse.waterfall.strategy_waterfall.playing_auto_load,
                                    strategyResponse.waterfall.strategy_waterfall.bid_bottom_line_switch,
                                    strategyResponse.waterfall.strategy_waterfall.bidding_timeout, strategyResponse.waterfall.track_url,
                                    strategyResponse.dc_options, strategyResponse.waterfall.strategy_waterfall.enable_concurrency,
                                    strategyResponse.waterfall.strategy_waterfall.max_concurrent_count,
                                    strategyResponse.waterfall.strategy_waterfall.notify_bid_result_switch,
                                    strategyResponse.waterfall.strategy_realtime_refresh,
                                    strategyResponse.waterfall.client_bidding_switch, strategyResponse.waterfall.currency_setting);

                    // Success needs at least one normal strategy. If every valid strategy is a
                    // bidding one, the whole response is reported as failed, and the bid list is
                    // passed to onStrategyError instead.
                    if (strategyList.size() > 0) {
                        // Bidding strategies travel inside the config, while the normal list goes
                        // to the callback directly.
                        config.setBidStrategies(bidStrategyList);
                        strategyCallback.onStrategySuccess(adType, strategyList, config, strategyResponse.waterfall);
                        return config;
                    } else {

                        WMLogUtil.e("----deliverResponse: error_message " + strategyResponse.error_message);
                        int errCode = strategyResponse.code;
                        String errMsg = strategyResponse.error_message;
                        // A failing response whose code is 0 still gets a non-zero error code.
                        if (errCode == 0) {
                            errCode = WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode();
                            errMsg = "strategyResponse list is null";
                        }
                        List<HBResponse> bidLossList = new ArrayList<>();
                        // 收集带有竞败上报地址的竞价结果
                        if (strategyResponse.code == 500448) {
                            for (int i = 0; i < strategyResponse.waterfall.elements.size(); i++) {
                                MediationElement element = strategyResponse.waterfall.elements.get(i);
                                HBResponse bidResponse = element.hb_response;
                                if (bidResponse != null && !TextUtils.isEmpty(bidResponse.lose_url)) {
                                    bidLossList.add(element.hb_response);
                                }
                            }
                        }
                        // The bidding strategies built from this response are passed along with
                        // the error.
                        strategyCallback.onStrategyError(bidStrategyList, buildStrategy(request, strategyResponse), errCode, errMsg);
                    }

                } else {
                    // Reached when element_ids is null or empty. No strategies were built, so the
                    // bid list argument is null.
                    int errCode = strategyResponse.code;
                    String errMsg = strategyResponse.error_message;
                    if (errCode == 0) {
                        errCode = WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode();
                        errMsg = "strategyResponse element_ids is null";
                    }
                    strategyCallback.onStrategyError(null, buildStrategy(request, strategyResponse), errCode, errMsg);
                }
            } else if (strategyResponse.code == 0) {
                strategyCallback.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), "waterfallResponse strategy_waterfall is null");
            } else {
                strategyCallback.onStrategyError(null, (strategyResponse.waterfall != null) ? buildStrategy(request, strategyResponse):null, strategyResponse.code, strategyResponse.error_message);
            }

        } catch (Throwable throwable) {
            // Any throwable, including one raised inside a callback above, ends in one error
            // callback with no strategies. If the callback is null, the failure is only logged.
            WMLogUtil.e("parse strategy exception " + throwable.getMessage());
            if (strategyCallback != null) {
                strategyCallback.onStrategyError(null, null, WindMillError.ERROR_STRATEGY_REQUEST.getErrorCode(), throwable.getMessage());
            }
            return null;
        }
        return null;
    }

    /**
     * Writes the options' toString form to shared preferences, keyed by the channel id, but only
     * when that id appears in ChannelInitStore's ADN init list. commit writes synchronously.
     * Errors are printed and swallowed, so parsing carries on.
     */
    private static void cacheChannelOptions(int channelId, Map<String, String> options) {
        try {
            List<WMNetworkConfig.WMAdnInit> adns = ChannelInitStore.getInstance().getAdnInitList();
            if (adns != null && adns.size() > 0) {
                for (int i = 0; i < adns.size(); i++) {
                    WMNetworkConfig.WMAdnInit adn = adns.get(i);
                    if (adn != null && adn.getAdnId() == channelId) {
                        WMLogUtil.d("strategy cacheInit:" + channelId);
                        SharedPreferences.Editor edit = PreferenceUtils.getSharedPreferences(ClientMetadata.getInstance().getContext()).edit();
                        edit.putString(String.valueOf(channelId), options.toString());
                        edit.commit();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
