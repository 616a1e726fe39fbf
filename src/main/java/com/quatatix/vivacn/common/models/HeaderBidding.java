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
import java.util.Map;

/**
 * One ad source's header-bidding entry in a bid request: its price options or token, or why it
 * has none (tag).
 */
public final class HeaderBidding extends AndroidMessage<HeaderBidding, HeaderBidding.Builder> {
  public static final ProtoAdapter<HeaderBidding> ADAPTER = new ProtoAdapter_HeaderBidding();

  public static final Parcelable.Creator<HeaderBidding> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer channel_id;

  @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String p_id;

  /** Price or token options of the ad source */
  @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final Map<String, String> options;

  @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
  public final String cur;

  @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
  public final Boolean is_pdb;

  @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer pdb_priority;

  /** 1 filtered out, 2 no token */
  @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer tag;

  @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
  public final Integer no_token_reason;

  /**
   * options is copied into an immutable map, so the message never shares the caller's map.
   */
  public HeaderBidding(Integer channel_id, String p_id, Map<String, String> options, String cur, Boolean is_pdb,
      Integer pdb_priority, Integer tag, Integer no_token_reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.channel_id = channel_id;
    this.p_id = p_id;
    this.options = Internal.immutableCopyOf("options", options);
    this.cur = cur;
    this.is_pdb = is_pdb;
    this.pdb_priority = pdb_priority;
    this.tag = tag;
    this.no_token_reason = no_token_reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.channel_id = channel_id;
    builder.p_id = p_id;
    builder.options = Internal.copyOf("options", options);
    builder.cur = cur;
    builder.is_pdb = is_pdb;
    builder.pdb_priority = pdb_priority;
    builder.tag = tag;
    builder.no_token_reason = no_token_reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof HeaderBidding)) return false;
    HeaderBidding o = (HeaderBidding) other;
    // Unknown fields count for equality. Map equality ignores entry order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(channel_id, o.channel_id)
        && Internal.equals(p_id, o.p_id)
        && options.equals(o.options)
        && Internal.equals(cur, o.cur)
        && Internal.equals(is_pdb, o.is_pdb)
        && Internal.equals(pdb_priority, o.pdb_priority)
        && Internal.equals(tag, o.tag)
        && Internal.equals(no_token_reason, o.no_token_reason);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning "not yet computed"; safe because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
      result = result * 37 + (p_id != null ? p_id.hashCode() : 0);
      // options is never null here, since the constructor always copies it.
      result = result * 37 + options.hashCode();
      result = result * 37 + (cur != null ? cur.hashCode() : 0);
      result = result * 37 + (is_pdb != null ? is_pdb.hashCode() : 0);
      result = result * 37 + (pdb_priority != null ? pdb_priority.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + (no_token_reason != null ? no_token_reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (channel_id != null) builder.append(", channel_id=").append(channel_id);
    if (p_id != null) builder.append(", p_id=").append(p_id);
    // An empty options map is left out of the string, the same as a null field.
    if (!options.isEmpty()) builder.append(", options=").append(options);
    if (cur != null) builder.append(", cur=").append(cur);
    if (is_pdb != null) builder.append(", is_pdb=").append(is_pdb);
    if (pdb_priority != null) builder.append(", pdb_priority=").append(pdb_priority);
    if (tag != null) builder.append(", tag=").append(tag);
    if (no_token_reason != null) builder.append(", no_token_reason=").append(no_token_reason);
    // With no field set the result is "HeaderBidding{}".
    return builder.replace(0, 2, "HeaderBidding{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<HeaderBidding, Builder> {
    public Integer channel_id;

    public String p_id;

    public Map<String, String> options;

    public String cur;

    public Boolean is_pdb;

    public Integer pdb_priority;

    public Integer tag;

    public Integer no_token_reason;

    public Builder() {
      // The builder starts with an empty mutable map, so decode can merge entries into it.
      options = Internal.newMutableMap();
    }

    public Builder channel_id(Integer channel_id) {
      this.channel_id = channel_id;
      return this;
    }

    public Builder p_id(String p_id) {
      this.p_id = p_id;
      return this;
    }

    /** The entries are copied, so options stays a mutable map of this builder. */
    public Builder options(Map<String, String> options) {
      // A null key or value throws before anything is copied.
      Internal.checkElementsNotNull(options);
      this.options = Internal.newMutableMap();
      this.options.putAll(options);
      return this;
    }

    public Builder cur(String cur) {
      this.cur = cur;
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

    public Builder tag(Integer tag) {
      this.tag = tag;
      return this;
    }

    public Builder no_token_reason(Integer no_token_reason) {
      this.no_token_reason = no_token_reason;
      return this;
    }

    @Override
    public HeaderBidding build() {
      return new HeaderBidding(channel_id, p_id, options, cur, is_pdb, pdb_priority, tag, no_token_reason, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_HeaderBidding extends ProtoAdapter<HeaderBidding> {
    /**
     * Each map entry is its own tag-3 record on the wire.
     */
    private final ProtoAdapter<Map<String, String>> options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public ProtoAdapter_HeaderBidding() {
      super(FieldEncoding.LENGTH_DELIMITED, HeaderBidding.class);
    }

    @Override
    public int encodedSize(HeaderBidding value) {
      // Must add up to exactly what encode writes. Null fields and an empty options map add
      // nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.channel_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.p_id)
          + options.encodedSizeWithTag(3, value.options)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.cur)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_pdb)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.pdb_priority)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.tag)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.no_token_reason)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, HeaderBidding value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.channel_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.p_id);
      options.encodeWithTag(writer, 3, value.options);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cur);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_pdb);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.pdb_priority);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.tag);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.no_token_reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public HeaderBidding decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.channel_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.p_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record decodes to a one-entry map that is merged in. A repeated key keeps
          // its last value: ("a","1") then ("a","2") leaves a=2.
          case 3: builder.options.putAll(options.decode(reader)); break;
          case 4: builder.cur(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.is_pdb(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.pdb_priority(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.tag(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.no_token_reason(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are kept with their wire encoding, so re-encoding preserves them.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with beginMessage above to close this message's bounds.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public HeaderBidding redact(HeaderBidding value) {
      // Only unknown fields are removed; no field here is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
