/*
 * Holds one protobuf message of 28 fields and moves it between bytes, Java objects and Android
 * parcels through the Wire runtime. The fields are three repeated message lists, a repeated string
 * list, three string-keyed maps, nested messages and scalars. Bytes enter through
 * ProtoAdapter_Waterfall.decode, which fills a Builder tag by tag and then calls build. build
 * hands everything to the full constructor, which stores lists and maps as immutable copies. Going
 * the other way, newBuilder makes mutable copies for editing, encodedSize and encode walk the
 * fields in tag order, and CREATOR sends parcels through the same ADAPTER; tags this class does
 * not know are kept as unknownFields and written back out.
 */
package com.quatatix.vivatb.models;

import android.os.Parcelable;

import com.cyronor.libs.util.StringBuilderUtil;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class Waterfall extends AndroidMessage<Waterfall, Waterfall.Builder> {
  /**
   * Shared by the constructor's super call, CREATOR and any code that encodes or decodes this
   * type. It must stay declared above CREATOR: static fields initialize in textual order, so
   * moving it below would pass newCreator a null adapter.
   */
  public static final ProtoAdapter<Waterfall> ADAPTER = new ProtoAdapter_Waterfall();

  /**
   * A parcel carries the protobuf bytes produced by ADAPTER, so the parcel form changes together
   * with the wire form whenever a field is added.
   */
  public static final Parcelable.Creator<Waterfall> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A default like this reaches a message only through the Builder constructor. A message built
   * from a fresh Builder, or decoded from bytes without the tag, holds 0, false or "" for such a
   * field. The public constructors keep whatever is passed, null included.
   */
  public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

  public static final Boolean DEFAULT_ENABLE_AB_TEST = false;

  public static final Integer DEFAULT_STRATEGY_EXPIRE_TIMESTAMP = 0;

  public static final String DEFAULT_STRATEGY_ID = "";

  public static final String DEFAULT_RULE_ID = "";

  public static final String DEFAULT_RV_CALLBACK_URL = "";

  public static final Boolean DEFAULT_USEMEDIATION = false;

  public static final Boolean DEFAULT_FORBIDPLUGINUPDATE = false;

  public static final Boolean DEFAULT_STRATEGY_REALTIME_REFRESH = false;

  public static final Boolean DEFAULT_CLIENT_BIDDING_SWITCH = false;

  public static final Integer DEFAULT_TIME_TYPE = 0;

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Integer DEFAULT_CHECK_MASK = 0;

  public static final String DEFAULT_MABC_URL = "";

  public static final String DEFAULT_M = "";

  public static final Boolean DEFAULT_INCENTIVE_ABNORMAL_SHUTDOWN = false;

  public static final String DEFAULT_PRIVACY_URL = "";

  public static final Boolean DEFAULT_IS_ENABLE_TRACKING_READY_LOG = false;

  /**
   * Repeated tag 1. The constructor never leaves this list null, so equals, hashCode and toString
   * call methods on it without a null check. Each element is written as its own length-delimited
   * record under tag 1.
   */
  @WireField(
      tag = 1,
      label = WireField.Label.REPEATED,
      adapter = "com.windmill.sdk.models.MediationElement#ADAPTER"
  )
  public final List<MediationElement> elements;

  @WireField(
      tag = 2,
      label = WireField.Label.REPEATED,
      adapter = "com.windmill.sdk.models.MediationApp#ADAPTER"
  )
  public final List<MediationApp> apps;

  /**
   * UINT32 held in a signed Integer: a wire value of 4294967295 reads back as -1, and a negative
   * Integer encodes back to the same unsigned bits. Java comparisons therefore see values above
   * 2147483647 as negative.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer single_channel_timeout;

  @WireField(
      tag = 4,
      label = WireField.Label.REPEATED,
      adapter = "com.windmill.sdk.models.MediationChannel#ADAPTER"
  )
  public final List<MediationChannel> channels;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_ab_test;

  /**
   * Nested message at tag 6. The Builder leaves it null, so a message without tag 6 holds null,
   * encode writes nothing for it and toString omits it.
   */
  @WireField(
      tag = 6,
      adapter = "com.windmill.sdk.models.StrategyWaterFall#ADAPTER"
  )
  public final StrategyWaterFall strategy_waterfall;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String strategy_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rule_id;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rv_callback_url;

  /**
   * Also UINT32 in an Integer, with the same sign wrap as single_channel_timeout for values of
   * 2147483648 and above.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer strategy_expire_timestamp;

  /**
   * Decode appends one string per tag-11 record in arrival order, so the list keeps the order of
   * the wire.
   */
  @WireField(
      tag = 11,
      label = WireField.Label.REPEATED,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final List<String> track_url;

  @WireField(
      tag = 12,
      adapter = "com.windmill.sdk.models.TemplateSetting#ADAPTER"
  )
  public final TemplateSetting template_setting;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String privacy_url;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean useMediation;

  /**
   * A map field: on the wire it is a repeated entry record under tag 15, with the key in entry
   * field 1 and the value in entry field 2. The map adapter built in ProtoAdapter_Waterfall
   * handles it, not a static adapter.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ssp_options;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean forbidPluginUpdate;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean strategy_realtime_refresh;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean client_bidding_switch;

  /**
   * Values are 32-bit floats, so a value sent as 0.1 comes back as the nearest float, about
   * 0.100000001, and it prints that way in toString.
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, Float> currency_setting;

  /**
   * INT32 is sign-extended on the wire, so a negative value such as -1 takes 10 bytes while 0 to
   * 127 take one.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer time_type;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> custom_setting;

  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer check_mask;

  @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mabc_url;

  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String m;

  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean incentive_abnormal_shutdown;

  @WireField(
      tag = 27,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_enable_tracking_ready_log;

  @WireField(
      tag = 28,
      adapter = "com.windmill.sdk.models.MtElementInfo#ADAPTER"
  )
  public final MtElementInfo mt_channel;

  /**
   * Delegates with ByteString.EMPTY as the unknown fields, so a message made here has nothing
   * extra to write back. List and map arguments must still be non-null because the delegate copies
   * them.
   */
  public Waterfall(List<MediationElement> elements, List<MediationApp> apps,
      Integer single_channel_timeout, List<MediationChannel> channels, Boolean enable_ab_test,
      StrategyWaterFall strategy_waterfall, String strategy_id, String rule_id,
      String rv_callback_url, Integer strategy_expire_timestamp, List<String> track_url,
      TemplateSetting template_setting, String privacy_url, Boolean useMediation,
      Map<String, String> ssp_options, Boolean forbidPluginUpdate,
      Boolean strategy_realtime_refresh, Boolean client_bidding_switch,
      Map<String, Float> currency_setting, Integer time_type, Map<String, String> custom_setting,
      Long timestamp, Integer check_mask, String mabc_url, String m,
      Boolean incentive_abnormal_shutdown, Boolean is_enable_tracking_ready_log,
      MtElementInfo mt_channel) {
    this(elements, apps, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, rv_callback_url, strategy_expire_timestamp, track_url, template_setting, privacy_url, useMediation, ssp_options, forbidPluginUpdate, strategy_realtime_refresh, client_bidding_switch, currency_setting, time_type, custom_setting, timestamp, check_mask, mabc_url, m, incentive_abnormal_shutdown, is_enable_tracking_ready_log, mt_channel, ByteString.EMPTY);
  }

  /**
   * Full constructor, reached from Builder.build and therefore from decode. List and map arguments
   * are copied into unmodifiable collections, so the caller's later changes do not show through,
   * and a null collection makes the copy throw with the field's name. Scalars and nested messages
   * are stored as given, null included.
   */
  public Waterfall(List<MediationElement> elements, List<MediationApp> apps,
      Integer single_channel_timeout, List<MediationChannel> channels, Boolean enable_ab_test,
      StrategyWaterFall strategy_waterfall, String strategy_id, String rule_id,
      String rv_callback_url, Integer strategy_expire_timestamp, List<String> track_url,
      TemplateSetting template_setting, String privacy_url, Boolean useMediation,
      Map<String, String> ssp_options, Boolean forbidPluginUpdate,
      Boolean strategy_realtime_refresh, Boolean client_bidding_switch,
      Map<String, Float> currency_setting, Integer time_type, Map<String, String> custom_setting,
      Long timestamp, Integer check_mask, String mabc_url, String m,
      Boolean incentive_abnormal_shutdown, Boolean is_enable_tracking_ready_log,
      MtElementInfo mt_channel, ByteString unknownFields) {
    // super records the adapter and the unknown-field bytes that unknownFields(), equals, hashCode
    // and encode read later.
    super(ADAPTER, unknownFields);
    this.elements = Internal.immutableCopyOf("elements", elements);
    this.apps = Internal.immutableCopyOf("apps", apps);
    this.single_channel_timeout = single_channel_timeout;
    this.channels = Internal.immutableCopyOf("channels", channels);
    this.enable_ab_test = enable_ab_test;
    this.strategy_waterfall = strategy_waterfall;
    this.strategy_id = strategy_id;
    this.rule_id = rule_id;
    this.rv_callback_url = rv_callback_url;
    this.strategy_expire_timestamp = strategy_expire_timestamp;
    this.track_url = Internal.immutableCopyOf("track_url", track_url);
    this.template_setting = template_setting;
    this.privacy_url = privacy_url;
    this.useMediation = useMediation;
    this.ssp_options = Internal.immutableCopyOf("ssp_options", ssp_options);
    this.forbidPluginUpdate = forbidPluginUpdate;
    this.strategy_realtime_refresh = strategy_realtime_refresh;
    this.client_bidding_switch = client_bidding_switch;
    this.currency_setting = Internal.immutableCopyOf("currency_setting", currency_setting);
    this.time_type = time_type;
    this.custom_setting = Internal.immutableCopyOf("custom_setting", custom_setting);
    this.timestamp = timestamp;
    this.check_mask = check_mask;
    this.mabc_url = mabc_url;
    this.m = m;
    this.incentive_abnormal_shutdown = incentive_abnormal_shutdown;
    this.is_enable_tracking_ready_log = is_enable_tracking_ready_log;
    this.mt_channel = mt_channel;
  }

  /**
   * The builder gets mutable copies of every list and map, so adding to builder.elements or
   * putting into builder.ssp_options never reaches this message. Nested message references are
   * handed over as they are, not copied.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.elements = Internal.copyOf("elements", elements);
    builder.apps = Internal.copyOf("apps", apps);
    builder.single_channel_timeout = single_channel_timeout;
    builder.channels = Internal.copyOf("channels", channels);
    builder.enable_ab_test = enable_ab_test;
    builder.strategy_waterfall = strategy_waterfall;
    builder.strategy_id = strategy_id;
    builder.rule_id = rule_id;
    builder.rv_callback_url = rv_callback_url;
    builder.strategy_expire_timestamp = strategy_expire_timestamp;
    builder.track_url = Internal.copyOf("track_url", track_url);
    builder.template_setting = template_setting;
    builder.privacy_url = privacy_url;
    builder.useMediation = useMediation;
    builder.ssp_options = Internal.copyOf("ssp_options", ssp_options);
    builder.forbidPluginUpdate = forbidPluginUpdate;
    builder.strategy_realtime_refresh = strategy_realtime_refresh;
    builder.client_bidding_switch = client_bidding_switch;
    builder.currency_setting = Internal.copyOf("currency_setting", currency_setting);
    builder.time_type = time_type;
    builder.custom_setting = Internal.copyOf("custom_setting", custom_setting);
    builder.timestamp = timestamp;
    builder.check_mask = check_mask;
    builder.mabc_url = mabc_url;
    builder.m = m;
    builder.incentive_abnormal_shutdown = incentive_abnormal_shutdown;
    builder.is_enable_tracking_ready_log = is_enable_tracking_ready_log;
    builder.mt_channel = mt_channel;
    // Because the unknown fields are carried over, calling build on an untouched builder yields a
    // message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Collections are compared with equals directly because the constructor never leaves them null.
   * Scalars and nested messages go through the null-safe Internal.equals, so null and a default
   * such as "" or 0 count as different. Unknown fields take part too, so two messages that differ
   * only in unrecognized tags are unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Waterfall)) return false;
    Waterfall o = (Waterfall) other;
    return unknownFields().equals(o.unknownFields())
        && elements.equals(o.elements)
        && apps.equals(o.apps)
        && Internal.equals(single_channel_timeout, o.single_channel_timeout)
        && channels.equals(o.channels)
        && Internal.equals(enable_ab_test, o.enable_ab_test)
        && Internal.equals(strategy_waterfall, o.strategy_waterfall)
        && Internal.equals(strategy_id, o.strategy_id)
        && Internal.equals(rule_id, o.rule_id)
        && Internal.equals(rv_callback_url, o.rv_callback_url)
        && Internal.equals(strategy_expire_timestamp, o.strategy_expire_timestamp)
        && track_url.equals(o.track_url)
        && Internal.equals(template_setting, o.template_setting)
        && Internal.equals(privacy_url, o.privacy_url)
        && Internal.equals(useMediation, o.useMediation)
        && ssp_options.equals(o.ssp_options)
        && Internal.equals(forbidPluginUpdate, o.forbidPluginUpdate)
        && Internal.equals(strategy_realtime_refresh, o.strategy_realtime_refresh)
        && Internal.equals(client_bidding_switch, o.client_bidding_switch)
        && currency_setting.equals(o.currency_setting)
        && Internal.equals(time_type, o.time_type)
        && custom_setting.equals(o.custom_setting)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(check_mask, o.check_mask)
        && Internal.equals(mabc_url, o.mabc_url)
        && Internal.equals(m, o.m)
        && Internal.equals(incentive_abnormal_shutdown, o.incentive_abnormal_shutdown)
        && Internal.equals(is_enable_tracking_ready_log, o.is_enable_tracking_ready_log)
        && Internal.equals(mt_channel, o.mt_channel);
  }

  /**
   * Computes the hash once and caches it in the inherited hashCode field, with 0 meaning not yet
   * computed; a message whose hash really is 0 recomputes it on each call and gets the same value.
   * Each step multiplies the running value by 37 and adds the next field's hash, with null
   * counting as 0. For example, a running value of 2 followed by a field hash of 5 gives 2*37+5 =
   * 79. Overflow wraps silently.
   */
  @Override
  public int hashCode() {
    int result = this.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + elements.hashCode();
      result = result * 37 + apps.hashCode();
      result = result * 37 + (single_channel_timeout != null ? single_channel_timeout.hashCode() : 0);
      result = result * 37 + channels.hashCode();
      result = result * 37 + (enable_ab_test != null ? enable_ab_test.hashCode() : 0);
      result = result * 37 + (strategy_waterfall != null ? strategy_waterfall.hashCode() : 0);
      result = result * 37 + (strategy_id != null ? strategy_id.hashCode() : 0);
      result = result * 37 + (rule_id != null ? rule_id.hashCode() : 0);
      result = result * 37 + (rv_callback_url != null ? rv_callback_url.hashCode() : 0);
      result = result * 37 + (strategy_expire_timestamp != null ? strategy_expire_timestamp.hashCode() : 0);
      result = result * 37 + track_url.hashCode();
      result = result * 37 + (template_setting != null ? template_setting.hashCode() : 0);
      result = result * 37 + (privacy_url != null ? privacy_url.hashCode() : 0);
      result = result * 37 + (useMediation != null ? useMediation.hashCode() : 0);
      result = result * 37 + ssp_options.hashCode();
      result = result * 37 + (forbidPluginUpdate != null ? forbidPluginUpdate.hashCode() : 0);
      result = result * 37 + (strategy_realtime_refresh != null ? strategy_realtime_refresh.hashCode() : 0);
      result = result * 37 + (client_bidding_switch != null ? client_bidding_switch.hashCode() : 0);
      result = result * 37 + currency_setting.hashCode();
      result = result * 37 + (time_type != null ? time_type.hashCode() : 0);
      result = result * 37 + custom_setting.hashCode();
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (check_mask != null ? check_mask.hashCode() : 0);
      result = result * 37 + (mabc_url != null ? mabc_url.hashCode() : 0);
      result = result * 37 + (m != null ? m.hashCode() : 0);
      result = result * 37 + (incentive_abnormal_shutdown != null ? incentive_abnormal_shutdown.hashCode() : 0);
      result = result * 37 + (is_enable_tracking_ready_log != null ? is_enable_tracking_ready_log.hashCode() : 0);
      result = result * 37 + (mt_channel != null ? mt_channel.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }

  /**
   * Skips only null scalars and empty collections. Fields the Builder set to 0, false or ""
   * therefore still print, while unset nested messages do not. Each part starts with ", ", so the
   * parts ", rule_id=a, time_type=3" end up as "Waterfall{rule_id=a, time_type=3}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!elements.isEmpty()) builder.append(", elements=").append(elements);
    if (!apps.isEmpty()) builder.append(", apps=").append(apps);
    if (single_channel_timeout != null) builder.append(", single_channel_timeout=").append(single_channel_timeout);
    if (!channels.isEmpty()) builder.append(", channels=").append(channels);
    if (enable_ab_test != null) builder.append(", enable_ab_test=").append(enable_ab_test);
    if (strategy_waterfall != null) builder.append(", strategy_waterfall=").append(strategy_waterfall);
    if (strategy_id != null) builder.append(", strategy_id=").append(strategy_id);
    if (rule_id != null) builder.append(", rule_id=").append(rule_id);
    if (rv_callback_url != null) builder.append(", rv_callback_url=").append(rv_callback_url);
    if (strategy_expire_timestamp != null) builder.append(", strategy_expire_timestamp=").append(strategy_expire_timestamp);
    if (!track_url.isEmpty()) builder.append(", track_url=").append(track_url);
    if (template_setting != null) builder.append(", template_setting=").append(template_setting);
    if (privacy_url != null) builder.append(", privacy_url=").append(privacy_url);
    if (useMediation != null) builder.append(", useMediation=").append(useMediation);
    if (!ssp_options.isEmpty()) builder.append(", ssp_options=").append(ssp_options);
    if (forbidPluginUpdate != null) builder.append(", forbidPluginUpdate=").append(forbidPluginUpdate);
    if (strategy_realtime_refresh != null) builder.append(", strategy_realtime_refresh=").append(strategy_realtime_refresh);
    if (client_bidding_switch != null) builder.append(", client_bidding_switch=").append(client_bidding_switch);
    if (!currency_setting.isEmpty()) builder.append(", currency_setting=").append(currency_setting);
    if (time_type != null) builder.append(", time_type=").append(time_type);
    if (!custom_setting.isEmpty()) builder.append(", custom_setting=").append(custom_setting);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (check_mask != null) builder.append(", check_mask=").append(check_mask);
    if (mabc_url != null) builder.append(", mabc_url=").append(mabc_url);
    if (m != null) builder.append(", m=").append(m);
    if (incentive_abnormal_shutdown != null) builder.append(", incentive_abnormal_shutdown=").append(incentive_abnormal_shutdown);
    if (is_enable_tracking_ready_log != null) builder.append(", is_enable_tracking_ready_log=").append(is_enable_tracking_ready_log);
    if (mt_channel != null) builder.append(", mt_channel=").append(mt_channel);
    // replaces the leading ", " with the message name and closes the brace
    return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "Waterfall{", '}');
  }

  /**
   * Mutable staging area for one message. Its fields are public so decode can append to the lists
   * and maps directly. build snapshots the current values, and the builder can be edited again
   * afterwards without changing messages it already built.
   */
  public static final class Builder extends Message.Builder<Waterfall, Builder> {
    public List<MediationElement> elements;

    public List<MediationApp> apps;

    public Integer single_channel_timeout;

    public List<MediationChannel> channels;

    public Boolean enable_ab_test;

    public StrategyWaterFall strategy_waterfall;

    public String strategy_id;

    public String rule_id;

    public String rv_callback_url;

    public Integer strategy_expire_timestamp;

    public List<String> track_url;

    public TemplateSetting template_setting;

    public String privacy_url;

    public Boolean useMediation;

    public Map<String, String> ssp_options;

    public Boolean forbidPluginUpdate;

    public Boolean strategy_realtime_refresh;

    public Boolean client_bidding_switch;

    public Map<String, Float> currency_setting;

    public Integer time_type;

    public Map<String, String> custom_setting;

    public Long timestamp;

    public Integer check_mask;

    public String mabc_url;

    public String m;

    public Boolean incentive_abnormal_shutdown;

    public Boolean is_enable_tracking_ready_log;

    public MtElementInfo mt_channel;

    /**
     * Starts every collection empty and mutable so decode can add to it without null checks, and
     * puts the DEFAULT_ values into most scalar fields. The nested messages and the flags
     * incentive_abnormal_shutdown and is_enable_tracking_ready_log stay null.
     */
    public Builder() {
      elements = Internal.newMutableList();
      apps = Internal.newMutableList();
      single_channel_timeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
      channels = Internal.newMutableList();
      enable_ab_test = DEFAULT_ENABLE_AB_TEST;
      strategy_id = DEFAULT_STRATEGY_ID;
      rule_id = DEFAULT_RULE_ID;
      rv_callback_url = DEFAULT_RV_CALLBACK_URL;
      strategy_expire_timestamp = DEFAULT_STRATEGY_EXPIRE_TIMESTAMP;
      track_url = Internal.newMutableList();
      privacy_url = DEFAULT_PRIVACY_URL;
      useMediation = DEFAULT_USEMEDIATION;
      ssp_options = Internal.newMutableMap();
      forbidPluginUpdate = DEFAULT_FORBIDPLUGINUPDATE;
      strategy_realtime_refresh = DEFAULT_STRATEGY_REALTIME_REFRESH;
      client_bidding_switch = DEFAULT_CLIENT_BIDDING_SWITCH;
      currency_setting = Internal.newMutableMap();
      time_type = DEFAULT_TIME_TYPE;
      custom_setting = Internal.newMutableMap();
      timestamp = DEFAULT_TIMESTAMP;
      check_mask = DEFAULT_CHECK_MASK;
      mabc_url = DEFAULT_MABC_URL;
      m = DEFAULT_M;
    }

    /**
     * Throws NullPointerException if the list is null or holds a null element, before storing it.
     * The list is kept, not copied, so the caller's later changes reach build. It replaces, rather
     * than adds to, whatever decode or earlier calls put in.
     */
    public Builder elements(List<MediationElement> elements) {
      Internal.checkElementsNotNull(elements);
      this.elements = elements;
      return this;
    }

    public Builder apps(List<MediationApp> apps) {
      Internal.checkElementsNotNull(apps);
      this.apps = apps;
      return this;
    }

    /**
     * Scalar setters like this one accept null. The built message then holds null, encode writes
     * nothing for the field and toString leaves it out.
     */
    public Builder single_channel_timeout(Integer single_channel_timeout) {
      this.single_channel_timeout = single_channel_timeout;
      return this;
    }

    public Builder channels(List<MediationChannel> channels) {
      Internal.checkElementsNotNull(channels);
      this.channels = channels;
      return this;
    }

    public Builder enable_ab_test(Boolean enable_ab_test) {
      this.enable_ab_test = enable_ab_test;
      return this;
    }

    public Builder strategy_waterfall(StrategyWaterFall strategy_waterfall) {
      this.strategy_waterfall = strategy_waterfall;
      return this;
    }

    public Builder strategy_id(String strategy_id) {
      this.strategy_id = strategy_id;
      return this;
    }

    public Builder rule_id(String rule_id) {
      this.rule_id = rule_id;
      return this;
    }

    public Builder rv_callback_url(String rv_callback_url) {
      this.rv_callback_url = rv_callback_url;
      return this;
    }

    public Builder strategy_expire_timestamp(Integer strategy_expire_timestamp) {
      this.strategy_expire_timestamp = strategy_expire_timestamp;
      return this;
    }

    public Builder track_url(List<String> track_url) {
      Internal.checkElementsNotNull(track_url);
      this.track_url = track_url;
      return this;
    }

    public Builder template_setting(TemplateSetting template_setting) {
      this.template_setting = template_setting;
      return this;
    }

    public Builder privacy_url(String privacy_url) {
      this.privacy_url = privacy_url;
      return this;
    }

    public Builder useMediation(Boolean useMediation) {
      this.useMediation = useMediation;
      return this;
    }

    /**
     * For maps the check covers both keys and values, so one null on either side throws before
     * anything is stored.
     */
    public Builder ssp_options(Map<String, String> ssp_options) {
      Internal.checkElementsNotNull(ssp_options);
      this.ssp_options = ssp_options;
      return this;
    }

    public Builder forbidPluginUpdate(Boolean forbidPluginUpdate) {
      this.forbidPluginUpdate = forbidPluginUpdate;
      return this;
    }

    public Builder strategy_realtime_refresh(Boolean strategy_realtime_refresh) {
      this.strategy_realtime_refresh = strategy_realtime_refresh;
      return this;
    }

    public Builder client_bidding_switch(Boolean client_bidding_switch) {
      this.client_bidding_switch = client_bidding_switch;
      return this;
    }

    public Builder currency_setting(Map<String, Float> currency_setting) {
      Internal.checkElementsNotNull(currency_setting);
      this.currency_setting = currency_setting;
      return this;
    }

    public Builder time_type(Integer time_type) {
      this.time_type = time_type;
      return this;
    }

    public Builder custom_setting(Map<String, String> custom_setting) {
      Internal.checkElementsNotNull(custom_setting);
      this.custom_setting = custom_setting;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder check_mask(Integer check_mask) {
      this.check_mask = check_mask;
      return this;
    }

    public Builder mabc_url(String mabc_url) {
      this.mabc_url = mabc_url;
      return this;
    }

    public Builder m(String m) {
      this.m = m;
      return this;
    }

    public Builder incentive_abnormal_shutdown(Boolean incentive_abnormal_shutdown) {
      this.incentive_abnormal_shutdown = incentive_abnormal_shutdown;
      return this;
    }

    public Builder is_enable_tracking_ready_log(Boolean is_enable_tracking_ready_log) {
      this.is_enable_tracking_ready_log = is_enable_tracking_ready_log;
      return this;
    }

    public Builder mt_channel(MtElementInfo mt_channel) {
      this.mt_channel = mt_channel;
      return this;
    }

    /**
     * Passes the builder's mutable collections to the full constructor, which copies them, so
     * repeated calls give independent messages. buildUnknownFields turns the unknown tags
     * collected during decode into the bytes stored with the message.
     */
    @Override
    public Waterfall build() {
      return new Waterfall(elements, apps, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, rv_callback_url, strategy_expire_timestamp, track_url, template_setting, privacy_url, useMediation, ssp_options, forbidPluginUpdate, strategy_realtime_refresh, client_bidding_switch, currency_setting, time_type, custom_setting, timestamp, check_mask, mabc_url, m, incentive_abnormal_shutdown, is_enable_tracking_ready_log, mt_channel, buildUnknownFields());
    }
  }

  /**
   * Serializer for Waterfall. encodedSize, encode and decode must agree on every tag number and
   * adapter, or a round trip loses or misreads fields.
   */
  public static final class ProtoAdapter_Waterfall extends ProtoAdapter<Waterfall> {
    /**
     * Each map adapter is created once per adapter instance and shared by encodedSize, encode and
     * decode. These fields share their names with Waterfall's fields, so the methods use this. to
     * reach the adapter and value. to reach the data.
     */
    private final ProtoAdapter<Map<String, String>> ssp_options;

    private final ProtoAdapter<Map<String, Float>> currency_setting;

    private final ProtoAdapter<Map<String, String>> custom_setting;

    /**
     * LENGTH_DELIMITED because a Waterfall inside another message is written as a length-prefixed
     * record.
     */
    public ProtoAdapter_Waterfall() {
      super(FieldEncoding.LENGTH_DELIMITED, Waterfall.class);
      this.ssp_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
      this.currency_setting = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.FLOAT);
      this.custom_setting = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    }

    /**
     * Must add up exactly what encode writes. Callers use it for the length prefix, so a mismatch
     * corrupts the bytes of any enclosing message. Each term counts the field key plus its value,
     * a null field adds 0, and unknown fields count at their raw size since they are written back
     * verbatim. A key takes one byte for tags 1 to 15 and two from tag 16 up. For example, tag 28
     * with wire type 2 gives (28<<3)|2 = 226, which needs two varint bytes.
     */
    @Override
    public int encodedSize(Waterfall value) {
      return MediationElement.ADAPTER.asRepeated().encodedSizeWithTag(1, value.elements)
          + MediationApp.ADAPTER.asRepeated().encodedSizeWithTag(2, value.apps)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.single_channel_timeout)
          + MediationChannel.ADAPTER.asRepeated().encodedSizeWithTag(4, value.channels)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.enable_ab_test)
          + StrategyWaterFall.ADAPTER.encodedSizeWithTag(6, value.strategy_waterfall)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.strategy_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rule_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.rv_callback_url)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.strategy_expire_timestamp)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.track_url)
          + TemplateSetting.ADAPTER.encodedSizeWithTag(12, value.template_setting)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, value.privacy_url)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.useMediation)
          + this.ssp_options.encodedSizeWithTag(15, value.ssp_options)
          + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.forbidPluginUpdate)
          + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.strategy_realtime_refresh)
          + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.client_bidding_switch)
          + this.currency_setting.encodedSizeWithTag(19, value.currency_setting)
          + ProtoAdapter.INT32.encodedSizeWithTag(20, value.time_type)
          + this.custom_setting.encodedSizeWithTag(21, value.custom_setting)
          + ProtoAdapter.INT64.encodedSizeWithTag(22, value.timestamp)
          + ProtoAdapter.INT32.encodedSizeWithTag(23, value.check_mask)
          + ProtoAdapter.STRING.encodedSizeWithTag(24, value.mabc_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(25, value.m)
          + ProtoAdapter.BOOL.encodedSizeWithTag(26, value.incentive_abnormal_shutdown)
          + ProtoAdapter.BOOL.encodedSizeWithTag(27, value.is_enable_tracking_ready_log)
          + MtElementInfo.ADAPTER.encodedSizeWithTag(28, value.mt_channel)
          + value.unknownFields().size();
    }

    /**
     * Writes in ascending tag order, then the unknown-field bytes. After a decode and encode round
     * trip, unrecognized tags therefore sit at the end, so the output can differ byte for byte
     * from the input even though the message is equal. Each list element and each map entry
     * becomes its own tagged record.
     */
    @Override
    public void encode(ProtoWriter writer, Waterfall value) throws IOException {
      MediationElement.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.elements);
      MediationApp.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.apps);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.single_channel_timeout);
      MediationChannel.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.channels);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.enable_ab_test);
      StrategyWaterFall.ADAPTER.encodeWithTag(writer, 6, value.strategy_waterfall);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.strategy_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rule_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.rv_callback_url);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.strategy_expire_timestamp);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.track_url);
      TemplateSetting.ADAPTER.encodeWithTag(writer, 12, value.template_setting);
      ProtoAdapter.STRING.encodeWithTag(writer, 13, value.privacy_url);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.useMediation);
      this.ssp_options.encodeWithTag(writer, 15, value.ssp_options);
      ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.forbidPluginUpdate);
      ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.strategy_realtime_refresh);
      ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.client_bidding_switch);
      this.currency_setting.encodeWithTag(writer, 19, value.currency_setting);
      ProtoAdapter.INT32.encodeWithTag(writer, 20, value.time_type);
      this.custom_setting.encodeWithTag(writer, 21, value.custom_setting);
      ProtoAdapter.INT64.encodeWithTag(writer, 22, value.timestamp);
      ProtoAdapter.INT32.encodeWithTag(writer, 23, value.check_mask);
      ProtoAdapter.STRING.encodeWithTag(writer, 24, value.mabc_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 25, value.m);
      ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.incentive_abnormal_shutdown);
      ProtoAdapter.BOOL.encodeWithTag(writer, 27, value.is_enable_tracking_ready_log);
      MtElementInfo.ADAPTER.encodeWithTag(writer, 28, value.mt_channel);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * beginMessage and endMessage bracket the loop and must be paired through the same token.
     * nextTag returns -1 once this message's bytes are used up, which ends the loop.
     */
    @Override
    public Waterfall decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Lists and maps add up across records, so a list tag seen three times gives three elements
      // in arrival order. Single-value tags go through the setters, so the last occurrence wins:
      // tag 7 sent as "a" and then "b" leaves strategy_id as "b".
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Adds to the list the Builder constructor created instead of calling the setter,
            // which would replace the whole list with a single element.
            builder.elements.add(MediationElement.ADAPTER.decode(reader));
            break;
          }
          case 2: {
            builder.apps.add(MediationApp.ADAPTER.decode(reader));
            break;
          }
          case 3: {
            // The setter runs even for a value of 0, so a tag present on the wire always
            // overwrites the Builder default.
            builder.single_channel_timeout(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 4: {
            builder.channels.add(MediationChannel.ADAPTER.decode(reader));
            break;
          }
          case 5: {
            builder.enable_ab_test(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 6: {
            builder.strategy_waterfall(StrategyWaterFall.ADAPTER.decode(reader));
            break;
          }
          case 7: {
            builder.strategy_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 8: {
            builder.rule_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 9: {
            builder.rv_callback_url(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 10: {
            builder.strategy_expire_timestamp(ProtoAdapter.UINT32.decode(reader));
            break;
          }
          case 11: {
            builder.track_url.add(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 12: {
            builder.template_setting(TemplateSetting.ADAPTER.decode(reader));
            break;
          }
          case 13: {
            builder.privacy_url(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 14: {
            builder.useMediation(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 15: {
            // Each tag-15 record carries one map entry. The adapter returns a one-entry map and
            // putAll merges it, so when a key repeats the later value wins.
            builder.ssp_options.putAll(this.ssp_options.decode(reader));
            break;
          }
          case 16: {
            builder.forbidPluginUpdate(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 17: {
            builder.strategy_realtime_refresh(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 18: {
            builder.client_bidding_switch(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 19: {
            builder.currency_setting.putAll(this.currency_setting.decode(reader));
            break;
          }
          case 20: {
            builder.time_type(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 21: {
            builder.custom_setting.putAll(this.custom_setting.decode(reader));
            break;
          }
          case 22: {
            builder.timestamp(ProtoAdapter.INT64.decode(reader));
            break;
          }
          case 23: {
            builder.check_mask(ProtoAdapter.INT32.decode(reader));
            break;
          }
          case 24: {
            builder.mabc_url(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 25: {
            builder.m(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 26: {
            builder.incentive_abnormal_shutdown(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 27: {
            builder.is_enable_tracking_ready_log(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 28: {
            builder.mt_channel(MtElementInfo.ADAPTER.decode(reader));
            break;
          }
          // Unrecognized tags are not thrown away. The raw value is read with the adapter for its
          // wire type and kept, so encode can write it back and equals still sees it.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Runs only after nextTag has reported the end. It closes the bracket opened by beginMessage
      // so the reader returns to the enclosing message's bytes.
      reader.endMessage(token);
      // Goes through build so the decoded lists and maps become unmodifiable, like those of any
      // other message.
      return builder.build();
    }

    /**
     * Returns a copy in which the nested messages are redacted by their own adapters and the
     * unknown fields are dropped. Scalars, strings, track_url and the three maps are copied
     * unchanged, since none of the WireField annotations here marks a field as redacted.
     */
    @Override
    public Waterfall redact(Waterfall value) {
      Builder builder = value.newBuilder();
      // Works on the builder's mutable copy, replacing each element in place with its redacted
      // form, so the original message keeps its own elements.
      Internal.redactElements(builder.elements, MediationElement.ADAPTER);
      Internal.redactElements(builder.apps, MediationApp.ADAPTER);
      Internal.redactElements(builder.channels, MediationChannel.ADAPTER);
      // The null checks matter because the Builder leaves these nested messages null when they are
      // unset, and redact would have nothing to work on.
      if (builder.strategy_waterfall != null) builder.strategy_waterfall = StrategyWaterFall.ADAPTER.redact(builder.strategy_waterfall);
      if (builder.template_setting != null) builder.template_setting = TemplateSetting.ADAPTER.redact(builder.template_setting);
      if (builder.mt_channel != null) builder.mt_channel = MtElementInfo.ADAPTER.redact(builder.mt_channel);
      // After unknown fields are dropped, re-encoding a redacted message writes only tags 1 to 28.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
