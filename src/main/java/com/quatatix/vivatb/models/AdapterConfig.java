/*
 * Immutable protobuf message, built on the Wire runtime, holding six optional string fields with
 * tags 1 to 6, one per adapter kind. Changes go through newBuilder, the Builder setters and build.
 * The nested ProtoAdapter encodes and decodes the fields by tag and keeps unrecognised tags in
 * unknownFields, so they survive a decode and encode round trip. The same ADAPTER backs the
 * Parcelable CREATOR, so Android parceling uses the protobuf encoding.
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

public final class AdapterConfig extends AndroidMessage<AdapterConfig, AdapterConfig.Builder> {
  /**
   * ADAPTER must be declared before CREATOR: static fields initialise in textual order, so moving
   * CREATOR above it would pass null to newCreator.
   */
  public static final ProtoAdapter<AdapterConfig> ADAPTER = new ProtoAdapter_AdapterConfig();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<AdapterConfig> CREATOR = newCreator(ADAPTER);

  /**
   * Message fields are nullable; an unset field stays null and is neither encoded nor printed,
   * rather than taking these empty defaults.
   */
  public static final String DEFAULT_CONFIG_ADAPTER = "";

  public static final String DEFAULT_RV_ADAPTER = "";

  public static final String DEFAULT_SPLASH_ADAPTER = "";

  public static final String DEFAULT_INTERSTITIAL_ADAPTER = "";

  public static final String DEFAULT_NATIVE_ADAPTER = "";

  public static final String DEFAULT_BANNER_ADAPTER = "";

  
  /**
   * The tag numbers identify each field on the wire; renumbering one makes data encoded under the
   * old numbers decode into the wrong field or into unknownFields.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String config_adapter;

  
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String rv_adapter;

  
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
  )
  public final String splash_adapter;

  
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String interstitial_adapter;

  
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String native_adapter;

  
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
  )
  public final String banner_adapter;

  /**
   * Convenience form for building in code, starting with no unknown fields.
   */
  public AdapterConfig(String config_adapter, String rv_adapter, String splash_adapter, String interstitial_adapter, String native_adapter, String banner_adapter) {
    this(config_adapter, rv_adapter, splash_adapter, interstitial_adapter, native_adapter, banner_adapter, ByteString.EMPTY);
  }

  public AdapterConfig(String config_adapter, String rv_adapter, String splash_adapter, String interstitial_adapter, String native_adapter, String banner_adapter, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.config_adapter = config_adapter;
    this.rv_adapter = rv_adapter;
    this.splash_adapter = splash_adapter;
    this.interstitial_adapter = interstitial_adapter;
    this.native_adapter = native_adapter;
    this.banner_adapter = banner_adapter;
  }

  /**
   * Copies every field and the unknown fields, so calling build on an unmodified builder yields an
   * object equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.config_adapter = config_adapter;
    builder.rv_adapter = rv_adapter;
    builder.splash_adapter = splash_adapter;
    builder.interstitial_adapter = interstitial_adapter;
    builder.native_adapter = native_adapter;
    builder.banner_adapter = banner_adapter;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two configs with the same six strings but different
   * preserved unknown data are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdapterConfig)) return false;
    AdapterConfig o = (AdapterConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(config_adapter, o.config_adapter)
        && Internal.equals(rv_adapter, o.rv_adapter)
        && Internal.equals(splash_adapter, o.splash_adapter)
        && Internal.equals(interstitial_adapter, o.interstitial_adapter)
        && Internal.equals(native_adapter, o.native_adapter)
        && Internal.equals(banner_adapter, o.banner_adapter);
  }

  /**
   * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so an
   * object whose hash really is 0 is recomputed on every call. Each field is folded in with a
   * factor of 37, and a null field counts as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (config_adapter != null ? config_adapter.hashCode() : 0);
      result = result * 37 + (rv_adapter != null ? rv_adapter.hashCode() : 0);
      result = result * 37 + (splash_adapter != null ? splash_adapter.hashCode() : 0);
      result = result * 37 + (interstitial_adapter != null ? interstitial_adapter.hashCode() : 0);
      result = result * 37 + (native_adapter != null ? native_adapter.hashCode() : 0);
      result = result * 37 + (banner_adapter != null ? banner_adapter.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field is prefixed with ", ", then the first two characters are replaced with the
   * type name. Example: only rv_adapter "x" gives "AdapterConfig{rv_adapter=x}". With all fields
   * null, replace clamps to the empty buffer and the result is "AdapterConfig{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (config_adapter != null) builder.append(", config_adapter=").append(config_adapter);
    if (rv_adapter != null) builder.append(", rv_adapter=").append(rv_adapter);
    if (splash_adapter != null) builder.append(", splash_adapter=").append(splash_adapter);
    if (interstitial_adapter != null) builder.append(", interstitial_adapter=").append(interstitial_adapter);
    if (native_adapter != null) builder.append(", native_adapter=").append(native_adapter);
    if (banner_adapter != null) builder.append(", banner_adapter=").append(banner_adapter);
    return builder.replace(0, 2, "AdapterConfig{").append('}').toString();
  }

  /**
   * Mutable and not shared; each setter returns the builder so calls can be chained before build.
   */
  public static final class Builder extends Message.Builder<AdapterConfig, Builder> {
    public String config_adapter;

    public String rv_adapter;

    public String splash_adapter;

    public String interstitial_adapter;

    public String native_adapter;

    public String banner_adapter;

    public Builder() {
    }

    public Builder config_adapter(String config_adapter) {
      this.config_adapter = config_adapter;
      return this;
    }

    public Builder rv_adapter(String rv_adapter) {
      this.rv_adapter = rv_adapter;
      return this;
    }

    public Builder splash_adapter(String splash_adapter) {
      this.splash_adapter = splash_adapter;
      return this;
    }

    public Builder interstitial_adapter(String interstitial_adapter) {
      this.interstitial_adapter = interstitial_adapter;
      return this;
    }

    public Builder native_adapter(String native_adapter) {
      this.native_adapter = native_adapter;
      return this;
    }

    public Builder banner_adapter(String banner_adapter) {
      this.banner_adapter = banner_adapter;
      return this;
    }

    @Override
    public AdapterConfig build() {
      return new AdapterConfig(config_adapter, rv_adapter, splash_adapter, interstitial_adapter, native_adapter, banner_adapter, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AdapterConfig extends ProtoAdapter<AdapterConfig> {
    public ProtoAdapter_AdapterConfig() {
      // LENGTH_DELIMITED because an encoded message is written as a length-prefixed block when
      // nested in another message.
      super(FieldEncoding.LENGTH_DELIMITED, AdapterConfig.class);
    }

    /**
     * This must add up exactly what encode writes, because the size is used for length prefixes. A
     * null field adds 0, just as encodeWithTag writes nothing for it.
     */
    @Override
    public int encodedSize(AdapterConfig value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_adapter)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rv_adapter)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.splash_adapter)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.interstitial_adapter)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.native_adapter)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.banner_adapter)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdapterConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rv_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.splash_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.interstitial_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.native_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.banner_adapter);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Only unknown fields are stripped; no field here is marked redacted, so all six strings are
     * kept.
     */
    @SuppressWarnings("unchecked")
    @Override
    public AdapterConfig redact(AdapterConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }

    /**
     * Reads tags until nextTag returns -1. A tag that repeats overwrites the earlier value through
     * its setter, so the last one wins. Any other tag is decoded with the raw adapter for its wire
     * encoding and kept as an unknown field. beginMessage and endMessage must stay paired around
     * the loop so the reader leaves at the message boundary.
     */
    @Override
    public AdapterConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.config_adapter(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rv_adapter(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.splash_adapter(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.interstitial_adapter(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.native_adapter(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.banner_adapter(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }
  }
}
