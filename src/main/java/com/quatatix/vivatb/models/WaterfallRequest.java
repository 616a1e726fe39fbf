/*
 * Protocol-buffer message built on the Wire library that carries a bid request, a waterfall and a
 * count of prior requests (request_n) as tags 1, 2 and 3. Instances are made through Builder or
 * decoded by ADAPTER, whose encode, encodedSize and decode must agree on those tag numbers. Tags
 * not declared here are kept during decode and written back after the known fields on encode.
 * CREATOR lets the message travel in an Android Parcel through the same adapter.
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

public final class WaterfallRequest extends AndroidMessage<WaterfallRequest, WaterfallRequest.Builder> {
    public static final ProtoAdapter<WaterfallRequest> ADAPTER = new ProtoAdapter_WaterfallRequest();

    public static final Parcelable.Creator<WaterfallRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Builder starts request_n at this value, so a decoded message without tag 3 reports 0 rather
     * than null.
     */
    public static final Integer DEFAULT_REQUEST_N = 0;

    @WireField(
            tag = 1,
            adapter = "com.czhj.sdk.common.models.BidRequest#ADAPTER"
    )
    public final BidRequest bidRequest;

    @WireField(
            tag = 2,
            adapter = "com.windmill.sdk.models.Waterfall#ADAPTER"
    )
    public final Waterfall waterfall;

    /**
     * 已请求次数
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer request_n;

    /**
     * Form with no unknown fields, for messages created in code rather than decoded.
     */
    public WaterfallRequest(BidRequest bidRequest, Waterfall waterfall, Integer request_n) {
        this(bidRequest, waterfall, request_n, ByteString.EMPTY);
    }

    public WaterfallRequest(BidRequest bidRequest, Waterfall waterfall, Integer request_n, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bidRequest = bidRequest;
        this.waterfall = waterfall;
        this.request_n = request_n;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bidRequest = bidRequest;
        builder.waterfall = waterfall;
        builder.request_n = request_n;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WaterfallRequest)) return false;
        WaterfallRequest o = (WaterfallRequest) other;
        // Unknown-field bytes take part in equality, so two requests with equal fields but
        // different preserved unknown tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(bidRequest, o.bidRequest)
                && Internal.equals(waterfall, o.waterfall)
                && Internal.equals(request_n, o.request_n);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field. A computed value of 0 cannot be told
        // apart from "not yet computed", so such a hash is recalculated on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (bidRequest != null ? bidRequest.hashCode() : 0);
            result = result * 37 + (waterfall != null ? waterfall.hashCode() : 0);
            result = result * 37 + (request_n != null ? request_n.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Null fields are left out of the text entirely.
        StringBuilder builder = new StringBuilder();
        if (bidRequest != null) builder.append(", bidRequest=").append(bidRequest);
        if (waterfall != null) builder.append(", waterfall=").append(waterfall);
        if (request_n != null) builder.append(", request_n=").append(request_n);
        // Each field part starts with ", "; the 0 and 2 arguments are passed to StringBuilderUtil
        // along with the prefix and closing brace.
        return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "WaterfallRequest{", '}');
    }

    public static final class Builder extends Message.Builder<WaterfallRequest, Builder> {
        public BidRequest bidRequest;

        public Waterfall waterfall;

        /**
         * 已请求次数
         */
        public Integer request_n;

        public Builder() {
            this.request_n = DEFAULT_REQUEST_N;
        }

        public Builder bidRequest(BidRequest bidRequest) {
            this.bidRequest = bidRequest;
            return this;
        }

        public Builder waterfall(Waterfall waterfall) {
            this.waterfall = waterfall;
            return this;
        }

        /**
         * 已请求次数
         */
        public Builder request_n(Integer request_n) {
            this.request_n = request_n;
            return this;
        }

        @Override
        public WaterfallRequest build() {
            return new WaterfallRequest(bidRequest, waterfall, request_n, buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_WaterfallRequest extends ProtoAdapter<WaterfallRequest> {
        public ProtoAdapter_WaterfallRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, WaterfallRequest.class);
        }

        @Override
        public int encodedSize(WaterfallRequest value) {
            // Must equal the byte count encode writes: each tagged field plus the raw
            // unknown-field bytes; a null field adds nothing.
            return BidRequest.ADAPTER.encodedSizeWithTag(1, value.bidRequest)
                    + Waterfall.ADAPTER.encodedSizeWithTag(2, value.waterfall)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.request_n)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WaterfallRequest value) throws IOException {
            BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bidRequest);
            Waterfall.ADAPTER.encodeWithTag(writer, 2, value.waterfall);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.request_n);
            // Unknown fields are appended as raw bytes after the known ones, keeping tags this
            // class does not declare.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WaterfallRequest decode(ProtoReader reader) throws IOException {
            // Starting from a fresh Builder gives defaults for absent tags: bidRequest and
            // waterfall stay null and request_n stays 0. If a tag repeats, the later value
            // replaces the earlier one through the setter.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.bidRequest(BidRequest.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.waterfall(Waterfall.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.request_n(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // stored as an unknown field, so fields this class does not declare
                        // survive a decode and encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WaterfallRequest redact(WaterfallRequest value) {
            Builder builder = value.newBuilder();
            // Nested messages are replaced by their own redacted forms, request_n is kept as is,
            // and unknown fields are dropped.
            if (builder.bidRequest != null) builder.bidRequest = BidRequest.ADAPTER.redact(builder.bidRequest);
            if (builder.waterfall != null) builder.waterfall = Waterfall.ADAPTER.redact(builder.waterfall);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
