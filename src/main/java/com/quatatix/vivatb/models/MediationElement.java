/*
 * Defines an immutable protobuf message for one mediation element on the Wire runtime, with
 * scalar, string, map and repeated fields under tags 1 through 27 plus a nested HBResponse.
 * Messages are made through Builder, whose defaults and setters feed the full constructor, and
 * newBuilder turns a message back into an editable Builder. ProtoAdapter_MediationElement writes
 * each non-null field with its tag. It reads tags back into a Builder and keeps unrecognized tags
 * as unknown fields, which equals, hashCode and encode all carry along. CREATOR moves the message
 * through Android Parcels using that same adapter.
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

public final class MediationElement extends AndroidMessage<MediationElement, MediationElement.Builder> {
  /**
   * Single adapter shared by encoding, decoding, Parcelable support and the base class, which
   * receives it through the constructor's super call. It must stay above CREATOR, because Java
   * runs static initializers in textual order and newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<MediationElement> ADAPTER = new ProtoAdapter_MediationElement();

  /**
   * Parcelable factory that rebuilds a message from a Parcel by decoding its bytes with ADAPTER,
   * so any change to the adapter also changes Parcel handling.
   */
  public static final Parcelable.Creator<MediationElement> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are assigned only by the Builder constructor. The message constructor does not
   * apply them, so a message built directly with null arguments keeps those nulls and encodes
   * without those tags.
   */
  public static final Integer DEFAULT_ELEMENT_ID = 0;

  public static final Integer DEFAULT_MEDIATION_APP_ID = 0;

  public static final Integer DEFAULT_FREQUENCY_DAY = 0;

  public static final Integer DEFAULT_FREQUENCY_HOUR = 0;

  public static final Integer DEFAULT_FREQUENCY_SECS = 0;

  public static final Integer DEFAULT_ECPM = 0;

  public static final Integer DEFAULT_PRICE = 0;

  public static final Integer DEFAULT_HB = 0;

  public static final Integer DEFAULT_BID_TYPE = 0;

  public static final Integer DEFAULT_TAG = 0;

  public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

  public static final Boolean DEFAULT_WEIGHT_SWITCH = false;

  public static final Integer DEFAULT_RENDER_TYPE = 0;

  public static final Integer DEFAULT_BID_FLOOR = 0;

  public static final Integer DEFAULT_NO_HB_PRELOAD = 0;

  public static final Integer DEFAULT_SUB_AD_TYPE = 0;

  public static final Integer DEFAULT_REWARD_TYPE = 0;

  public static final Integer DEFAULT_ORDER = 0;

  /**
   * DEFAULT_MASK and DEFAULT_BID_FLOOR_CUR are never assigned by the Builder constructor. As a
   * result mask and bid_floor_cur start as null in a fresh Builder and are left out of encoding
   * and toString unless set.
   */
  public static final String DEFAULT_MASK = "";

  public static final String DEFAULT_BID_FLOOR_CUR = "";

  public static final Boolean DEFAULT_IS_PDB = false;

  public static final Integer DEFAULT_PDB_PRIORITY = 0;

  public static final String DEFAULT_REWARD_GUIDE_PROMPT = "";

  /**
   * UINT32 fields are written as unsigned varints. For example, element_id 300 costs one key byte
   * plus two value bytes, 3 in all. A negative Integer is treated as its unsigned 32-bit value, so
   * -1 takes five value bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer element_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer mediation_app_id;

  /**
   * Protobuf map field. Each entry travels as its own tag-3 record, and the message keeps a
   * non-null immutable map that equals, hashCode and toString use without a null check.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_day;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_hour;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer frequency_secs;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ecpm;

  /**
   * Nested message framed by length and encoded through HBResponse.ADAPTER. The Builder gives it
   * no default, so it stays null unless it is set or decoded.
   */
  @WireField(
      tag = 8,
      adapter = "com.windmill.sdk.models.HBResponse#ADAPTER"
  )
  public final HBResponse hb_response;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer price;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer hb;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer bid_type;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer tag;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer single_channel_timeout;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean weight_switch;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer render_type;

  /**
   * Tags 16 to 27 need a two-byte key, because the tag shifted left by three reaches 128 (16 << 3
   * = 128). INT32 fields sign-extend negatives, so bid_floor = -1 writes 2 key bytes plus 10 value
   * bytes.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bid_floor;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer no_hb_preload;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sub_ad_type;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer reward_type;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer order;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mask;

  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String bid_floor_cur;

  /**
   * Repeated string. Each element gets its own tag-23 record, and decoding appends them in arrival
   * order, so duplicates and ordering are preserved.
   */
  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> ban_pkg_name;

  @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_pdb;

  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer pdb_priority;

  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String reward_guide_prompt;

  /**
   * Second string map, under tag 27 with its own map adapter. It is handled like options: entries
   * are merged on decode, and the message keeps it non-null and immutable.
   */
  @WireField(
      tag = 27,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> saas_options;

  /**
   * Convenience constructor for messages with no unrecognized fields. It delegates with
   * ByteString.EMPTY, so unknownFields() holds an empty value that equals and hashCode can use
   * directly.
   */
  public MediationElement(Integer element_id, Integer mediation_app_id, Map<String, String> options,
      Integer frequency_day, Integer frequency_hour, Integer frequency_secs, Integer ecpm,
      HBResponse hb_response, Integer price, Integer hb, Integer bid_type, Integer tag,
      Integer single_channel_timeout, Boolean weight_switch, Integer render_type, Integer bid_floor,
      Integer no_hb_preload, Integer sub_ad_type, Integer reward_type, Integer order, String mask,
      String bid_floor_cur, List<String> ban_pkg_name, Boolean is_pdb, Integer pdb_priority,
      String reward_guide_prompt, Map<String, String> saas_options) {
    this(element_id, mediation_app_id, options, frequency_day, frequency_hour, frequency_secs, ecpm, hb_response, price, hb, bid_type, tag, single_channel_timeout, weight_switch, render_type, bid_floor, no_hb_preload, sub_ad_type, reward_type, order, mask, bid_floor_cur, ban_pkg_name, is_pdb, pdb_priority, reward_guide_prompt, saas_options, ByteString.EMPTY);
  }

  /**
   * Full constructor, used by Builder.build(). The three collection arguments must be non-null,
   * since equals, hashCode and toString call methods on them directly. Scalar and string fields
   * may be null, which means the field is absent.
   */
  public MediationElement(Integer element_id, Integer mediation_app_id, Map<String, String> options,
      Integer frequency_day, Integer frequency_hour, Integer frequency_secs, Integer ecpm,
      HBResponse hb_response, Integer price, Integer hb, Integer bid_type, Integer tag,
      Integer single_channel_timeout, Boolean weight_switch, Integer render_type, Integer bid_floor,
      Integer no_hb_preload, Integer sub_ad_type, Integer reward_type, Integer order, String mask,
      String bid_floor_cur, List<String> ban_pkg_name, Boolean is_pdb, Integer pdb_priority,
      String reward_guide_prompt, Map<String, String> saas_options, ByteString unknownFields) {
    // The base class keeps the adapter and the unknown-field bytes that unknownFields() later
    // returns.
    super(ADAPTER, unknownFields);
    this.element_id = element_id;
    this.mediation_app_id = mediation_app_id;
    // Collections pass through Internal.immutableCopyOf, so the message cannot be changed through
    // a map or list that a Builder or caller still holds.
    this.options = Internal.immutableCopyOf("options", options);
    this.frequency_day = frequency_day;
    this.frequency_hour = frequency_hour;
    this.frequency_secs = frequency_secs;
    this.ecpm = ecpm;
    this.hb_response = hb_response;
    this.price = price;
    this.hb = hb;
    this.bid_type = bid_type;
    this.tag = tag;
    this.single_channel_timeout = single_channel_timeout;
    this.weight_switch = weight_switch;
    this.render_type = render_type;
    this.bid_floor = bid_floor;
    this.no_hb_preload = no_hb_preload;
    this.sub_ad_type = sub_ad_type;
    this.reward_type = reward_type;
    this.order = order;
    this.mask = mask;
    this.bid_floor_cur = bid_floor_cur;
    this.ban_pkg_name = Internal.immutableCopyOf("ban_pkg_name", ban_pkg_name);
    this.is_pdb = is_pdb;
    this.pdb_priority = pdb_priority;
    this.reward_guide_prompt = reward_guide_prompt;
    this.saas_options = Internal.immutableCopyOf("saas_options", saas_options);
  }

  /**
   * Makes an editable Builder preloaded with every field of this message. A changed variant is
   * produced by calling newBuilder(), then the setters, then build().
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.element_id = element_id;
    builder.mediation_app_id = mediation_app_id;
    // Collections are copied into mutable ones because the message's own are immutable, and
    // Builder users may add to them in place.
    builder.options = Internal.copyOf("options", options);
    builder.frequency_day = frequency_day;
    builder.frequency_hour = frequency_hour;
    builder.frequency_secs = frequency_secs;
    builder.ecpm = ecpm;
    builder.hb_response = hb_response;
    builder.price = price;
    builder.hb = hb;
    builder.bid_type = bid_type;
    builder.tag = tag;
    builder.single_channel_timeout = single_channel_timeout;
    builder.weight_switch = weight_switch;
    builder.render_type = render_type;
    builder.bid_floor = bid_floor;
    builder.no_hb_preload = no_hb_preload;
    builder.sub_ad_type = sub_ad_type;
    builder.reward_type = reward_type;
    builder.order = order;
    builder.mask = mask;
    builder.bid_floor_cur = bid_floor_cur;
    builder.ban_pkg_name = Internal.copyOf("ban_pkg_name", ban_pkg_name);
    builder.is_pdb = is_pdb;
    builder.pdb_priority = pdb_priority;
    builder.reward_guide_prompt = reward_guide_prompt;
    builder.saas_options = Internal.copyOf("saas_options", saas_options);
    // Unknown fields are carried over so that a round trip through the Builder keeps tags this
    // class does not recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Value equality over every field plus unknown fields, so two messages that differ only in
   * unrecognized tags are unequal. Internal.equals handles the nullable fields, while the three
   * collections are compared directly because they are never null here.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediationElement)) return false;
    MediationElement o = (MediationElement) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(element_id, o.element_id)
        && Internal.equals(mediation_app_id, o.mediation_app_id)
        && options.equals(o.options)
        && Internal.equals(frequency_day, o.frequency_day)
        && Internal.equals(frequency_hour, o.frequency_hour)
        && Internal.equals(frequency_secs, o.frequency_secs)
        && Internal.equals(ecpm, o.ecpm)
        && Internal.equals(hb_response, o.hb_response)
        && Internal.equals(price, o.price)
        && Internal.equals(hb, o.hb)
        && Internal.equals(bid_type, o.bid_type)
        && Internal.equals(tag, o.tag)
        && Internal.equals(single_channel_timeout, o.single_channel_timeout)
        && Internal.equals(weight_switch, o.weight_switch)
        && Internal.equals(render_type, o.render_type)
        && Internal.equals(bid_floor, o.bid_floor)
        && Internal.equals(no_hb_preload, o.no_hb_preload)
        && Internal.equals(sub_ad_type, o.sub_ad_type)
        && Internal.equals(reward_type, o.reward_type)
        && Internal.equals(order, o.order)
        && Internal.equals(mask, o.mask)
        && Internal.equals(bid_floor_cur, o.bid_floor_cur)
        && ban_pkg_name.equals(o.ban_pkg_name)
        && Internal.equals(is_pdb, o.is_pdb)
        && Internal.equals(pdb_priority, o.pdb_priority)
        && Internal.equals(reward_guide_prompt, o.reward_guide_prompt)
        && saas_options.equals(o.saas_options);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the Message base class, where 0 means not yet
    // computed. A message whose real hash is 0 simply recomputes it on every call, with the same
    // result each time because all fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in with multiplier 37 in declaration order, using 0 for null. For
      // example, with an unknown-fields hash of h and element_id 5, this step gives h * 37 + 5.
      result = result * 37 + (element_id != null ? element_id.hashCode() : 0);
      result = result * 37 + (mediation_app_id != null ? mediation_app_id.hashCode() : 0);
      result = result * 37 + options.hashCode();
      result = result * 37 + (frequency_day != null ? frequency_day.hashCode() : 0);
      result = result * 37 + (frequency_hour != null ? frequency_hour.hashCode() : 0);
      result = result * 37 + (frequency_secs != null ? frequency_secs.hashCode() : 0);
      result = result * 37 + (ecpm != null ? ecpm.hashCode() : 0);
      result = result * 37 + (hb_response != null ? hb_response.hashCode() : 0);
      result = result * 37 + (price != null ? price.hashCode() : 0);
      result = result * 37 + (hb != null ? hb.hashCode() : 0);
      result = result * 37 + (bid_type != null ? bid_type.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + (single_channel_timeout != null ? single_channel_timeout.hashCode() : 0);
      result = result * 37 + (weight_switch != null ? weight_switch.hashCode() : 0);
      result = result * 37 + (render_type != null ? render_type.hashCode() : 0);
      result = result * 37 + (bid_floor != null ? bid_floor.hashCode() : 0);
      result = result * 37 + (no_hb_preload != null ? no_hb_preload.hashCode() : 0);
      result = result * 37 + (sub_ad_type != null ? sub_ad_type.hashCode() : 0);
      result = result * 37 + (reward_type != null ? reward_type.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      result = result * 37 + (mask != null ? mask.hashCode() : 0);
      result = result * 37 + (bid_floor_cur != null ? bid_floor_cur.hashCode() : 0);
      result = result * 37 + ban_pkg_name.hashCode();
      result = result * 37 + (is_pdb != null ? is_pdb.hashCode() : 0);
      result = result * 37 + (pdb_priority != null ? pdb_priority.hashCode() : 0);
      result = result * 37 + (reward_guide_prompt != null ? reward_guide_prompt.hashCode() : 0);
      result = result * 37 + saas_options.hashCode();
      // Threads racing here compute the same value from the same final fields, so the
      // unsynchronized store still leaves a consistent hash.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the fields that are present, meaning non-null scalars and strings and non-empty
   * collections. Each is written as ", name=value", and the leading separator is replaced below.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (element_id != null) builder.append(", element_id=").append(element_id);
    if (mediation_app_id != null) builder.append(", mediation_app_id=").append(mediation_app_id);
    if (!options.isEmpty()) builder.append(", options=").append(options);
    if (frequency_day != null) builder.append(", frequency_day=").append(frequency_day);
    if (frequency_hour != null) builder.append(", frequency_hour=").append(frequency_hour);
    if (frequency_secs != null) builder.append(", frequency_secs=").append(frequency_secs);
    if (ecpm != null) builder.append(", ecpm=").append(ecpm);
    if (hb_response != null) builder.append(", hb_response=").append(hb_response);
    if (price != null) builder.append(", price=").append(price);
    if (hb != null) builder.append(", hb=").append(hb);
    if (bid_type != null) builder.append(", bid_type=").append(bid_type);
    if (tag != null) builder.append(", tag=").append(tag);
    if (single_channel_timeout != null) builder.append(", single_channel_timeout=").append(single_channel_timeout);
    if (weight_switch != null) builder.append(", weight_switch=").append(weight_switch);
    if (render_type != null) builder.append(", render_type=").append(render_type);
    if (bid_floor != null) builder.append(", bid_floor=").append(bid_floor);
    if (no_hb_preload != null) builder.append(", no_hb_preload=").append(no_hb_preload);
    if (sub_ad_type != null) builder.append(", sub_ad_type=").append(sub_ad_type);
    if (reward_type != null) builder.append(", reward_type=").append(reward_type);
    if (order != null) builder.append(", order=").append(order);
    if (mask != null) builder.append(", mask=").append(mask);
    if (bid_floor_cur != null) builder.append(", bid_floor_cur=").append(bid_floor_cur);
    if (!ban_pkg_name.isEmpty()) builder.append(", ban_pkg_name=").append(ban_pkg_name);
    if (is_pdb != null) builder.append(", is_pdb=").append(is_pdb);
    if (pdb_priority != null) builder.append(", pdb_priority=").append(pdb_priority);
    if (reward_guide_prompt != null) builder.append(", reward_guide_prompt=").append(reward_guide_prompt);
    if (!saas_options.isEmpty()) builder.append(", saas_options=").append(saas_options);
    // replaces the leading ", " with the class prefix and closes with '}'
    return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "MediationElement{", '}');
  }

  /**
   * Mutable staging area for a message. Decode and callers fill its public fields directly or
   * through chained setters, and build() then hands all of them to the full constructor.
   */
  public static final class Builder extends Message.Builder<MediationElement, Builder> {
    public Integer element_id;

    public Integer mediation_app_id;

    public Map<String, String> options;

    public Integer frequency_day;

    public Integer frequency_hour;

    public Integer frequency_secs;

    public Integer ecpm;

    public HBResponse hb_response;

    public Integer price;

    public Integer hb;

    public Integer bid_type;

    public Integer tag;

    public Integer single_channel_timeout;

    public Boolean weight_switch;

    public Integer render_type;

    public Integer bid_floor;

    public Integer no_hb_preload;

    public Integer sub_ad_type;

    public Integer reward_type;

    public Integer order;

    public String mask;

    public String bid_floor_cur;

    public List<String> ban_pkg_name;

    public Boolean is_pdb;

    public Integer pdb_priority;

    public String reward_guide_prompt;

    public Map<String, String> saas_options;

    /**
     * Starts most scalars at their DEFAULT_ constants and the three collections empty.
     * hb_response, mask and bid_floor_cur stay null.
     */
    public Builder() {
      element_id = DEFAULT_ELEMENT_ID;
      mediation_app_id = DEFAULT_MEDIATION_APP_ID;
      // Collections must start non-null, because decode adds to them with put and add instead of
      // going through the setters.
      options = Internal.newMutableMap();
      frequency_day = DEFAULT_FREQUENCY_DAY;
      frequency_hour = DEFAULT_FREQUENCY_HOUR;
      frequency_secs = DEFAULT_FREQUENCY_SECS;
      ecpm = DEFAULT_ECPM;
      price = DEFAULT_PRICE;
      hb = DEFAULT_HB;
      bid_type = DEFAULT_BID_TYPE;
      tag = DEFAULT_TAG;
      single_channel_timeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
      weight_switch = DEFAULT_WEIGHT_SWITCH;
      render_type = DEFAULT_RENDER_TYPE;
      bid_floor = DEFAULT_BID_FLOOR;
      no_hb_preload = DEFAULT_NO_HB_PRELOAD;
      sub_ad_type = DEFAULT_SUB_AD_TYPE;
      reward_type = DEFAULT_REWARD_TYPE;
      order = DEFAULT_ORDER;
      ban_pkg_name = Internal.newMutableList();
      is_pdb = DEFAULT_IS_PDB;
      pdb_priority = DEFAULT_PDB_PRIORITY;
      reward_guide_prompt = DEFAULT_REWARD_GUIDE_PROMPT;
      saas_options = Internal.newMutableMap();
    }

    public Builder element_id(Integer element_id) {
      this.element_id = element_id;
      return this;
    }

    public Builder mediation_app_id(Integer mediation_app_id) {
      this.mediation_app_id = mediation_app_id;
      return this;
    }

    /**
     * Replaces the whole map rather than merging into it. The map is stored as given, so changes
     * the caller makes to it before build() are included.
     */
    public Builder options(Map<String, String> options) {
      // Checks the map's entries for nulls before storing it.
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    public Builder frequency_day(Integer frequency_day) {
      this.frequency_day = frequency_day;
      return this;
    }

    public Builder frequency_hour(Integer frequency_hour) {
      this.frequency_hour = frequency_hour;
      return this;
    }

    public Builder frequency_secs(Integer frequency_secs) {
      this.frequency_secs = frequency_secs;
      return this;
    }

    public Builder ecpm(Integer ecpm) {
      this.ecpm = ecpm;
      return this;
    }

    /**
     * Setting null removes the nested message, and encoding then leaves tag 8 out.
     */
    public Builder hb_response(HBResponse hb_response) {
      this.hb_response = hb_response;
      return this;
    }

    public Builder price(Integer price) {
      this.price = price;
      return this;
    }

    public Builder hb(Integer hb) {
      this.hb = hb;
      return this;
    }

    public Builder bid_type(Integer bid_type) {
      this.bid_type = bid_type;
      return this;
    }

    public Builder tag(Integer tag) {
      this.tag = tag;
      return this;
    }

    public Builder single_channel_timeout(Integer single_channel_timeout) {
      this.single_channel_timeout = single_channel_timeout;
      return this;
    }

    public Builder weight_switch(Boolean weight_switch) {
      this.weight_switch = weight_switch;
      return this;
    }

    public Builder render_type(Integer render_type) {
      this.render_type = render_type;
      return this;
    }

    public Builder bid_floor(Integer bid_floor) {
      this.bid_floor = bid_floor;
      return this;
    }

    public Builder no_hb_preload(Integer no_hb_preload) {
      this.no_hb_preload = no_hb_preload;
      return this;
    }

    public Builder sub_ad_type(Integer sub_ad_type) {
      this.sub_ad_type = sub_ad_type;
      return this;
    }

    public Builder reward_type(Integer reward_type) {
      this.reward_type = reward_type;
      return this;
    }

    public Builder order(Integer order) {
      this.order = order;
      return this;
    }

    public Builder mask(String mask) {
      this.mask = mask;
      return this;
    }

    public Builder bid_floor_cur(String bid_floor_cur) {
      this.bid_floor_cur = bid_floor_cur;
      return this;
    }

    /**
     * Like options(), this replaces the list rather than appending to it. Decode, by contrast,
     * appends one name per tag-23 record to the existing list.
     */
    public Builder ban_pkg_name(List<String> ban_pkg_name) {
      Internal.checkElementsNotNull(ban_pkg_name);
      this.ban_pkg_name = ban_pkg_name;
      return this;
    }

    public Builder is_pdb(Boolean is_pdb) {
      this.is_pdb = is_pdb;
      return this;
    }

    public Builder pdb_priority(Integer pdb_priority) {
      this.pdb_priority = pdb_priority;
      return this;
    }

    public Builder reward_guide_prompt(String reward_guide_prompt) {
      this.reward_guide_prompt = reward_guide_prompt;
      return this;
    }

    /**
     * Same replacement rule as options(). Decode merges into this map instead of calling this
     * setter.
     */
    public Builder saas_options(Map<String, String> saas_options) {
      Internal.checkElementsNotNull(saas_options);
      this.saas_options = saas_options;
      return this;
    }

    /**
     * Passes the staged values and the collected unknown fields to the full constructor, whose
     * immutable copies keep the new message independent of this Builder.
     */
    @Override
    public MediationElement build() {
      return new MediationElement(element_id, mediation_app_id, options, frequency_day, frequency_hour, frequency_secs, ecpm, hb_response, price, hb, bid_type, tag, single_channel_timeout, weight_switch, render_type, bid_floor, no_hb_preload, sub_ad_type, reward_type, order, mask, bid_floor_cur, ban_pkg_name, is_pdb, pdb_priority, reward_guide_prompt, saas_options, buildUnknownFields());
    }
  }

  /**
   * Wire adapter for the protobuf bytes. encodedSize and encode must cover the same tags with the
   * same adapters, because a nested message's length prefix is taken from encodedSize.
   */
  public static final class ProtoAdapter_MediationElement extends ProtoAdapter<MediationElement> {
    private final ProtoAdapter<Map<String, String>> options;

    private final ProtoAdapter<Map<String, String>> saas_options;

    /**
     * LENGTH_DELIMITED is the framing used when this message is nested inside another one.
     */
    public ProtoAdapter_MediationElement() {
      super(FieldEncoding.LENGTH_DELIMITED, MediationElement.class);
      // The two map adapters are built once per adapter instance and reused. Each map entry is
      // encoded as a small key/value record.
      this.options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
      this.saas_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    }

    @Override
    public int encodedSize(MediationElement value) {
      // Sums the tagged size of every field, with null fields adding nothing and unknown bytes
      // counted as they are. For example, element_id 300 plus mask "ab" gives 3 for tag 1, plus 5
      // for tag 21 (a 2-byte key, a 1-byte length and 2 bytes of text), for a total of 8.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.element_id)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mediation_app_id)
          + options.encodedSizeWithTag(3, value.options)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.frequency_day)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.frequency_hour)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.frequency_secs)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.ecpm)
          + HBResponse.ADAPTER.encodedSizeWithTag(8, value.hb_response)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.price)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.hb)
          + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.bid_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.tag)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.single_channel_timeout)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.weight_switch)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.render_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(16, value.bid_floor)
          + ProtoAdapter.INT32.encodedSizeWithTag(17, value.no_hb_preload)
          + ProtoAdapter.INT32.encodedSizeWithTag(18, value.sub_ad_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(19, value.reward_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(20, value.order)
          + ProtoAdapter.STRING.encodedSizeWithTag(21, value.mask)
          + ProtoAdapter.STRING.encodedSizeWithTag(22, value.bid_floor_cur)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(23, value.ban_pkg_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.is_pdb)
          + ProtoAdapter.UINT32.encodedSizeWithTag(25, value.pdb_priority)
          + ProtoAdapter.STRING.encodedSizeWithTag(26, value.reward_guide_prompt)
          + saas_options.encodedSizeWithTag(27, value.saas_options)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in ascending tag order, then the preserved unknown bytes. Decode accepts
     * any order, so this sequence matters only for reproducible output.
     */
    @Override
    public void encode(ProtoWriter writer, MediationElement value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.element_id);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mediation_app_id);
      // A map field contributes one tag-3 record per entry, and an empty map writes nothing.
      options.encodeWithTag(writer, 3, value.options);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.frequency_day);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.frequency_hour);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.frequency_secs);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.ecpm);
      HBResponse.ADAPTER.encodeWithTag(writer, 8, value.hb_response);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.price);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.hb);
      ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.bid_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.tag);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.single_channel_timeout);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.weight_switch);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.render_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 16, value.bid_floor);
      ProtoAdapter.INT32.encodeWithTag(writer, 17, value.no_hb_preload);
      ProtoAdapter.INT32.encodeWithTag(writer, 18, value.sub_ad_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 19, value.reward_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 20, value.order);
      ProtoAdapter.STRING.encodeWithTag(writer, 21, value.mask);
      ProtoAdapter.STRING.encodeWithTag(writer, 22, value.bid_floor_cur);
      // Each list element is written as a separate tag-23 string record.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 23, value.ban_pkg_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.is_pdb);
      ProtoAdapter.UINT32.encodeWithTag(writer, 25, value.pdb_priority);
      ProtoAdapter.STRING.encodeWithTag(writer, 26, value.reward_guide_prompt);
      saas_options.encodeWithTag(writer, 27, value.saas_options);
      // Unknown fields go last as already-encoded bytes, so tags this class does not know survive
      // a decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tagged records until the message ends. Each known tag is routed to the Builder and the
     * rest are kept as unknown fields, then the message is built.
     */
    @Override
    public MediationElement decode(ProtoReader reader) throws IOException {
      // A fresh Builder supplies the defaults, so fields missing from the bytes come out as their
      // DEFAULT_ value, or as null for hb_response, mask and bid_floor_cur.
      MediationElement.Builder builder = new MediationElement.Builder();
      // beginMessage and endMessage bracket this message's bytes so nested reads stop at the right
      // length. The returned token must be passed back to endMessage.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For scalar tags a repeated record overwrites the earlier value, so the last one wins.
          // For example, tag 1 read as 3 and then 7 leaves element_id at 7.
          case 1: builder.element_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.mediation_app_id(ProtoAdapter.UINT32.decode(reader)); break;
          // Each map record decodes to a single entry that putAll merges into the Builder's map,
          // so a key seen again replaces its earlier value.
          case 3: builder.options.putAll(options.decode(reader)); break;
          case 4: builder.frequency_day(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.frequency_hour(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.frequency_secs(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.ecpm(ProtoAdapter.UINT32.decode(reader)); break;
          case 8: builder.hb_response(HBResponse.ADAPTER.decode(reader)); break;
          case 9: builder.price(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.hb(ProtoAdapter.UINT32.decode(reader)); break;
          case 11: builder.bid_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 12: builder.tag(ProtoAdapter.UINT32.decode(reader)); break;
          case 13: builder.single_channel_timeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.weight_switch(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.render_type(ProtoAdapter.UINT32.decode(reader)); break;
          // The signed INT32 adapter on both sides means negative values written by encode come
          // back unchanged.
          case 16: builder.bid_floor(ProtoAdapter.INT32.decode(reader)); break;
          case 17: builder.no_hb_preload(ProtoAdapter.INT32.decode(reader)); break;
          case 18: builder.sub_ad_type(ProtoAdapter.INT32.decode(reader)); break;
          case 19: builder.reward_type(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.order(ProtoAdapter.INT32.decode(reader)); break;
          case 21: builder.mask(ProtoAdapter.STRING.decode(reader)); break;
          case 22: builder.bid_floor_cur(ProtoAdapter.STRING.decode(reader)); break;
          // Appends rather than replaces, so every tag-23 record adds one element in order.
          case 23: builder.ban_pkg_name.add(ProtoAdapter.STRING.decode(reader)); break;
          case 24: builder.is_pdb(ProtoAdapter.BOOL.decode(reader)); break;
          case 25: builder.pdb_priority(ProtoAdapter.UINT32.decode(reader)); break;
          case 26: builder.reward_guide_prompt(ProtoAdapter.STRING.decode(reader)); break;
          // Same merge rule as tag 3, applied to the second map.
          case 27: builder.saas_options.putAll(saas_options.decode(reader)); break;
          // For an unknown tag, its wire encoding is peeked and the raw value read with the
          // matching adapter, so the reader moves past it. The value is then stored for
          // re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bracket opened by beginMessage, using its token.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy with the unknown fields dropped and hb_response replaced by its own redacted
     * form. No field of this message is marked as redacted, so all other values pass through
     * unchanged.
     */
    @Override
    public MediationElement redact(MediationElement value) {
      Builder builder = value.newBuilder();
      // Only a present hb_response is handed to HBResponse.ADAPTER.redact.
      if (builder.hb_response != null) builder.hb_response = HBResponse.ADAPTER.redact(builder.hb_response);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
