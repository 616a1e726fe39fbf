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
 * The SDK config served by /w/config: common settings (tag 1), Android settings (tag 2) and the
 * ad networks' app ids and keys by channel id (tag 3).
 */
public final class SdkConfig extends AndroidMessage<SdkConfig, SdkConfig.Builder> {
  public static final ProtoAdapter<SdkConfig> ADAPTER = new ProtoAdapter_SdkConfig();

  /**
   * Parceling goes through ADAPTER, so a parcel carries the encoded message.
   */
  public static final Parcelable.Creator<SdkConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.quatatix.vivatb.models.Common#ADAPTER"
  )
  public final Common common_config;

  @WireField(
      tag = 2,
      adapter = "com.quatatix.vivatb.models.Android#ADAPTER"
  )
  public final Android android_config;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#UINT32",
      adapter = "com.quatatix.vivatb.models.ChannelConfig#ADAPTER"
  )
  public final Map<Integer, ChannelConfig> channel_configs;

  public SdkConfig(Common common_config, Android android_config, Map<Integer, ChannelConfig> channel_configs) {
    this(common_config, android_config, channel_configs, ByteString.EMPTY);
  }

  public SdkConfig(Common common_config, Android android_config, Map<Integer, ChannelConfig> channel_configs,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.common_config = common_config;
    this.android_config = android_config;
    // The copy cannot be modified and is never null, which equals, hashCode and toString rely on
    // by using channel_configs without a null check.
    this.channel_configs = Internal.immutableCopyOf("channel_configs", channel_configs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.common_config = common_config;
    builder.android_config = android_config;
    // A mutable copy, so edits on the builder never reach this message.
    builder.channel_configs = Internal.copyOf("channel_configs", channel_configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkConfig)) return false;
    SdkConfig o = (SdkConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(common_config, o.common_config)
        && Internal.equals(android_config, o.android_config)
        && channel_configs.equals(o.channel_configs);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, which holds because every field is final; 0 means
    // not yet computed, so a hash that is really 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Example: with both messages null and an empty map, the result is u * 37 * 37 * 37 = u *
      // 50653, where u is the unknown fields' hash.
      result = result * 37 + (common_config != null ? common_config.hashCode() : 0);
      result = result * 37 + (android_config != null ? android_config.hashCode() : 0);
      result = result * 37 + channel_configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (common_config != null) builder.append(", common_config=").append(common_config);
    if (android_config != null) builder.append(", android_config=").append(android_config);
    if (!channel_configs.isEmpty()) builder.append(", channel_configs=").append(channel_configs);
    // Each field starts with ", ", and the first two characters are swapped for the class name;
    // with no field set the result is "SdkConfig{}".
    return builder.replace(0, 2, "SdkConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SdkConfig, Builder> {
    public Common common_config;

    public Android android_config;

    public Map<Integer, ChannelConfig> channel_configs;

    public Builder() {
      channel_configs = Internal.newMutableMap();
    }

    public Builder common_config(Common common_config) {
      this.common_config = common_config;
      return this;
    }

    public Builder android_config(Android android_config) {
      this.android_config = android_config;
      return this;
    }

    public Builder channel_configs(Map<Integer, ChannelConfig> channel_configs) {
      // Rejects null keys or values; the map is stored as given and copied only by build.
      Internal.checkElementsNotNull(channel_configs);
      this.channel_configs = channel_configs;
      return this;
    }

    @Override
    public SdkConfig build() {
      return new SdkConfig(common_config, android_config, channel_configs, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_SdkConfig extends ProtoAdapter<SdkConfig> {
    /**
     * Each map entry is encoded with the channel id as a uint32 key.
     */
    private final ProtoAdapter<Map<Integer, ChannelConfig>> channel_configs = ProtoAdapter.newMapAdapter(ProtoAdapter.UINT32, ChannelConfig.ADAPTER);

    public ProtoAdapter_SdkConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkConfig.class);
    }

    @Override
    public int encodedSize(SdkConfig value) {
      // Must count exactly what encode writes, field for field, or length prefixes will not match
      // the bytes.
      return Common.ADAPTER.encodedSizeWithTag(1, value.common_config)
          + Android.ADAPTER.encodedSizeWithTag(2, value.android_config)
          + channel_configs.encodedSizeWithTag(3, value.channel_configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkConfig value) throws IOException {
      Common.ADAPTER.encodeWithTag(writer, 1, value.common_config);
      Android.ADAPTER.encodeWithTag(writer, 2, value.android_config);
      channel_configs.encodeWithTag(writer, 3, value.channel_configs);
      // Unknown fields are written back after the known ones, so tags from a newer schema survive
      // decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 or 2 replaces the earlier value; messages are not merged.
          case 1: builder.common_config(Common.ADAPTER.decode(reader)); break;
          case 2: builder.android_config(Android.ADAPTER.decode(reader)); break;
          // Each tag-3 record carries one entry, so entries add up over the loop; a repeated
          // channel id keeps the last value.
          case 3: builder.channel_configs.putAll(channel_configs.decode(reader)); break;
          default: {
            // Unknown tags are kept in unknownFields, not dropped.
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
    public SdkConfig redact(SdkConfig value) {
      Builder builder = value.newBuilder();
      if (builder.common_config != null) builder.common_config = Common.ADAPTER.redact(builder.common_config);
      if (builder.android_config != null) builder.android_config = Android.ADAPTER.redact(builder.android_config);
      // Redacts each ChannelConfig in the builder's map; unknown fields are cleared because their
      // content is not known.
      Internal.redactElements(builder.channel_configs, ChannelConfig.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
