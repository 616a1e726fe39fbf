/*
 * Defines a protocol-buffer message of ten optional numeric and boolean settings, built on the
 * Wire runtime, that can also travel through an Android Parcel. Instances are immutable and are
 * made either through the constructors or through the nested Builder, which starts every field at
 * its DEFAULT_ value. The nested adapter turns an instance into bytes and back: encoding writes
 * tags 1 to 10 in order and then appends any unrecognised bytes, while decoding fills a fresh
 * Builder tag by tag. Any tag it does not know is kept as an unknown field, so a message read and
 * written again keeps those bytes.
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

public final class Android extends AndroidMessage<Android, Android.Builder> {
  /**
   * Serialisation entry point used by the base class, the Parcel creator and callers that encode
   * or decode this message.
   */
  public static final ProtoAdapter<Android> ADAPTER = new ProtoAdapter_Android();

  /**
   * Static fields initialise in textual order, so this line must stay below ADAPTER or newCreator
   * would be handed null.
   */
  public static final Parcelable.Creator<Android> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they are given, including null.
   */
  public static final Integer DEFAULT_REPORT_LOG = 0;

  public static final Integer DEFAULT_DISABLE_UP_OAID = 0;

  public static final Boolean DEFAULT_ENABLE_PERMISSION = false;

  public static final Boolean DEFAULT_ENABLE_REPORT_CRASH = false;

  public static final Boolean DEFAULT_OAID_API_IS_DISABLE = false;

  public static final Boolean DEFAULT_DISABLE_BOOT_MARK = false;

  public static final Boolean DEFAULT_ENABLE_REWARD_NDK = false;

  public static final Boolean DEFAULT_ENABLE_NDK_CRASH = false;

  /**
   * With this default, tag 9 costs 3 bytes on the wire: one key byte, since (9 << 3) = 72 is below
   * 128, plus two varint bytes, since 2000 lies between 128 and 16383.
   */
  public static final Integer DEFAULT_INIT_SYNC_TIMEOUT = 2000;

  public static final Integer DEFAULT_GM_PRICE_PERCENT = 0;

  /**
   * Encoded as uint32, so a negative Java Integer is written as its unsigned 32-bit value and
   * reads back as the same negative int.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer report_log;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer disable_up_oaid;

  /**
   * A null Boolean here means the field is absent; encoding writes nothing for it and a
   * Builder-based decode fills in false.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_permission;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_report_crash;

  /**
   * 是否禁用oaid相关功能
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean oaid_api_is_disable;

  /**
   * 是否禁用标记boot id的功能
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean disable_boot_mark;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean enable_reward_ndk;

  /**
   * 是否启用ndk崩溃捕捉
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean enable_ndk_crash;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer init_sync_timeout;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer gm_price_percent;

  /**
   * Convenience form for callers with no unrecognised tags to carry; it passes an empty ByteString
   * as the unknown fields.
   */
  public Android(Integer report_log, Integer disable_up_oaid, Boolean enable_permission,
      Boolean enable_report_crash, Boolean oaid_api_is_disable, Boolean disable_boot_mark,
      Boolean enable_reward_ndk, Boolean enable_ndk_crash, Integer init_sync_timeout,
      Integer gm_price_percent) {
    this(report_log, disable_up_oaid, enable_permission, enable_report_crash, oaid_api_is_disable, disable_boot_mark, enable_reward_ndk, enable_ndk_crash, init_sync_timeout, gm_price_percent, ByteString.EMPTY);
  }

  public Android(Integer report_log, Integer disable_up_oaid, Boolean enable_permission,
      Boolean enable_report_crash, Boolean oaid_api_is_disable, Boolean disable_boot_mark,
      Boolean enable_reward_ndk, Boolean enable_ndk_crash, Integer init_sync_timeout,
      Integer gm_price_percent, ByteString unknownFields) {
    // The base class must receive the adapter and the unknown bytes before the fields are set,
    // since it serves unknownFields() to equals, hashCode, encoding and newBuilder.
    super(ADAPTER, unknownFields);
    this.report_log = report_log;
    this.disable_up_oaid = disable_up_oaid;
    this.enable_permission = enable_permission;
    this.enable_report_crash = enable_report_crash;
    this.oaid_api_is_disable = oaid_api_is_disable;
    this.disable_boot_mark = disable_boot_mark;
    this.enable_reward_ndk = enable_reward_ndk;
    this.enable_ndk_crash = enable_ndk_crash;
    this.init_sync_timeout = init_sync_timeout;
    this.gm_price_percent = gm_price_percent;
  }

  @Override
  public Builder newBuilder() {
    // The Builder constructor first sets the defaults, and each of the next assignments then
    // overwrites one, so a null field here stays null in the copy instead of turning back into its
    // default.
    Builder builder = new Builder();
    builder.report_log = report_log;
    builder.disable_up_oaid = disable_up_oaid;
    builder.enable_permission = enable_permission;
    builder.enable_report_crash = enable_report_crash;
    builder.oaid_api_is_disable = oaid_api_is_disable;
    builder.disable_boot_mark = disable_boot_mark;
    builder.enable_reward_ndk = enable_reward_ndk;
    builder.enable_ndk_crash = enable_ndk_crash;
    builder.init_sync_timeout = init_sync_timeout;
    builder.gm_price_percent = gm_price_percent;
    // Carrying the unknown bytes across lets newBuilder().build() produce a message equal to this
    // one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Android)) return false;
    Android o = (Android) other;
    // Unknown fields take part in equality, so two messages with the same ten values but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(report_log, o.report_log)
        && Internal.equals(disable_up_oaid, o.disable_up_oaid)
        && Internal.equals(enable_permission, o.enable_permission)
        && Internal.equals(enable_report_crash, o.enable_report_crash)
        && Internal.equals(oaid_api_is_disable, o.oaid_api_is_disable)
        && Internal.equals(disable_boot_mark, o.disable_boot_mark)
        && Internal.equals(enable_reward_ndk, o.enable_reward_ndk)
        && Internal.equals(enable_ndk_crash, o.enable_ndk_crash)
        && Internal.equals(init_sync_timeout, o.init_sync_timeout)
        && Internal.equals(gm_price_percent, o.gm_price_percent);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value held by the base message; zero means not yet computed, so a
    // message whose hash really comes to zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds one field's hash, with null counting
      // as 0, so the same values in a different field order give a different hash.
      result = result * 37 + (report_log != null ? report_log.hashCode() : 0);
      result = result * 37 + (disable_up_oaid != null ? disable_up_oaid.hashCode() : 0);
      result = result * 37 + (enable_permission != null ? enable_permission.hashCode() : 0);
      result = result * 37 + (enable_report_crash != null ? enable_report_crash.hashCode() : 0);
      result = result * 37 + (oaid_api_is_disable != null ? oaid_api_is_disable.hashCode() : 0);
      result = result * 37 + (disable_boot_mark != null ? disable_boot_mark.hashCode() : 0);
      result = result * 37 + (enable_reward_ndk != null ? enable_reward_ndk.hashCode() : 0);
      result = result * 37 + (enable_ndk_crash != null ? enable_ndk_crash.hashCode() : 0);
      result = result * 37 + (init_sync_timeout != null ? init_sync_timeout.hashCode() : 0);
      result = result * 37 + (gm_price_percent != null ? gm_price_percent.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every entry starts with the two-character separator ", " and null fields are left out, so
    // the text lists only the fields that are set.
    if (report_log != null) builder.append(", report_log=").append(report_log);
    if (disable_up_oaid != null) builder.append(", disable_up_oaid=").append(disable_up_oaid);
    if (enable_permission != null) builder.append(", enable_permission=").append(enable_permission);
    if (enable_report_crash != null) builder.append(", enable_report_crash=").append(enable_report_crash);
    if (oaid_api_is_disable != null) builder.append(", oaid_api_is_disable=").append(oaid_api_is_disable);
    if (disable_boot_mark != null) builder.append(", disable_boot_mark=").append(disable_boot_mark);
    // The range 0 to 2 passed here covers the separator at the front of the first entry, with the
    // class-name header and the closing brace given as the other arguments.
    return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "Android{", '}');
  }

  /**
   * Mutable, chainable holder of field values; build() copies the current values, so one Builder
   * can be changed and built again.
   */
  public static final class Builder extends Message.Builder<Android, Builder> {
    public Integer report_log;

    public Integer disable_up_oaid;

    public Boolean enable_permission;

    public Boolean enable_report_crash;

    public Boolean oaid_api_is_disable;

    public Boolean disable_boot_mark;

    public Boolean enable_reward_ndk;

    public Boolean enable_ndk_crash;

    public Integer init_sync_timeout;

    public Integer gm_price_percent;

    /**
     * Every field starts at its DEFAULT_ value, so a Builder that is never changed, or a decode of
     * an empty payload, gives 0, false and an init_sync_timeout of 2000 rather than nulls.
     */
    public Builder() {
      this.report_log = DEFAULT_REPORT_LOG;
      this.disable_up_oaid = DEFAULT_DISABLE_UP_OAID;
      this.enable_permission = DEFAULT_ENABLE_PERMISSION;
      this.enable_report_crash = DEFAULT_ENABLE_REPORT_CRASH;
      this.oaid_api_is_disable = DEFAULT_OAID_API_IS_DISABLE;
      this.disable_boot_mark = DEFAULT_DISABLE_BOOT_MARK;
      this.enable_reward_ndk = DEFAULT_ENABLE_REWARD_NDK;
      this.enable_ndk_crash = DEFAULT_ENABLE_NDK_CRASH;
      this.init_sync_timeout = DEFAULT_INIT_SYNC_TIMEOUT;
      this.gm_price_percent = DEFAULT_GM_PRICE_PERCENT;
    }

    /**
     * Setters accept null, which clears the field so that encoding skips its tag.
     */
    public Builder report_log(Integer report_log) {
      this.report_log = report_log;
      return this;
    }

    public Builder disable_up_oaid(Integer disable_up_oaid) {
      this.disable_up_oaid = disable_up_oaid;
      return this;
    }

    public Builder enable_permission(Boolean enable_permission) {
      this.enable_permission = enable_permission;
      return this;
    }

    public Builder enable_report_crash(Boolean enable_report_crash) {
      this.enable_report_crash = enable_report_crash;
      return this;
    }

    /**
     * 是否禁用oaid相关功能
     */
    public Builder oaid_api_is_disable(Boolean oaid_api_is_disable) {
      this.oaid_api_is_disable = oaid_api_is_disable;
      return this;
    }

    /**
     * 是否禁用标记boot id的功能
     */
    public Builder disable_boot_mark(Boolean disable_boot_mark) {
      this.disable_boot_mark = disable_boot_mark;
      return this;
    }

    public Builder enable_reward_ndk(Boolean enable_reward_ndk) {
      this.enable_reward_ndk = enable_reward_ndk;
      return this;
    }

    /**
     * 是否启用ndk崩溃捕捉
     */
    public Builder enable_ndk_crash(Boolean enable_ndk_crash) {
      this.enable_ndk_crash = enable_ndk_crash;
      return this;
    }

    public Builder init_sync_timeout(Integer init_sync_timeout) {
      this.init_sync_timeout = init_sync_timeout;
      return this;
    }

    public Builder gm_price_percent(Integer gm_price_percent) {
      this.gm_price_percent = gm_price_percent;
      return this;
    }

    @Override
    public Android build() {
      // buildUnknownFields collects what addUnknownFields and addUnknownField gathered, including
      // fields skipped during decode.
      return new Android(report_log, disable_up_oaid, enable_permission, enable_report_crash, oaid_api_is_disable, disable_boot_mark, enable_reward_ndk, enable_ndk_crash, init_sync_timeout, gm_price_percent, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_Android extends ProtoAdapter<Android> {
    public ProtoAdapter_Android() {
      // LENGTH_DELIMITED means that, when nested inside another message, this message is written
      // as a length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, Android.class);
    }

    @Override
    public int encodedSize(Android value) {
      // The size must match exactly what encode writes. For example, with only init_sync_timeout
      // set to 2000 and every other field null, the total is 3, the size worked out at
      // DEFAULT_INIT_SYNC_TIMEOUT, plus 0 for each null field and 0 for empty unknown fields.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.report_log)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.disable_up_oaid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_permission)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_report_crash)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.oaid_api_is_disable)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.disable_boot_mark)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enable_reward_ndk)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.enable_ndk_crash)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.init_sync_timeout)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.gm_price_percent)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Android value) throws IOException {
      // Known fields go out in ascending tag order; each adapter writes nothing for a null value,
      // matching the zero size counted in encodedSize.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.report_log);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.disable_up_oaid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_permission);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_report_crash);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.oaid_api_is_disable);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.disable_boot_mark);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enable_reward_ndk);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enable_ndk_crash);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.init_sync_timeout);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.gm_price_percent);
      // Unknown fields are stored already encoded, so they are appended as raw bytes after the
      // known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Android decode(ProtoReader reader) throws IOException {
      // Decoding into a defaulted Builder means an absent tag comes back as its default value, not
      // null, unlike an instance built directly with a null argument.
      Builder builder = new Builder();
      // The token marks where this message's bytes end and must be handed back to endMessage after
      // the loop.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value overwrites the earlier one through the setter.
          case 1: builder.report_log(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.disable_up_oaid(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.enable_permission(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.enable_report_crash(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.oaid_api_is_disable(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.disable_boot_mark(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.enable_reward_ndk(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.enable_ndk_crash(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.init_sync_timeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.gm_price_percent(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and kept as-is,
            // so newer senders' fields are not dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public Android redact(Android value) {
      // No field here is marked for redaction, so redacting only strips the unknown fields and
      // keeps all ten values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
