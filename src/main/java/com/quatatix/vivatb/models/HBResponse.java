/*
 * Carries the result of a bid as an immutable protobuf message that can also be passed in Android
 * Parcels: win and lose notification URLs, a bid id, the response as text and as raw bytes, and an
 * error code with a message. The Builder gathers values, starting from empty or zero defaults, and
 * build() fixes them; the nested adapter encodes seven tagged fields and decodes them back through
 * a fresh Builder. Unrecognized tags are kept as unknown fields, so they survive newBuilder(),
 * count in equals() and hashCode(), and are written again after the known fields.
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

/**
 * All declared fields are final and set only by the constructors, so an instance does not change
 * after construction apart from its cached hash.
 */
public final class HBResponse extends AndroidMessage<HBResponse, HBResponse.Builder> {
    public static final ProtoAdapter<HBResponse> ADAPTER = new ProtoAdapter_HBResponse();

    /**
     * Rebuilds instances from a Parcel by way of ADAPTER.
     */
    public static final Parcelable.Creator<HBResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_WIN_URL = "";

    public static final String DEFAULT_LOSE_URL = "";

    public static final String DEFAULT_BID_ID = "";

    public static final String DEFAULT_RESPONSE_STR = "";

    /**
     * Together with the string defaults, a freshly built or decoded message holds empty strings,
     * empty bytes and zero, not null, for any field never set.
     */
    public static final ByteString DEFAULT_RESPONSE_BYTES = ByteString.EMPTY;

    /**
     * Boxed zero, so an error code absent from the input decodes as 0, the same as one sent as 0.
     */
    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final String DEFAULT_ERR_MSG = "";

    /**
     * 赢价通知地址
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String win_url;

    /**
     * 输价通知地址
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String lose_url;

    /**
     * 竞价ID
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String bid_id;

    /**
     * 竞价返回的字符串
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String response_str;

    /**
     * 竞价返回的字节数据
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString response_bytes;

    /**
     * Declared UINT32 but held in a signed Integer, so values above 2147483647 appear negative: a
     * wire value of 4294967295 reads as -1.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer err_code;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_msg;

    /**
     * Convenience constructor with no unknown fields; null arguments are stored as given, unlike
     * the Builder defaults.
     */
    public HBResponse(String win_url, String lose_url, String bid_id, String response_str, ByteString response_bytes, Integer err_code, String err_msg) {
        this(win_url, lose_url, bid_id, response_str, response_bytes, err_code, err_msg, ByteString.EMPTY);
    }

    /**
     * The unknown-field bytes go to the superclass first; after that each field is assigned once.
     */
    public HBResponse(String win_url, String lose_url, String bid_id, String response_str, ByteString response_bytes, Integer err_code, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.win_url = win_url;
        this.lose_url = lose_url;
        this.bid_id = bid_id;
        this.response_str = response_str;
        this.response_bytes = response_bytes;
        this.err_code = err_code;
        this.err_msg = err_msg;
    }

