/*
 * Defines an immutable Wire protobuf message holding one mediation channel's settings: eighteen
 * tagged fields, among them two string-to-string maps and a nested AdapterConfig. Values are
 * produced either by filling the nested Builder and calling build(), or by the nested adapter,
 * which reads tags from a ProtoReader into a Builder and then builds it. Encoding runs the other
 * way: every field is written under its tag, then any unknown fields kept during decoding are
 * written back. The Android Parcelable creator is built from the same adapter. Equality and
 * hashing cover all fields plus the kept unknown bytes.
 */
package com.quatatix.vivatb.models;

import android.os.Parcelable;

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
import java.util.Map;

/**
 * Field values are fixed at construction; changes go through newBuilder(), which copies them into
 * a mutable Builder, and build(), which makes a new instance.
 */
public final class MediationChannel extends AndroidMessage<MediationChannel, MediationChannel.Builder> {
  /**
   * Single shared adapter instance used for encoding, decoding, size computation and redaction,
   * and handed to the superclass by every constructor.
   */
  public static final ProtoAdapter<MediationChannel> ADAPTER = new ProtoAdapter_MediationChannel();

  private static final long serialVersionUID = 0L;

  /**
   * Parcel support reuses ADAPTER, so what goes through a Parcel is governed by the same tag
   * layout as the wire encoding.
   */
  public static final Parcelable.Creator<MediationChannel> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are what a fresh Builder starts from, so a message built or decoded without a
   * field gets 0, an empty string or false rather than null. A message made directly through a
   * constructor keeps whatever nulls it is given.
   */
  public static final Integer DEFAULT_CHANNEL_ID = 0;

  public static final String DEFAULT_NAME = "";

  public static final Integer DEFAULT_AD_EXPIRE_TIME = 0;

  public static final Boolean DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK = false;

  public static final Boolean DEFAULT_IS_CUSTOM = false;

  public static final String DEFAULT_AD_INIT_CLASS = "";

  public static final String DEFAULT_AD_CLASS = "";

  public static final Integer DEFAULT_FILL_TYPE = 0;

  public static final String DEFAULT_CUR = "";

  public static final Integer DEFAULT_RATIO = 0;

  public static final String DEFAULT_MODULE_NAME = "";

  public static final Boolean DEFAULT_ENABLE_CLICK_AUTO_CLOSE = false;

  public static final Integer DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER = 0;

  public static final Integer DEFAULT_IS_READY = 0;

  public static final Boolean DEFAULT_IS_SAAS_ADX = false;

