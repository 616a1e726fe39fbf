package com.quatatix.vivacn.common.models;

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
import java.util.List;

/**
 * App, device and placement info of an ad request, with the header-bidding entries (hbs).
 */
public final class BidRequest extends AndroidMessage<BidRequest, BidRequest.Builder> {
  /**
   * Encodes and decodes this message. CREATOR builds Parcelable support on top of it.
   */
  public static final ProtoAdapter<BidRequest> ADAPTER = new ProtoAdapter_BidRequest();

  public static final Parcelable.Creator<BidRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String app_id;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String placement_id;

  @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer ad_type;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String load_id;

  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String user_id;

  @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String device_model;

  @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String os_version;

  /**
   * Tags 8 to 17 are not fields here. On decode they go to unknownFields and are written back
   * unchanged.
   */
  @WireField(tag = 18, adapter = "com.quatatix.vivacn.common.models.HeaderBidding#ADAPTER", label = WireField.Label.REPEATED)
  public final List<HeaderBidding> hbs;

  public BidRequest(String app_id, String placement_id, Integer ad_type, String load_id, String user_id,
      String device_model, String os_version, List<HeaderBidding> hbs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.placement_id = placement_id;
    this.ad_type = ad_type;
    this.load_id = load_id;
    this.user_id = user_id;
    this.device_model = device_model;
    this.os_version = os_version;
    // The message holds an immutable copy, so later edits to the builder's list do not reach it.
    this.hbs = Internal.immutableCopyOf("hbs", hbs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.placement_id = placement_id;
    builder.ad_type = ad_type;
    builder.load_id = load_id;
    builder.user_id = user_id;
    builder.device_model = device_model;
    builder.os_version = os_version;
    // The builder gets a mutable copy, so edits to it leave this message unchanged.
    builder.hbs = Internal.copyOf("hbs", hbs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BidRequest)) return false;
    BidRequest o = (BidRequest) other;
    // Unknown fields are part of equality, so two messages with the same known fields but
    // different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(placement_id, o.placement_id)
        && Internal.equals(ad_type, o.ad_type)
        && Internal.equals(load_id, o.load_id)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(device_model, o.device_model)
        && Internal.equals(os_version, o.os_version)
        && hbs.equals(o.hbs);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed". This
    // is sound because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (placement_id != null ? placement_id.hashCode() : 0);
      result = result * 37 + (ad_type != null ? ad_type.hashCode() : 0);
      result = result * 37 + (load_id != null ? load_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + hbs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (placement_id != null) builder.append(", placement_id=").append(placement_id);
    if (ad_type != null) builder.append(", ad_type=").append(ad_type);
    if (load_id != null) builder.append(", load_id=").append(load_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (device_model != null) builder.append(", device_model=").append(device_model);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (!hbs.isEmpty()) builder.append(", hbs=").append(hbs);
    // replace(0, 2, ...) swaps the leading ", " of the first field for the prefix. With no field
    // set the builder is empty, and the result is "BidRequest{}".
    return builder.replace(0, 2, "BidRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BidRequest, Builder> {
    public String app_id;

    public String placement_id;

    public Integer ad_type;

    public String load_id;

    public String user_id;

    public String device_model;

    public String os_version;

    public List<HeaderBidding> hbs;

    public Builder() {
      hbs = Internal.newMutableList();
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder placement_id(String placement_id) {
      this.placement_id = placement_id;
      return this;
    }

    public Builder ad_type(Integer ad_type) {
      this.ad_type = ad_type;
      return this;
    }

    public Builder load_id(String load_id) {
      this.load_id = load_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder device_model(String device_model) {
      this.device_model = device_model;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder hbs(List<HeaderBidding> hbs) {
      // A null element throws. The list is stored by reference, and build() makes the copy.
      Internal.checkElementsNotNull(hbs);
      this.hbs = hbs;
      return this;
    }

    @Override
    public BidRequest build() {
      return new BidRequest(app_id, placement_id, ad_type, load_id, user_id, device_model, os_version, hbs, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_BidRequest extends ProtoAdapter<BidRequest> {
    public ProtoAdapter_BidRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BidRequest.class);
    }

    @Override
    public int encodedSize(BidRequest value) {
      // Must add up to exactly what encode writes. Null fields add 0, and an empty hbs list adds
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.placement_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.ad_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.load_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.device_model)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.os_version)
          + HeaderBidding.ADAPTER.asRepeated().encodedSizeWithTag(18, value.hbs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BidRequest value) throws IOException {
      // A null field is skipped on encode, so unset optional fields never appear on the wire.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.placement_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.ad_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.load_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.device_model);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.os_version);
      HeaderBidding.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.hbs);
      // Unknown fields are written last, so a decode/encode round trip keeps them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BidRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bound this message inside the reader; each must be paired.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.placement_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ad_type(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.load_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.device_model(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-18 record appends one entry, in wire order.
          case 18: builder.hbs.add(HeaderBidding.ADAPTER.decode(reader)); break;
          // Unrecognised tags are kept with their wire encoding, not dropped.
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
    public BidRequest redact(BidRequest value) {
      Builder builder = value.newBuilder();
      // Each hbs entry is redacted and unknown fields are dropped. No field here is marked
      // redacted, so the scalar fields are kept as they are.
      Internal.redactElements(builder.hbs, HeaderBidding.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
