/*
 * Defines an immutable Wire protobuf message that bundles a nested BidRequest, a sign string, a
 * string-to-string slot_group map and the request_type, auto_request and request_n values under
 * tags 1 to 6. Instances come from the constructors, from a Builder that starts with defaults, or
 * from the nested adapter's decode. Decode fills a Builder tag by tag and keeps any unrecognised
 * tags as unknown fields. Encoding writes the known fields in tag order and then those unknown
 * bytes, so a decode followed by an encode keeps them. CREATOR carries the message through an
 * Android Parcel using the same adapter.
 */
package com.quatatix.vivatb.models;

import android.os.Parcelable;

import com.cyronor.libs.util.StringBuilderUtil;
import com.quatatix.vivacn.common.models.BidRequest;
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

public final class StrategyRequest extends AndroidMessage<StrategyRequest, StrategyRequest.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields initialise in order and newCreator
   * needs a non-null adapter; the constructor also hands it to the base class.
   */
  public static final ProtoAdapter<StrategyRequest> ADAPTER = new ProtoAdapter_StrategyRequest();

  public static final Parcelable.Creator<StrategyRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SIGN = "";

  public static final Integer DEFAULT_REQUEST_TYPE = 0;

  public static final Boolean DEFAULT_AUTO_REQUEST = false;

  /**
   * Reuses the same boxed 0 as DEFAULT_REQUEST_TYPE, so both fields default to 0.
   */
  public static final Integer DEFAULT_REQUEST_N = DEFAULT_REQUEST_TYPE;

  @WireField(
      tag = 1,
      adapter = "com.czhj.sdk.common.models.BidRequest#ADAPTER"
  )
  public final BidRequest bidRequest;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sign;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> slot_group;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer request_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean auto_request;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer request_n;

  public StrategyRequest(BidRequest bidRequest, String sign, Map<String, String> slot_group,
      Integer request_type, Boolean auto_request, Integer request_n) {
    this(bidRequest, sign, slot_group, request_type, auto_request, request_n, ByteString.EMPTY);
  }

  public StrategyRequest(BidRequest bidRequest, String sign, Map<String, String> slot_group,
      Integer request_type, Boolean auto_request, Integer request_n, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.bidRequest = bidRequest;
    this.sign = sign;
    // Wire's Internal.immutableCopyOf rejects a null map and otherwise stores an unmodifiable
    // copy, so later edits to the caller's or a Builder's map never reach this message; equals,
    // hashCode and toString rely on this field being non-null.
    this.slot_group = Internal.immutableCopyOf("slot_group", slot_group);
    this.request_type = request_type;
    this.auto_request = auto_request;
    this.request_n = request_n;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.bidRequest = bidRequest;
    builder.sign = sign;
    // Gives the Builder a mutable copy, so changes made through it leave this message untouched.
    builder.slot_group = Internal.copyOf("slot_group", slot_group);
    builder.request_type = request_type;
    builder.auto_request = auto_request;
    builder.request_n = request_n;
    // Carrying unknown fields over means newBuilder().build() reproduces the message, including
    // tags this class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StrategyRequest)) return false;
    StrategyRequest o = (StrategyRequest) other;
    // Unknown fields take part in equality, so two messages with identical known fields differ if
    // one was decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(bidRequest, o.bidRequest)
        && Internal.equals(sign, o.sign)
        && slot_group.equals(o.slot_group)
        && Internal.equals(request_type, o.request_type)
        && Internal.equals(auto_request, o.auto_request)
        && Internal.equals(request_n, o.request_n);
  }

  @Override
  public int hashCode() {
    // hashCode is an inherited cache where 0 means not yet computed, so a message whose hash
    // happens to be 0 is recomputed on every call; each field is folded in with multiplier 37, and
    // a null field counts as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bidRequest != null ? bidRequest.hashCode() : 0);
      result = result * 37 + (sign != null ? sign.hashCode() : 0);
      result = result * 37 + slot_group.hashCode();
      result = result * 37 + (request_type != null ? request_type.hashCode() : 0);
      result = result * 37 + (auto_request != null ? auto_request.hashCode() : 0);
      result = result * 37 + (request_n != null ? request_n.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is appended with a leading ", ", and the map only when it has entries;
    // the call below gets the range 0 to 2, which spans exactly that first separator, together
    // with the class prefix and the closing brace.
    if (bidRequest != null) builder.append(", bidRequest=").append(bidRequest);
    if (sign != null) builder.append(", sign=").append(sign);
    if (!slot_group.isEmpty()) builder.append(", slot_group=").append(slot_group);
    if (request_type != null) builder.append(", request_type=").append(request_type);
    if (auto_request != null) builder.append(", auto_request=").append(auto_request);
    if (request_n != null) builder.append(", request_n=").append(request_n);
    return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "StrategyRequest{", '}');
  }

  public static final class Builder extends Message.Builder<StrategyRequest, Builder> {
    public BidRequest bidRequest;

    public String sign;

    public Map<String, String> slot_group;

    public Integer request_type;

    public Boolean auto_request;

    public Integer request_n;

    /**
     * Decode relies on these defaults, so a message lacking tag 2, 4, 5 or 6 ends up with "", 0,
     * false or 0 rather than null; only bidRequest starts null.
     */
    public Builder() {
      sign = DEFAULT_SIGN;
      request_type = DEFAULT_REQUEST_TYPE;
      auto_request = DEFAULT_AUTO_REQUEST;
      request_n = DEFAULT_REQUEST_N;
      // The map starts empty and mutable because decode adds to it in place with putAll.
      slot_group = Internal.newMutableMap();
    }

    public Builder bidRequest(BidRequest bidRequest) {
      this.bidRequest = bidRequest;
      return this;
    }

    public Builder sign(String sign) {
      this.sign = sign;
      return this;
    }

    public Builder slot_group(Map<String, String> slot_group) {
      // Wire rejects null keys or values here; the map itself is stored uncopied until build()
      // passes it to the constructor, which copies it.
      Internal.checkElementsNotNull(slot_group);
      this.slot_group = slot_group;
      return this;
    }

    public Builder request_type(Integer request_type) {
      this.request_type = request_type;
      return this;
    }

    public Builder auto_request(Boolean auto_request) {
      this.auto_request = auto_request;
      return this;
    }

    public Builder request_n(Integer request_n) {
      this.request_n = request_n;
      return this;
    }

    @Override
    public StrategyRequest build() {
      return new StrategyRequest(bidRequest, sign, slot_group, request_type, auto_request, request_n, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_StrategyRequest extends ProtoAdapter<StrategyRequest> {
    /**
     * The map adapter is built once per adapter instance and is reused by encodedSize, encode and
     * decode for tag 3.
     */
    private final ProtoAdapter<Map<String, String>> slot_group;

    public ProtoAdapter_StrategyRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, StrategyRequest.class);
      slot_group = newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    }

    @Override
    public int encodedSize(StrategyRequest value) {
      // Must agree byte for byte with encode: each field's size with its tag, where a null field
      // adds nothing, plus the raw unknown-field bytes.
      return BidRequest.ADAPTER.encodedSizeWithTag(1, value.bidRequest)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sign)
          + slot_group.encodedSizeWithTag(3, value.slot_group)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.request_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.auto_request)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.request_n)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StrategyRequest value) throws IOException {
      // Known fields go out in tag order and unknown fields go last, which is the layout that
      // encodedSize counts.
      BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bidRequest);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sign);
      slot_group.encodeWithTag(writer, 3, value.slot_group);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.request_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.auto_request);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.request_n);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StrategyRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's length-delimited region; reading until
      // nextTag returns -1 consumes exactly that region.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.bidRequest(BidRequest.ADAPTER.decode(reader)); break;
          case 2: builder.sign(ProtoAdapter.STRING.decode(reader)); break;
          // Each map entry arrives as its own tag-3 record, so entries are merged with putAll; a
          // key seen twice keeps its later value.
          case 3: builder.slot_group.putAll(slot_group.decode(reader)); break;
          case 4: builder.request_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.auto_request(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.request_n(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire encoding and then
            // stored, so re-encoding writes it back unchanged.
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
    public StrategyRequest redact(StrategyRequest value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested BidRequest and drops unknown fields; the other fields
      // are copied through unchanged.
      if (builder.bidRequest != null) builder.bidRequest = BidRequest.ADAPTER.redact(builder.bidRequest);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
