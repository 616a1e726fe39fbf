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

/**
 * Answer of /w/config: code (0 = ok, tag 1), error_message (tag 2) and the config (tag 3).
 */
public final class SdkConfigResponse extends AndroidMessage<SdkConfigResponse, SdkConfigResponse.Builder> {
  public static final ProtoAdapter<SdkConfigResponse> ADAPTER = new ProtoAdapter_SdkConfigResponse();

  public static final Parcelable.Creator<SdkConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_ERROR_MESSAGE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_message;

  @WireField(
      tag = 3,
      adapter = "com.quatatix.vivatb.models.SdkConfig#ADAPTER"
  )
  public final SdkConfig config;

  /**
   * The builder's defaults do not apply here, so code and error_message can be null when built
   * this way.
   */
  public SdkConfigResponse(Integer code, String error_message, SdkConfig config) {
    this(code, error_message, config, ByteString.EMPTY);
  }

  public SdkConfigResponse(Integer code, String error_message, SdkConfig config, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    this.error_message = error_message;
    this.config = config;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    builder.error_message = error_message;
    builder.config = config;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SdkConfigResponse)) return false;
    SdkConfigResponse o = (SdkConfigResponse) other;
    // Unknown fields count, so two answers that differ only in unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && Internal.equals(error_message, o.error_message)
        && Internal.equals(config, o.config);
  }

  @Override
  public int hashCode() {
    // Cached like SdkConfig's hash; 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (error_message != null ? error_message.hashCode() : 0);
      result = result * 37 + (config != null ? config.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (code != null) builder.append(", code=").append(code);
    if (error_message != null) builder.append(", error_message=").append(error_message);
    if (config != null) builder.append(", config=").append(config);
    // The leading ", " of the first field is replaced by the class name; with nothing set the
    // result is "SdkConfigResponse{}".
    return builder.replace(0, 2, "SdkConfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SdkConfigResponse, Builder> {
    /** code starts at 0, so a decoded answer without tag 1 reads as ok. */
    public Integer code = DEFAULT_CODE;

    /**
     * Defaults to the empty string, so a decoded answer without tag 2 has a non-null message.
     */
    public String error_message = DEFAULT_ERROR_MESSAGE;

    /**
     * No default: null when tag 3 is absent, so callers must check it even when code is 0.
     */
    public SdkConfig config;

    public Builder() {
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder error_message(String error_message) {
      this.error_message = error_message;
      return this;
    }

    public Builder config(SdkConfig config) {
      this.config = config;
      return this;
    }

    @Override
    public SdkConfigResponse build() {
      return new SdkConfigResponse(code, error_message, config, super.buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_SdkConfigResponse extends ProtoAdapter<SdkConfigResponse> {
    public ProtoAdapter_SdkConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SdkConfigResponse.class);
    }

    @Override
    public int encodedSize(SdkConfigResponse value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_message)
          + SdkConfig.ADAPTER.encodedSizeWithTag(3, value.config)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SdkConfigResponse value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_message);
      SdkConfig.ADAPTER.encodeWithTag(writer, 3, value.config);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SdkConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.error_message(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 3 replaces the earlier config instead of merging with it.
          case 3: builder.config(SdkConfig.ADAPTER.decode(reader)); break;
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

    @Override
    public SdkConfigResponse redact(SdkConfigResponse value) {
      Builder builder = value.newBuilder();
      // Only config is redacted; code and error_message are kept, and unknown fields are cleared.
      if (builder.config != null) builder.config = SdkConfig.ADAPTER.redact(builder.config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