    @Override
    public Builder newBuilder() {
        // Copies all seven fields and the unknown fields; response_bytes is shared by reference,
        // and ByteString is immutable, so neither side can change it for the other.
        Builder builder = new Builder();
        builder.win_url = win_url;
        builder.lose_url = lose_url;
        builder.bid_id = bid_id;
        builder.response_str = response_str;
        builder.response_bytes = response_bytes;
        builder.err_code = err_code;
        builder.err_msg = err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HBResponse)) return false;
        HBResponse o = (HBResponse) other;
        // Unknown fields are compared first; response_bytes compares by content through
        // ByteString.equals, and err_code compares boxed values by equals rather than by identity.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(win_url, o.win_url)
                && Internal.equals(lose_url, o.lose_url)
                && Internal.equals(bid_id, o.bid_id)
                && Internal.equals(response_str, o.response_str)
                && Internal.equals(response_bytes, o.response_bytes)
                && Internal.equals(err_code, o.err_code)
                && Internal.equals(err_msg, o.err_msg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // Fields are folded in in declared order, each step multiplying by 37 and adding the
        // field's hash, so swapping the values of win_url and lose_url changes the result; int
        // overflow simply wraps, which a hash can tolerate.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (win_url != null ? win_url.hashCode() : 0);
            result = result * 37 + (lose_url != null ? lose_url.hashCode() : 0);
            result = result * 37 + (bid_id != null ? bid_id.hashCode() : 0);
            result = result * 37 + (response_str != null ? response_str.hashCode() : 0);
            result = result * 37 + (response_bytes != null ? response_bytes.hashCode() : 0);
            result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Null fields are skipped, while the URLs, bid id, response text and error message are
        // appended as they are; response_bytes appears in whatever form its ByteString.toString
        // gives.
        StringBuilder builder = new StringBuilder();
        if (win_url != null)
            builder.append(", win_url=").append(win_url);
        if (lose_url != null)
            builder.append(", lose_url=").append(lose_url);
        if (bid_id != null)
            builder.append(", bid_id=").append(bid_id);
        if (response_str != null)
            builder.append(", response_str=").append(response_str);
        if (response_bytes != null)
            builder.append(", response_bytes=").append(response_bytes);
        if (err_code != null)
            builder.append(", err_code=").append(err_code);
        if (err_msg != null)
            builder.append(", err_msg=").append(err_msg);
        // Each entry starts with ", ", and the range 0 to 2, covering the first separator, is
        // handed with the class-name prefix and closing brace to StringBuilderUtil.
        return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "HBResponse{", '}');
    }

    /**
     * Mutable, unsynchronized collector; the public fields and the chained setters write the same
     * values, and build() applies no checks.
     */
    public static final class Builder extends Message.Builder<HBResponse, Builder> {
        public String win_url;

        public String lose_url;

        public String bid_id;

        public String response_str;

        public ByteString response_bytes;

        public Integer err_code;

        public String err_msg;

        /**
         * Each field starts at its default, so a decode that never sees a tag leaves an empty
         * string, empty bytes or 0 there rather than null.
         */
        public Builder() {
            this.win_url = DEFAULT_WIN_URL;
            this.lose_url = DEFAULT_LOSE_URL;
            this.bid_id = DEFAULT_BID_ID;
            this.response_str = DEFAULT_RESPONSE_STR;
            this.response_bytes = DEFAULT_RESPONSE_BYTES;
            this.err_code = DEFAULT_ERR_CODE;
            this.err_msg = DEFAULT_ERR_MSG;
        }

        public Builder win_url(String win_url) {
            this.win_url = win_url;
            return this;
        }

        public Builder lose_url(String lose_url) {
            this.lose_url = lose_url;
            return this;
        }

        public Builder bid_id(String bid_id) {
            this.bid_id = bid_id;
            return this;
        }

        public Builder response_str(String response_str) {
            this.response_str = response_str;
            return this;
        }

        public Builder response_bytes(ByteString response_bytes) {
            this.response_bytes = response_bytes;
            return this;
        }

        public Builder err_code(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder err_msg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        @Override
        public HBResponse build() {
            // Unknown fields gathered by addUnknownField or copied in by newBuilder() are packed
            // into bytes here and stored with the message.
            return new HBResponse(win_url, lose_url, bid_id, response_str, response_bytes, err_code, err_msg, buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_HBResponse extends ProtoAdapter<HBResponse> {
        public ProtoAdapter_HBResponse() {
            // LENGTH_DELIMITED makes this message a length-prefixed field when it is nested in
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, HBResponse.class);
        }

        @Override
        public int encodedSize(HBResponse value) {
            // Must equal the byte count that encode() writes, adapter by adapter and tag by tag,
            // with the unknown fields counted by their raw size; any change to one method needs
            // the same change in the other.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.win_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.lose_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.bid_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.response_str)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.response_bytes)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.err_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.err_msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HBResponse value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.win_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lose_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.bid_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.response_str);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.response_bytes);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.err_msg);
            // Unknown fields go out last as raw bytes, after tags 1 to 7.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HBResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once the loop ends; it
            // marks the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 when this message's bytes are used up, which is the loop's
                // only exit.
                if (tag == -1) {
                    break;
                }
                // Each known tag is decoded with the adapter named in its @WireField declaration;
                // a repeated tag overwrites the earlier value, so the last one wins.
                switch (tag) {
                    case 1:
                        builder.win_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.lose_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.bid_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.response_str(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.response_bytes(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 6:
                        builder.err_code(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.err_msg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded with the raw adapter for their wire type
                        // and kept on the builder, so fields this class does not declare pass
                        // through untouched.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HBResponse redact(HBResponse value) {
            // Redaction keeps every declared field, including the URLs and response data, since
            // none is marked redacted; only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
