/*
 * Defines an immutable Wire protobuf message holding three uint32 values, close_style,
 * close_position and mistake_click_rate, under tags 1 to 3. A Builder starts each value at 0, and
 * build() passes the values with any collected unknown fields to the constructor. The nested
 * adapter encodes the non-null values in tag order followed by the unknown bytes. It decodes by
 * filling a fresh Builder tag by tag, so unrecognised tags survive a round trip. CREATOR moves
 * instances through an Android Parcel using the same adapter.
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

public final class TemplateSetting extends AndroidMessage<TemplateSetting, TemplateSetting.Builder> {
  /**
   * Declared before CREATOR, which needs a non-null adapter during static initialisation.
   */
  public static final ProtoAdapter<TemplateSetting> ADAPTER = new ProtoAdapter_TemplateSetting();

  public static final Parcelable.Creator<TemplateSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CLOSE_STYLE = 0;

  public static final Integer DEFAULT_CLOSE_POSITION = DEFAULT_CLOSE_STYLE;

  /**
   * The three defaults chain to one another and all resolve to the same boxed 0.
   */
  public static final Integer DEFAULT_MISTAKE_CLICK_RATE = DEFAULT_CLOSE_POSITION;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer close_style;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer close_position;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer mistake_click_rate;

  /**
   * Builds a message with no unknown fields; any value may be null, and a null value is then left
   * out of encoding and toString.
   */
  public TemplateSetting(Integer close_style, Integer close_position, Integer mistake_click_rate) {
    this(close_style, close_position, mistake_click_rate, ByteString.EMPTY);
  }

  public TemplateSetting(Integer close_style, Integer close_position, Integer mistake_click_rate,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.close_style = close_style;
    this.close_position = close_position;
    this.mistake_click_rate = mistake_click_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.close_style = close_style;
    builder.close_position = close_position;
    builder.mistake_click_rate = mistake_click_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TemplateSetting)) return false;
    TemplateSetting o = (TemplateSetting) other;
    // Equality also compares unknown fields, so a decoded message with extra tags is not equal to
    // one built with the same three values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(close_style, o.close_style)
        && Internal.equals(close_position, o.close_position)
        && Internal.equals(mistake_click_rate, o.mistake_click_rate);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning uncomputed; each value is
    // folded in with multiplier 37, and a null counts as 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (close_style != null ? close_style.hashCode() : 0);
      result = result * 37 + (close_position != null ? close_position.hashCode() : 0);
      result = result * 37 + (mistake_click_rate != null ? mistake_click_rate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present value adds a leading ", "; the call below gets the range 0 to 2, which spans
    // that first separator, together with the prefix and the closing brace.
    if (close_style != null) builder.append(", close_style=").append(close_style);
    if (close_position != null) builder.append(", close_position=").append(close_position);
    if (mistake_click_rate != null) builder.append(", mistake_click_rate=").append(mistake_click_rate);
    return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "TemplateSetting{", '}');
  }

  public static final class Builder extends Message.Builder<TemplateSetting, Builder> {
    public Integer close_style;

    public Integer close_position;

    public Integer mistake_click_rate;

    /**
     * Decode relies on these defaults, so a message that lacks tag 1, 2 or 3 on the wire still
     * ends up with 0 rather than null.
     */
    public Builder() {
      close_style = DEFAULT_CLOSE_STYLE;
      close_position = DEFAULT_CLOSE_POSITION;
      mistake_click_rate = DEFAULT_MISTAKE_CLICK_RATE;
    }

    public Builder close_style(Integer close_style) {
      this.close_style = close_style;
      return this;
    }

    public Builder close_position(Integer close_position) {
      this.close_position = close_position;
      return this;
    }

    public Builder mistake_click_rate(Integer mistake_click_rate) {
      this.mistake_click_rate = mistake_click_rate;
      return this;
    }

    @Override
    public TemplateSetting build() {
      return new TemplateSetting(close_style, close_position, mistake_click_rate, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_TemplateSetting extends ProtoAdapter<TemplateSetting> {
    public ProtoAdapter_TemplateSetting() {
      super(FieldEncoding.LENGTH_DELIMITED, TemplateSetting.class);
    }

    @Override
    public int encodedSize(TemplateSetting value) {
      // Must match encode exactly. Example: a Builder-default message with no unknown fields has
      // three fields, each one tag byte plus one varint byte for 0, which makes 6 bytes in all; an
      // Integer of 128 or more needs extra varint bytes, and a negative one is written as five.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.close_style)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.close_position)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.mistake_click_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TemplateSetting value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.close_style);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.close_position);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.mistake_click_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TemplateSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage must be paired so that the reader leaves exactly this
      // message's region consumed.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.close_style(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.close_position(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.mistake_click_rate(ProtoAdapter.UINT32.decode(reader)); break;
          // Unknown tags are decoded with the raw adapter for their wire encoding and kept, so
          // encode writes them back after the known fields.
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
    public TemplateSetting redact(TemplateSetting value) {
      // With no nested messages here, redaction only strips unknown fields and keeps the three
      // values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
