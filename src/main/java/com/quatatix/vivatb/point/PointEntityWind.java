package com.quatatix.vivatb.point;

import com.quatatix.vivacn.common.mta.PointEntitySuper;

/**
 * Point of one load or ad source (built by PointReporter).
 */
public class PointEntityWind extends PointEntitySuper {

    /**
     * Every field is a String, including numeric ones such as exchange_rate, currency_coefficient
     * and traffic_weight. Callers convert values to text before setting them, and any field left
     * unset stays null.
     */
    private String load_id;
    private String placement_id;
    private String adtype;
    private String channel_id;
    private String adn_placement_id;
    private String hb_response;
    private String currency_coefficient;
    private String exchange_rate;
    private String hb_id;
    private String execution_scene;
    private String is_success;
    private String is_out_sdk;
    private String aggr_channel_id;
    private String aggr_appid;
    private String network_version;
    private String group_id;
    private String traffic_weight;
    private String ab_test;
    private String sdk_operation_bid_type;
    private String strategy_stage;
    private String custom_info;
    private String ad_position_custom_info;

    /**
     * The setters only store values. Nothing here checks or parses them, so empty or malformed
     * text is kept as given.
     */
    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setAdn_placement_id(String adn_placement_id) {
        this.adn_placement_id = adn_placement_id;
    }

    public void setHb_response(String hb_response) {
        this.hb_response = hb_response;
    }

    /**
     * Kept as text. The coefficient and the exchange rate are separate values, and each is set on
     * its own.
     */
    public void setCurrency_coefficient(String currency_coefficient) {
        this.currency_coefficient = currency_coefficient;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public void setHb_id(String hb_id) {
        this.hb_id = hb_id;
    }

    public void setExecution_scene(String execution_scene) {
        this.execution_scene = execution_scene;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public void setIs_out_sdk(String is_out_sdk) {
        this.is_out_sdk = is_out_sdk;
    }

    public void setAggr_channel_id(String aggr_channel_id) {
        this.aggr_channel_id = aggr_channel_id;
    }

    public void setAggr_appid(String aggr_appid) {
        this.aggr_appid = aggr_appid;
    }

    public void setNetwork_version(String network_version) {
        this.network_version = network_version;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setTraffic_weight(String traffic_weight) {
        this.traffic_weight = traffic_weight;
    }

    public void setAb_test(String ab_test) {
        this.ab_test = ab_test;
    }

    public void setSdk_operation_bid_type(String sdk_operation_bid_type) {
        this.sdk_operation_bid_type = sdk_operation_bid_type;
    }

    public void setStrategy_stage(String strategy_stage) {
        this.strategy_stage = strategy_stage;
    }

    public void setCustom_info(String custom_info) {
        this.custom_info = custom_info;
    }

    public void setAd_position_custom_info(String ad_position_custom_info) {
        this.ad_position_custom_info = ad_position_custom_info;
    }
}