  /**
   * UINT32 is read into a signed Integer, so wire values above 2147483647 show up here as negative
   * numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer channel_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer ad_expire_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_extra_close_callback;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_custom;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ad_init_class;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ad_class;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer fill_type;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cur;

  /**
   * INT32, unlike the UINT32 fields, keeps negative values meaningful; a negative value takes the
   * full ten-byte varint on the wire.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer ratio;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String module_name;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_click_auto_close;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer countdown_auto_close_timer;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer is_ready;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_saas_adx;

  /**
   * Map fields have no null check in equals, hashCode or toString, so they must never be null; the
   * Builder starts them as empty maps.
   */
  @WireField(
      tag = 16,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> saas_options;

  /**
   * Nested message, encoded and decoded through AdapterConfig.ADAPTER and the only field whose
   * content redact() processes further.
   */
  @WireField(
      tag = 17,
      adapter = "com.windmill.sdk.models.AdapterConfig#ADAPTER"
  )
  public final AdapterConfig adapter_config;

  @WireField(
      tag = 18,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> options;

  /**
   * Convenience form for callers with no unknown fields to carry; it forwards ByteString.EMPTY.
   */
  public MediationChannel(Integer channel_id, String name, Integer ad_expire_time,
      Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class,
      Integer fill_type, String cur, Integer ratio, String module_name,
      Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready,
      Boolean is_saas_adx, Map<String, String> saas_options, AdapterConfig adapter_config,
      Map<String, String> options) {
    this(channel_id, name, ad_expire_time, enable_extra_close_callback, is_custom, ad_init_class, ad_class, fill_type, cur, ratio, module_name, enable_click_auto_close, countdown_auto_close_timer, is_ready, is_saas_adx, saas_options, adapter_config, options, ByteString.EMPTY);
  }

  /**
   * Every field constructor funnels through here, including build(), so this is where the map
   * copies are made.
   */
  public MediationChannel(Integer channel_id, String name, Integer ad_expire_time,
      Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class,
      Integer fill_type, String cur, Integer ratio, String module_name,
      Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready,
      Boolean is_saas_adx, Map<String, String> saas_options, AdapterConfig adapter_config,
      Map<String, String> options, ByteString unknownFields) {
    // Must run first: the superclass stores the adapter and the unknown bytes that
    // unknownFields(), equals and encode read later.
    super(ADAPTER, unknownFields);
    this.channel_id = channel_id;
    this.name = name;
    this.ad_expire_time = ad_expire_time;
    this.enable_extra_close_callback = enable_extra_close_callback;
    this.is_custom = is_custom;
    this.ad_init_class = ad_init_class;
    this.ad_class = ad_class;
    this.fill_type = fill_type;
    this.cur = cur;
    this.ratio = ratio;
    this.module_name = module_name;
    this.enable_click_auto_close = enable_click_auto_close;
    this.countdown_auto_close_timer = countdown_auto_close_timer;
    this.is_ready = is_ready;
    this.is_saas_adx = is_saas_adx;
    // The map is copied into an unmodifiable map, so later edits to the caller's map, such as a
    // Builder's, do not leak into this message.
    this.saas_options = Internal.immutableCopyOf("saas_options", saas_options);
    this.adapter_config = adapter_config;
    this.options = Internal.immutableCopyOf("options", options);
  }

  /**
   * Returns a Builder preloaded with this message's values, the usual way to derive a changed
   * copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.channel_id = channel_id;
    builder.name = name;
    builder.ad_expire_time = ad_expire_time;
    builder.enable_extra_close_callback = enable_extra_close_callback;
    builder.is_custom = is_custom;
    builder.ad_init_class = ad_init_class;
    builder.ad_class = ad_class;
    builder.fill_type = fill_type;
    builder.cur = cur;
    builder.ratio = ratio;
    builder.module_name = module_name;
    builder.enable_click_auto_close = enable_click_auto_close;
    builder.countdown_auto_close_timer = countdown_auto_close_timer;
    builder.is_ready = is_ready;
    builder.is_saas_adx = is_saas_adx;
    // A mutable copy is needed because the message's own maps are unmodifiable; without it, putAll
    // on builder.saas_options would throw and edits would touch shared state.
    builder.saas_options = Internal.copyOf("saas_options", saas_options);
    builder.adapter_config = adapter_config;
    builder.options = Internal.copyOf("options", options);
    // Carries unknown fields over, so a decode, modify, encode cycle keeps data from tags this
    // class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only if every field and the kept unknown bytes match; a message with an
   * unknown field never equals one decoded without it.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MediationChannel)) return false;
    MediationChannel o = (MediationChannel) other;
    // Internal.equals treats two nulls as equal, which matters for messages built directly with
    // null fields; the maps are compared with their own equals because they are never null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(channel_id, o.channel_id)
        && Internal.equals(name, o.name)
        && Internal.equals(ad_expire_time, o.ad_expire_time)
        && Internal.equals(enable_extra_close_callback, o.enable_extra_close_callback)
        && Internal.equals(is_custom, o.is_custom)
        && Internal.equals(ad_init_class, o.ad_init_class)
        && Internal.equals(ad_class, o.ad_class)
        && Internal.equals(fill_type, o.fill_type)
        && Internal.equals(cur, o.cur)
        && Internal.equals(ratio, o.ratio)
        && Internal.equals(module_name, o.module_name)
        && Internal.equals(enable_click_auto_close, o.enable_click_auto_close)
        && Internal.equals(countdown_auto_close_timer, o.countdown_auto_close_timer)
        && Internal.equals(is_ready, o.is_ready)
        && Internal.equals(is_saas_adx, o.is_saas_adx)
        && saas_options.equals(o.saas_options)
        && Internal.equals(adapter_config, o.adapter_config)
        && options.equals(o.options);
  }

  /**
   * Result is cached in the inherited hashCode field; safe because every field is final and the
   * maps are unmodifiable.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means not yet computed, so a message whose real hash is 0 is recomputed on each call,
    // which gives the same answer every time.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, null counting as 0. Example:
      // unknown bytes hashing to 0 and channel_id 5 give 0 * 37 + 5 = 5 before name is folded in.
      result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (ad_expire_time != null ? ad_expire_time.hashCode() : 0);
      result = result * 37 + (enable_extra_close_callback != null ? enable_extra_close_callback.hashCode() : 0);
      result = result * 37 + (is_custom != null ? is_custom.hashCode() : 0);
      result = result * 37 + (ad_init_class != null ? ad_init_class.hashCode() : 0);
      result = result * 37 + (ad_class != null ? ad_class.hashCode() : 0);
      result = result * 37 + (fill_type != null ? fill_type.hashCode() : 0);
      result = result * 37 + (cur != null ? cur.hashCode() : 0);
      result = result * 37 + (ratio != null ? ratio.hashCode() : 0);
      result = result * 37 + (module_name != null ? module_name.hashCode() : 0);
      result = result * 37 + (enable_click_auto_close != null ? enable_click_auto_close.hashCode() : 0);
      result = result * 37 + (countdown_auto_close_timer != null ? countdown_auto_close_timer.hashCode() : 0);
      result = result * 37 + (is_ready != null ? is_ready.hashCode() : 0);
      result = result * 37 + (is_saas_adx != null ? is_saas_adx.hashCode() : 0);
      result = result * 37 + saas_options.hashCode();
      result = result * 37 + (adapter_config != null ? adapter_config.hashCode() : 0);
      result = result * 37 + options.hashCode();
      // Written back only after the full value is ready, so a concurrent reader sees either 0 or
      // the finished hash.
      hashCode = result;
    }
    return result;
  }

  /**
   * Only non-null scalars and non-empty maps are listed, so default-free output stays short.
   */
  @Override
  public String toString() {
    // Each part is written with a leading comma and space; the replace at the end swaps the first
    // two characters for the class name and brace.
    StringBuilder builder = new StringBuilder();
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (name != null) builder.append(", name=").append(name);
    if (ad_expire_time != null) builder.append(", ad_expire_time=").append(ad_expire_time);
    if (enable_extra_close_callback != null) builder.append(", enable_extra_close_callback=").append(enable_extra_close_callback);
    if (is_custom != null) builder.append(", is_custom=").append(is_custom);
    if (ad_init_class != null) builder.append(", ad_init_class=").append(ad_init_class);
    if (ad_class != null) builder.append(", ad_class=").append(ad_class);
    if (fill_type != null) builder.append(", fill_type=").append(fill_type);
    if (cur != null) builder.append(", cur=").append(cur);
    if (ratio != null) builder.append(", ratio=").append(ratio);
    if (module_name != null) builder.append(", module_name=").append(module_name);
    if (enable_click_auto_close != null) builder.append(", enable_click_auto_close=").append(enable_click_auto_close);
    if (countdown_auto_close_timer != null) builder.append(", countdown_auto_close_timer=").append(countdown_auto_close_timer);
    if (is_ready != null) builder.append(", is_ready=").append(is_ready);
    if (is_saas_adx != null) builder.append(", is_saas_adx=").append(is_saas_adx);
    if (!saas_options.isEmpty()) builder.append(", saas_options=").append(saas_options);
    if (adapter_config != null) builder.append(", adapter_config=").append(adapter_config);
    if (!options.isEmpty()) builder.append(", options=").append(options);
    // Example: only channel_id 5 set gives ", channel_id=5", which becomes
    // "MediationChannel{channel_id=5}". With nothing set the buffer is empty, replace clamps its
    // end to length 0 and the result is "MediationChannel{}".
    return builder.replace(0, 2, "MediationChannel{").append('}').toString();
  }

  /**
   * Converts between MediationChannel and protobuf bytes; encodedSize and encode must agree on
   * tags and types, or a length prefix written for an enclosing message would not match the bytes
   * written.
   */
  public static final class ProtoAdapter_MediationChannel extends ProtoAdapter<MediationChannel> {
    /**
     * Map adapters treat each map field as repeated key/value entries under a single tag; they are
     * instance fields because both the size and the write paths need the same adapter.
     */
    private final ProtoAdapter<Map<String, String>> saas_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    private final ProtoAdapter<Map<String, String>> options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_MediationChannel() {
      // LENGTH_DELIMITED means that when this message is nested in another, it is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, MediationChannel.class);
    }

    /**
     * Sums the tagged size of every field plus the raw unknown bytes; null scalars contribute
     * nothing, matching encode, which skips them.
     */
    @Override
    public int encodedSize(MediationChannel value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ad_expire_time)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_extra_close_callback)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_custom)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ad_init_class)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ad_class)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.fill_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.cur)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.ratio)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.module_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.enable_click_auto_close)
          + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.countdown_auto_close_timer)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.is_ready)
          + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.is_saas_adx)
          + saas_options.encodedSizeWithTag(16, value.saas_options)
          + AdapterConfig.ADAPTER.encodedSizeWithTag(17, value.adapter_config)
          + options.encodedSizeWithTag(18, value.options)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in tag order 1 to 18, skipping nulls, and ends with the unknown bytes copied
     * verbatim, so they keep their original tags.
     */
    @Override
    public void encode(ProtoWriter writer, MediationChannel value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ad_expire_time);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_extra_close_callback);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_custom);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ad_init_class);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ad_class);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.fill_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.cur);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.ratio);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.module_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enable_click_auto_close);
      ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.countdown_auto_close_timer);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.is_ready);
      ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.is_saas_adx);
      // Each map entry is written as its own tagged entry, so an empty map writes nothing for tag
      // 16.
      saas_options.encodeWithTag(writer, 16, value.saas_options);
      AdapterConfig.ADAPTER.encodeWithTag(writer, 17, value.adapter_config);
      options.encodeWithTag(writer, 18, value.options);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until the end of this message; a tag seen more than once overwrites the earlier
     * scalar value, while map entries accumulate.
     */
    @Override
    public MediationChannel decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage so the reader can check it
      // stopped exactly at this message's end.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.channel_id(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ad_expire_time(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.enable_extra_close_callback(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.is_custom(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.ad_init_class(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.ad_class(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.fill_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 9: builder.cur(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.ratio(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.module_name(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.enable_click_auto_close(ProtoAdapter.BOOL.decode(reader)); break;
          case 13: builder.countdown_auto_close_timer(ProtoAdapter.UINT32.decode(reader)); break;
          case 14: builder.is_ready(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.is_saas_adx(ProtoAdapter.BOOL.decode(reader)); break;
          // Each entry decodes to a small map that is merged in; a repeated key keeps the value
          // read last.
          case 16: builder.saas_options.putAll(saas_options.decode(reader)); break;
          case 17: builder.adapter_config(AdapterConfig.ADAPTER.decode(reader)); break;
          case 18: builder.options.putAll(options.decode(reader)); break;
          // Tags this class does not know are read in their raw wire form and stored on the
          // Builder, so encode can write them back unchanged.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must follow the loop and come before build(); it pops the nesting state that beginMessage
      // pushed.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Produces a copy fit for logging: the nested AdapterConfig goes through its own redaction and
     * unknown fields are dropped, while the other fields of this message are kept as is.
     */
    @Override
    public MediationChannel redact(MediationChannel value) {
      Builder builder = value.newBuilder();
      // Null check needed because a message made through the constructor may have no
      // AdapterConfig.
      if (builder.adapter_config != null) builder.adapter_config = AdapterConfig.ADAPTER.redact(builder.adapter_config);
      // Dropped because unknown fields cannot be inspected, so there is no way to tell which of
      // them would need redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable collector used by both callers and decode(); fields are public so redact() and
   * decode() can set them directly.
   */
  public static final class Builder extends Message.Builder<MediationChannel, Builder> {
    public Integer channel_id;

    public String name;

    public Integer ad_expire_time;

    public Boolean enable_extra_close_callback;

    public Boolean is_custom;

    public String ad_init_class;

    public String ad_class;

    public Integer fill_type;

    public String cur;

    public Integer ratio;

    public String module_name;

    public Boolean enable_click_auto_close;

    public Integer countdown_auto_close_timer;

    public Integer is_ready;

    public Boolean is_saas_adx;

    public Map<String, String> saas_options;

    public AdapterConfig adapter_config;

    public Map<String, String> options;

    /**
     * Scalars start at the DEFAULT_ constants and maps start empty, so build() on a fresh Builder
     * yields a message with no nulls except adapter_config.
     */
    public Builder() {
      channel_id = DEFAULT_CHANNEL_ID;
      name = DEFAULT_NAME;
      ad_expire_time = DEFAULT_AD_EXPIRE_TIME;
      enable_extra_close_callback = DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK;
      is_ready = DEFAULT_IS_READY;
      is_custom = DEFAULT_IS_CUSTOM;
      ad_init_class = DEFAULT_AD_INIT_CLASS;
      ad_class = DEFAULT_AD_CLASS;
      fill_type = DEFAULT_FILL_TYPE;
      cur = DEFAULT_CUR;
      ratio = DEFAULT_RATIO;
      module_name = DEFAULT_MODULE_NAME;
      enable_click_auto_close = DEFAULT_ENABLE_CLICK_AUTO_CLOSE;
      countdown_auto_close_timer = DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER;
      is_saas_adx = DEFAULT_IS_SAAS_ADX;
      // Mutable maps are required because decode() adds entries with putAll.
      saas_options = Internal.newMutableMap();
      options = Internal.newMutableMap();
    }

    /**
     * Each setter returns this for chaining and accepts null, which build() passes through to the
     * message.
     */
    public Builder channel_id(Integer channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder ad_expire_time(Integer ad_expire_time) {
      this.ad_expire_time = ad_expire_time;
      return this;
    }

    public Builder enable_extra_close_callback(Boolean enable_extra_close_callback) {
      this.enable_extra_close_callback = enable_extra_close_callback;
      return this;
    }

    public Builder is_custom(Boolean is_custom) {
      this.is_custom = is_custom;
      return this;
    }

    public Builder ad_init_class(String ad_init_class) {
      this.ad_init_class = ad_init_class;
      return this;
    }

    public Builder ad_class(String ad_class) {
      this.ad_class = ad_class;
      return this;
    }

    public Builder fill_type(Integer fill_type) {
      this.fill_type = fill_type;
      return this;
    }

    public Builder cur(String cur) {
      this.cur = cur;
      return this;
    }

    public Builder ratio(Integer ratio) {
      this.ratio = ratio;
      return this;
    }

    public Builder module_name(String module_name) {
      this.module_name = module_name;
      return this;
    }

    public Builder enable_click_auto_close(Boolean enable_click_auto_close) {
      this.enable_click_auto_close = enable_click_auto_close;
      return this;
    }

    public Builder countdown_auto_close_timer(Integer countdown_auto_close_timer) {
      this.countdown_auto_close_timer = countdown_auto_close_timer;
      return this;
    }

    public Builder is_ready(Integer is_ready) {
      this.is_ready = is_ready;
      return this;
    }

    public Builder is_saas_adx(Boolean is_saas_adx) {
      this.is_saas_adx = is_saas_adx;
      return this;
    }

    /**
     * Null keys or values are rejected here; the map is kept by reference until build(), so edits
     * to it before build() still count, while edits after it do not.
     */
    public Builder saas_options(Map<String, String> saas_options) {
      Internal.checkElementsNotNull(saas_options);
      this.saas_options = saas_options;
      return this;
    }

    public Builder adapter_config(AdapterConfig adapter_config) {
      this.adapter_config = adapter_config;
      return this;
    }

    /**
     * Same rule as saas_options: no null entries, and the map is held by reference until build()
     * copies it.
     */
    public Builder options(Map<String, String> options) {
      Internal.checkElementsNotNull(options);
      this.options = options;
      return this;
    }

    /**
     * Creates a new message each call, so one Builder can build several independent messages;
     * buildUnknownFields() supplies the unknown bytes gathered during decode or copied from
     * newBuilder().
     */
    @Override
    public MediationChannel build() {
      return new MediationChannel(channel_id, name, ad_expire_time, enable_extra_close_callback, is_custom, ad_init_class, ad_class, fill_type, cur, ratio, module_name, enable_click_auto_close, countdown_auto_close_timer, is_ready, is_saas_adx, saas_options, adapter_config, options, buildUnknownFields());
    }
  }
}
