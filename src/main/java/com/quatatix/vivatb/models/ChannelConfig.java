/*
 * Defines an immutable protobuf message carrying a repeat-initialization flag and a channel app id
 * and key, built through a nested Builder and serialized by a nested ProtoAdapter. Callers fill a
 * Builder and call build(); ADAPTER decodes bytes by feeding each tag into a fresh Builder, and
 * encodes fields 1 to 3 followed by any preserved unknown bytes. CREATOR makes instances
 * Parcelable by routing them through ADAPTER. Unrecognized fields survive decode, newBuilder,
 * equality and re-encoding, and the hash is cached after its first computation.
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

public final class ChannelConfig extends AndroidMessage<ChannelConfig, ChannelConfig.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because static fields initialize in order and CREATOR
   * reads ADAPTER; swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<ChannelConfig> ADAPTER = new ProtoAdapter_ChannelConfig();

  public static final Parcelable.Creator<ChannelConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies this default; calling a constructor directly with null leaves the
   * field null.
   */
  public static final Boolean DEFAULT_IS_SUPPORT_REPEAT_INIT = false;

  public static final String DEFAULT_CHANNEL_APPID = "";

  public static final String DEFAULT_CHANNEL_APPKEY = "";

  /** 是否支持重复初始化 */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_support_repeat_init;

  /** Channel应用id */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel_appId;

  /** Channel应用key */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String channel_appkey;

  public ChannelConfig(Boolean is_support_repeat_init, String channel_appId,
      String channel_appkey) {
    // Passing ByteString.EMPTY means an instance made this way carries no unknown fields.
    this(is_support_repeat_init, channel_appId, channel_appkey, ByteString.EMPTY);
  }

  public ChannelConfig(Boolean is_support_repeat_init, String channel_appId, String channel_appkey,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.is_support_repeat_init = is_support_repeat_init;
    this.channel_appId = channel_appId;
    this.channel_appkey = channel_appkey;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.is_support_repeat_init = is_support_repeat_init;
    builder.channel_appId = channel_appId;
    builder.channel_appkey = channel_appkey;
    // Copying the unknown fields lets a rebuilt message re-encode tags that decode did not
    // recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ChannelConfig)) return false;
    ChannelConfig o = (ChannelConfig) other;
    // Unknown fields take part in equality, so two messages with the same three values but
    // different unrecognized bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(is_support_repeat_init, o.is_support_repeat_init)
        && Internal.equals(channel_appId, o.channel_appId)
        && Internal.equals(channel_appkey, o.channel_appkey);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode cache uses 0 to mean not yet computed, so a hash that really is 0
    // gets recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0 before the running result is multiplied by 37 for the next
      // field.
      result = result * 37 + (is_support_repeat_init != null ? is_support_repeat_init.hashCode() : 0);
      result = result * 37 + (channel_appId != null ? channel_appId.hashCode() : 0);
      result = result * 37 + (channel_appkey != null ? channel_appkey.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are omitted, and every appended piece starts with ", ".
    if (is_support_repeat_init != null) builder.append(", is_support_repeat_init=").append(is_support_repeat_init);
    if (channel_appId != null) builder.append(", channel_appId=").append(channel_appId);
    if (channel_appkey != null) builder.append(", channel_appkey=").append(channel_appkey);
    // Replaces the leading ", " with the class prefix and closes with '}'
    return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "ChannelConfig{", '}');
  }

  public static final class Builder extends Message.Builder<ChannelConfig, Builder> {
    /**
     * A new Builder starts with the flag false, while both strings start null and are left out of
     * the encoding unless set.
     */
    public Boolean is_support_repeat_init = DEFAULT_IS_SUPPORT_REPEAT_INIT;

    public String channel_appId;

    public String channel_appkey;

    public Builder() {
    }

    /** 是否支持重复初始化 */
    public Builder is_support_repeat_init(Boolean is_support_repeat_init) {
      this.is_support_repeat_init = is_support_repeat_init;
      return this;
    }

    /** Channel应用id */
    public Builder channel_appId(String channel_appId) {
      this.channel_appId = channel_appId;
      return this;
    }

    /** Channel应用key */
    public Builder channel_appkey(String channel_appkey) {
      this.channel_appkey = channel_appkey;
      return this;
    }

    @Override
    public ChannelConfig build() {
      // buildUnknownFields gathers whatever addUnknownField or addUnknownFields recorded,
      // including those copied by newBuilder.
      return new ChannelConfig(is_support_repeat_init, channel_appId, channel_appkey, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_ChannelConfig extends ProtoAdapter<ChannelConfig> {
    public ProtoAdapter_ChannelConfig() {
      // LENGTH_DELIMITED means that, when nested in another message, this one is written as
      // length-prefixed bytes.
      super(FieldEncoding.LENGTH_DELIMITED, ChannelConfig.class);
    }

    @Override
    public int encodedSize(ChannelConfig value) {
      // This total must equal what encode writes; Wire's encodedSizeWithTag gives 0 for a null
      // value, so unset fields add nothing.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_support_repeat_init)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.channel_appId)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.channel_appkey)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ChannelConfig value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_support_repeat_init);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.channel_appId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.channel_appkey);
      // Unknown fields are written back raw after the known tags, keeping their original bytes.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ChannelConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage so reading stays within this
      // message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message ends; when a tag repeats, the later value overwrites
      // the earlier one in the Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.is_support_repeat_init(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.channel_appId(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.channel_appkey(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognized tag is read with the raw adapter for its wire encoding and kept, so
            // a later encode reproduces it.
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
    public ChannelConfig redact(ChannelConfig value) {
      // Redaction drops only the unknown fields; the flag, app id and app key are all carried over
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
