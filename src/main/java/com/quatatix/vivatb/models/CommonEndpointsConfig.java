/*
 * Holds four endpoint strings as an immutable protobuf message that can also be passed through
 * Android Parcels. Values are gathered in the nested Builder and fixed by build(), while the
 * nested adapter writes them as string fields with tags 1 to 4 and reads them back into a fresh
 * Builder. Tags it does not recognize are kept as unknown fields. They are carried through
 * newBuilder(), count in equals() and hashCode(), and are written again after the known fields, so
 * a message keeps them across a decode and encode round trip.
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
 * 连接地址配置对象
 */
public final class CommonEndpointsConfig extends AndroidMessage<CommonEndpointsConfig, CommonEndpointsConfig.Builder> {
    public static final ProtoAdapter<CommonEndpointsConfig> ADAPTER = new ProtoAdapter_CommonEndpointsConfig();

    /**
     * Rebuilds instances from a Parcel by way of ADAPTER.
     */
    public static final Parcelable.Creator<CommonEndpointsConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The defaults are empty strings, so a decoded message with a field absent holds an empty
     * string rather than null; only the public constructors can store null.
     */
    public static final String DEFAULT_LOG = "";

    public static final String DEFAULT_STRATEGY = "";

    public static final String DEFAULT_BIDDING_URL = "";

    public static final String DEFAULT_CONFIG = "";

    /**
     * 日志地址
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String log;

    /**
     * 策略地址
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String strategy;

    /**
     * 竞价服务地址
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String bidding_url;

    /**
     * 配置地址
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String config;

    /**
     * Convenience constructor with no unknown fields; null arguments are stored as given.
     */
    public CommonEndpointsConfig(String log, String strategy, String bidding_url, String config) {
        this(log, strategy, bidding_url, config, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the encoded bytes of unrecognized tags and is handed to the superclass
     * before the four fields are set.
     */
    public CommonEndpointsConfig(String log, String strategy, String bidding_url, String config, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.log = log;
        this.strategy = strategy;
        this.bidding_url = bidding_url;
        this.config = config;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown-field bytes, so calling build() on the untouched
        // copy yields a message equal to this one.
        Builder builder = new Builder();
        builder.log = log;
        builder.strategy = strategy;
        builder.bidding_url = bidding_url;
        builder.config = config;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in equality, so two messages with the same four strings but
        // different unrecognized data are not equal; Internal.equals counts two nulls as equal.
        if (other == this) return true;
        if (!(other instanceof CommonEndpointsConfig)) return false;
        CommonEndpointsConfig o = (CommonEndpointsConfig) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(log, o.log)
                && Internal.equals(strategy, o.strategy)
                && Internal.equals(bidding_url, o.bidding_url)
                && Internal.equals(config, o.config);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash really is 0 is recomputed on each call. Each step multiplies by 37
        // and adds the next field's hash, with null counting as 0: starting at 1 with only log
        // hashing to 5 gives 42 after log, then 42 times 37 three times, which is 2127426.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (log != null ? log.hashCode() : 0);
            result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
            result = result * 37 + (bidding_url != null ? bidding_url.hashCode() : 0);
            result = result * 37 + (config != null ? config.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is prefixed with ", ", and null fields are left out; the range 0 to
        // 2, covering the first separator, is passed with the class-name prefix and closing brace
        // to StringBuilderUtil.
        StringBuilder builder = new StringBuilder();
        if (log != null)
            builder.append(", log=").append(log);
        if (strategy != null)
            builder.append(", strategy=").append(strategy);
        if (bidding_url != null)
            builder.append(", bidding_url=").append(bidding_url);
        if (config != null)
            builder.append(", config=").append(config);
        return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "CommonEndpointsConfig{", '}');
    }

    /**
     * Mutable, unsynchronized collector for the four strings; its public fields can be set
     * directly or through the chained setters, and build() checks none of them.
     */
    public static final class Builder extends Message.Builder<CommonEndpointsConfig, Builder> {
        public String log;

        public String strategy;

        public String bidding_url;

        public String config;

        /**
         * Starting from the defaults means a field never set, or absent from decoded input, comes
         * out as an empty string in the built message.
         */
        public Builder() {
            this.log = DEFAULT_LOG;
            this.strategy = DEFAULT_STRATEGY;
            this.bidding_url = DEFAULT_BIDDING_URL;
            this.config = DEFAULT_CONFIG;
        }

        public Builder log(String log) {
            this.log = log;
            return this;
        }

        public Builder strategy(String strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder bidding_url(String bidding_url) {
            this.bidding_url = bidding_url;
            return this;
        }

        public Builder config(String config) {
            this.config = config;
            return this;
        }

        @Override
        public CommonEndpointsConfig build() {
            // buildUnknownFields() packs any fields added by addUnknownField during decoding, or
            // copied in by newBuilder(), into the bytes stored with the message.
            return new CommonEndpointsConfig(log, strategy, bidding_url, config, buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_CommonEndpointsConfig extends ProtoAdapter<CommonEndpointsConfig> {
        public ProtoAdapter_CommonEndpointsConfig() {
            // LENGTH_DELIMITED makes this message a length-prefixed field when it is nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, CommonEndpointsConfig.class);
        }

        @Override
        public int encodedSize(CommonEndpointsConfig value) {
            // Must give exactly the byte count that encode() writes, because a length-prefixed
            // encoding relies on it: the four tagged strings plus the raw size of the unknown
            // fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.log)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.strategy)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.bidding_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.config)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CommonEndpointsConfig value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.log);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.strategy);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.bidding_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.config);
            // Unknown fields are written after tags 1 to 4 as their already-encoded bytes, so they
            // always follow the known fields even if the input had them mixed in.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CommonEndpointsConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop; it marks
            // where this message's bytes stop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes, which is the loop's only
                // exit.
                if (tag == -1) {
                    break;
                }
                // A repeated tag overwrites the earlier value, so the last occurrence wins.
                if (tag == 1) {
                    builder.log(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 2) {
                    builder.strategy(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 3) {
                    builder.bidding_url(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 4) {
                    builder.config(ProtoAdapter.STRING.decode(reader));
                } else {
                    // Any other tag is read with the raw adapter for its wire type and stored on
                    // the builder, so it is preserved instead of dropped.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                    builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CommonEndpointsConfig redact(CommonEndpointsConfig value) {
            // Redaction keeps all four strings, since none is marked redacted, and removes only
            // the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
