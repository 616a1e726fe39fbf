/*
 * Holds a configuration message made of an endpoints sub-message, unsigned integers, booleans and
 * a repeated list of unsigned integers, and converts it to and from protobuf wire bytes through
 * the Wire library. Instances are immutable, so any change goes through a Builder, either new or
 * from newBuilder(), whose build() makes a fresh Common. ProtoAdapter_Common decodes by feeding
 * each tag from a ProtoReader into a Builder, and encodes by writing the known fields in tag order
 * and then any unknown fields kept from decoding. The same adapter backs Android parceling through
 * CREATOR, so a parceled Common travels in its protobuf form.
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
import java.util.List;

public final class Common extends AndroidMessage<Common, Common.Builder> {
    /**
     * The single codec shared by the constructors (passed to the superclass), CREATOR, and any
     * caller that reads or writes bytes; other message types reach this one through it.
     */
    public static final ProtoAdapter<Common> ADAPTER = new ProtoAdapter_Common();

    /**
     * Builds the Parcelable creator from ADAPTER, so writing to and reading from a Parcel both go
     * through encode and decode below.
     */
    public static final Parcelable.Creator<Common> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are applied only by the Builder constructor, and decode starts from that
     * Builder, so a decoded message missing a tag gets the default. A message built with the
     * public constructor keeps whatever was passed, null included.
     */
    public static final Integer DEFAULT_CONFIGREFRESH = 0;

    public static final Boolean DEFAULT_IS_GDPR_REGION = false;

    public static final Integer DEFAULT_MAX_SEND_LOG_RECORDS = 100;

    public static final Integer DEFAULT_SEND_LOG_INTERVAL = 3;

    public static final Boolean DEFAULT_ENABLE_DEBUG_LEVEL = false;

    public static final Integer DEFAULT_READY_EXPIRE_TIMESTAMP = 900;

    public static final Integer DEFAULT_LOAD_INTERVAL = 0;

    public static final Boolean DEFAULT_DISABLE_UP_LOCATION = false;

    public static final Boolean DEFAULT_LOG_ENC = false;

    public static final Integer DEFAULT_TRACKING_EXPIRATION_TIME = 0;

    public static final Integer DEFAULT_TRACKING_RETRY_INTERVAL = 0;

    /**
     * The sub-message has no default, so it stays null unless set or decoded. A null value is left
     * out of encoding, equals treats two nulls as equal, and hashCode counts null as 0.
     */
    @WireField(
            tag = 1,
            adapter = "com.windmill.sdk.models.CommonEndpointsConfig#ADAPTER"
    )
    public final CommonEndpointsConfig endpoints;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer configRefresh;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_gdpr_region;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer max_send_log_records;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer send_log_interval;

    /**
     * Repeated field: each element is written as its own tag-6 entry, and decode appends one
     * element per tag-6 entry it meets. The message always holds an unmodifiable list, never null,
     * which is why equals, hashCode and toString use it without null checks.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> dclog_blacklist;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_debug_level;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ready_expire_timestamp;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer load_interval;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean disable_up_location;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean log_enc;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer tracking_expiration_time;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer tracking_retry_interval;

    /**
     * Convenience form that records no unknown fields, by passing an empty ByteString.
     */
    public Common(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean is_gdpr_region, Integer max_send_log_records, Integer send_log_interval, List<Integer> dclog_blacklist, Boolean enable_debug_level, Integer ready_expire_timestamp, Integer load_interval, Boolean disable_up_location, Boolean log_enc, Integer tracking_expiration_time, Integer tracking_retry_interval) {
        this(endpoints, configRefresh, is_gdpr_region, max_send_log_records, send_log_interval, dclog_blacklist, enable_debug_level, ready_expire_timestamp, load_interval, disable_up_location, log_enc, tracking_expiration_time, tracking_retry_interval, ByteString.EMPTY);
    }

    /**
     * Full form used by Builder.build(). The unknown bytes go to the superclass so they can be
     * re-encoded and compared later.
     */
    public Common(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean is_gdpr_region, Integer max_send_log_records, Integer send_log_interval, List<Integer> dclog_blacklist, Boolean enable_debug_level, Integer ready_expire_timestamp, Integer load_interval, Boolean disable_up_location, Boolean log_enc, Integer tracking_expiration_time, Integer tracking_retry_interval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.endpoints = endpoints;
        this.configRefresh = configRefresh;
        this.is_gdpr_region = is_gdpr_region;
        this.max_send_log_records = max_send_log_records;
        this.send_log_interval = send_log_interval;
        // Stores an unmodifiable copy, so later changes to the caller's list or a builder's list
        // cannot reach this message.
        this.dclog_blacklist = Internal.immutableCopyOf("dclog_blacklist", dclog_blacklist);
        this.enable_debug_level = enable_debug_level;
        this.ready_expire_timestamp = ready_expire_timestamp;
        this.load_interval = load_interval;
        this.disable_up_location = disable_up_location;
        this.log_enc = log_enc;
        this.tracking_expiration_time = tracking_expiration_time;
        this.tracking_retry_interval = tracking_retry_interval;
    }

    /**
     * Copies every field into a new Builder so a caller can change a few values and build a new
     * message without touching this one.
     */
    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.endpoints = endpoints;
        builder.configRefresh = configRefresh;
        builder.is_gdpr_region = is_gdpr_region;
        builder.max_send_log_records = max_send_log_records;
        builder.send_log_interval = send_log_interval;
        // Gives the builder a mutable copy of the immutable list, so appends made through the
        // builder (as decode does) work and leave this message unchanged.
        builder.dclog_blacklist = Internal.copyOf("dclog_blacklist", dclog_blacklist);
        builder.enable_debug_level = enable_debug_level;
        builder.ready_expire_timestamp = ready_expire_timestamp;
        builder.load_interval = load_interval;
        builder.disable_up_location = disable_up_location;
        builder.log_enc = log_enc;
        builder.tracking_expiration_time = tracking_expiration_time;
        builder.tracking_retry_interval = tracking_retry_interval;
        // Carries unknown fields across, so a message edited through its builder still re-encodes
        // tags this class does not declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Common)) return false;
        Common o = (Common) other;
        // Unknown fields take part in equality. Two messages with identical known fields but
        // different unknown tags from decoding are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(endpoints, o.endpoints)
                && Internal.equals(configRefresh, o.configRefresh)
                && Internal.equals(is_gdpr_region, o.is_gdpr_region)
                && Internal.equals(max_send_log_records, o.max_send_log_records)
                && Internal.equals(send_log_interval, o.send_log_interval)
                && dclog_blacklist.equals(o.dclog_blacklist)
                && Internal.equals(enable_debug_level, o.enable_debug_level)
                && Internal.equals(ready_expire_timestamp, o.ready_expire_timestamp)
                && Internal.equals(load_interval, o.load_interval)
                && Internal.equals(disable_up_location, o.disable_up_location)
                && Internal.equals(log_enc, o.log_enc)
                && Internal.equals(tracking_expiration_time, o.tracking_expiration_time)
                && Internal.equals(tracking_retry_interval, o.tracking_retry_interval);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed;
        // this is sound only because every field is final. A hash that truly works out to 0 is
        // simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // starting from the unknown-field hash. For example, a running value of 1 followed by
            // a field hashing to 5 gives 1 × 37 + 5 = 42.
            result = result * 37 + (endpoints != null ? endpoints.hashCode() : 0);
            result = result * 37 + (configRefresh != null ? configRefresh.hashCode() : 0);
            result = result * 37 + (is_gdpr_region != null ? is_gdpr_region.hashCode() : 0);
            result = result * 37 + (max_send_log_records != null ? max_send_log_records.hashCode() : 0);
            result = result * 37 + (send_log_interval != null ? send_log_interval.hashCode() : 0);
            result = result * 37 + dclog_blacklist.hashCode();
            result = result * 37 + (enable_debug_level != null ? enable_debug_level.hashCode() : 0);
            result = result * 37 + (ready_expire_timestamp != null ? ready_expire_timestamp.hashCode() : 0);
            result = result * 37 + (load_interval != null ? load_interval.hashCode() : 0);
            result = result * 37 + (disable_up_location != null ? disable_up_location.hashCode() : 0);
            result = result * 37 + (log_enc != null ? log_enc.hashCode() : 0);
            result = result * 37 + (tracking_expiration_time != null ? tracking_expiration_time.hashCode() : 0);
            result = result * 37 + (tracking_retry_interval != null ? tracking_retry_interval.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with ", ", null scalars are skipped, and the list appears
        // only when it is non-empty.
        if (endpoints != null) builder.append(", endpoints=").append(endpoints);
        if (configRefresh != null) builder.append(", configRefresh=").append(configRefresh);
        if (is_gdpr_region != null) builder.append(", is_gdpr_region=").append(is_gdpr_region);
        if (max_send_log_records != null) builder.append(", max_send_log_records=").append(max_send_log_records);
        if (send_log_interval != null) builder.append(", send_log_interval=").append(send_log_interval);
        if (!dclog_blacklist.isEmpty()) builder.append(", dclog_blacklist=").append(dclog_blacklist);
        if (enable_debug_level != null) builder.append(", enable_debug_level=").append(enable_debug_level);
        if (ready_expire_timestamp != null) builder.append(", ready_expire_timestamp=").append(ready_expire_timestamp);
        if (load_interval != null) builder.append(", load_interval=").append(load_interval);
        if (disable_up_location != null) builder.append(", disable_up_location=").append(disable_up_location);
        if (log_enc != null) builder.append(", log_enc=").append(log_enc);
        if (tracking_expiration_time != null) builder.append(", tracking_expiration_time=").append(tracking_expiration_time);
        if (tracking_retry_interval != null) builder.append(", tracking_retry_interval=").append(tracking_retry_interval);
        // Swaps the leading ", " for "Common{". When nothing was appended, replace(0, 2, …) on the
        // empty builder clamps to its length, so the result is "Common{}".
        return builder.replace(0, 2, "Common{").append('}').toString();
    }

    /**
     * Mutable staging area for a Common. Its public fields can be set directly or through the
     * chained setters, and build() takes a snapshot of them.
     */
    public static final class Builder extends Message.Builder<Common, Builder> {
        public CommonEndpointsConfig endpoints;

        public Integer configRefresh;

        public Boolean is_gdpr_region;

        public Integer max_send_log_records;

        public Integer send_log_interval;

        public List<Integer> dclog_blacklist;

        public Boolean enable_debug_level;

        public Integer ready_expire_timestamp;

        public Integer load_interval;

        public Boolean disable_up_location;

        public Boolean log_enc;

        public Integer tracking_expiration_time;

        public Integer tracking_retry_interval;

        /**
         * Starts every scalar at its DEFAULT_ constant, leaving only endpoints null, and gives the
         * list a fresh mutable instance so decode can append to it straight away.
         */
        public Builder() {
            configRefresh = DEFAULT_CONFIGREFRESH;
            is_gdpr_region = DEFAULT_IS_GDPR_REGION;
            max_send_log_records = DEFAULT_MAX_SEND_LOG_RECORDS;
            send_log_interval = DEFAULT_SEND_LOG_INTERVAL;
            enable_debug_level = DEFAULT_ENABLE_DEBUG_LEVEL;
            ready_expire_timestamp = DEFAULT_READY_EXPIRE_TIMESTAMP;
            load_interval = DEFAULT_LOAD_INTERVAL;
            disable_up_location = DEFAULT_DISABLE_UP_LOCATION;
            log_enc = DEFAULT_LOG_ENC;
            tracking_expiration_time = DEFAULT_TRACKING_EXPIRATION_TIME;
            tracking_retry_interval = DEFAULT_TRACKING_RETRY_INTERVAL;
            dclog_blacklist = Internal.newMutableList();
        }

        public Builder endpoints(CommonEndpointsConfig endpoints) {
            this.endpoints = endpoints;
            return this;
        }

        public Builder configRefresh(Integer configRefresh) {
            this.configRefresh = configRefresh;
            return this;
        }

        public Builder is_gdpr_region(Boolean is_gdpr_region) {
            this.is_gdpr_region = is_gdpr_region;
            return this;
        }

        public Builder max_send_log_records(Integer max_send_log_records) {
            this.max_send_log_records = max_send_log_records;
            return this;
        }

        public Builder send_log_interval(Integer send_log_interval) {
            this.send_log_interval = send_log_interval;
            return this;
        }

        /**
         * Replaces the list rather than adding to it. Null elements are rejected here, and the
         * list is copied again when build() runs.
         */
        public Builder dclog_blacklist(List<Integer> dclog_blacklist) {
            Internal.checkElementsNotNull(dclog_blacklist);
            this.dclog_blacklist = dclog_blacklist;
            return this;
        }

        public Builder enable_debug_level(Boolean enable_debug_level) {
            this.enable_debug_level = enable_debug_level;
            return this;
        }

        public Builder ready_expire_timestamp(Integer ready_expire_timestamp) {
            this.ready_expire_timestamp = ready_expire_timestamp;
            return this;
        }

        public Builder load_interval(Integer load_interval) {
            this.load_interval = load_interval;
            return this;
        }

        public Builder disable_up_location(Boolean disable_up_location) {
            this.disable_up_location = disable_up_location;
            return this;
        }

        public Builder log_enc(Boolean log_enc) {
            this.log_enc = log_enc;
            return this;
        }

        public Builder tracking_expiration_time(Integer tracking_expiration_time) {
            this.tracking_expiration_time = tracking_expiration_time;
            return this;
        }

        public Builder tracking_retry_interval(Integer tracking_retry_interval) {
            this.tracking_retry_interval = tracking_retry_interval;
            return this;
        }

        /**
         * Passes the current values and any collected unknown fields to the full constructor.
         * Calling it again after more changes yields a separate message.
         */
        @Override
        public Common build() {
            return new Common(endpoints, configRefresh, is_gdpr_region, max_send_log_records, send_log_interval, dclog_blacklist, enable_debug_level, ready_expire_timestamp, load_interval, disable_up_location, log_enc, tracking_expiration_time, tracking_retry_interval, super.buildUnknownFields());
        }
    }

    /**
     * Wire codec for Common. encodedSize and encode must cover the same fields with the same
     * adapters, or the length Wire reserves for a nested Common will not match the bytes written.
     */
    public static final class ProtoAdapter_Common extends ProtoAdapter<Common> {
        public ProtoAdapter_Common() {
            super(FieldEncoding.LENGTH_DELIMITED, Common.class);
        }

        /**
         * Sums each field's tagged size. A null field contributes 0 and a repeated field
         * contributes one tagged entry per element, plus the raw length of the retained unknown
         * bytes.
         */
        @Override
        public int encodedSize(Common value) {
            return CommonEndpointsConfig.ADAPTER.encodedSizeWithTag(1, value.endpoints)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.configRefresh)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_gdpr_region)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.max_send_log_records)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.send_log_interval)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(6, value.dclog_blacklist)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enable_debug_level)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.ready_expire_timestamp)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.load_interval)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.disable_up_location)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.log_enc)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.tracking_expiration_time)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.tracking_retry_interval)
                    + value.unknownFields().size();
        }

        /**
         * Writes known fields in ascending tag order. Any non-null value, including one equal to
         * its default, is written explicitly, so a decoded message that picked up defaults
         * re-encodes them.
         */
        @Override
        public void encode(ProtoWriter writer, Common value) throws IOException {
            CommonEndpointsConfig.ADAPTER.encodeWithTag(writer, 1, value.endpoints);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.configRefresh);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_gdpr_region);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.max_send_log_records);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.send_log_interval);
            // Emits the list element by element, each under tag 6, with nothing written for an
            // empty list.
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 6, value.dclog_blacklist);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enable_debug_level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.ready_expire_timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.load_interval);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.disable_up_location);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.log_enc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.tracking_expiration_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.tracking_retry_interval);
            // Unknown bytes are appended after all known fields, so after a round trip they come
            // last whatever their original position.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Builds the result into a Builder preloaded with defaults. If a scalar tag appears more
         * than once, the last occurrence wins, because each setter overwrites.
         */
        @Override
        public Common decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this
            // message's bytes end. nextTag returns -1 at that boundary.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated endpoints tag replaces the earlier sub-message rather than
                    // merging with it.
                    case 1: builder.endpoints(CommonEndpointsConfig.ADAPTER.decode(reader)); break;
                    case 2: builder.configRefresh(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.is_gdpr_region(ProtoAdapter.BOOL.decode(reader)); break;
                    case 4: builder.max_send_log_records(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.send_log_interval(ProtoAdapter.UINT32.decode(reader)); break;
                    // Appends to the builder's list directly, because the dclog_blacklist setter
                    // would replace the whole list instead of adding one element.
                    case 6: builder.dclog_blacklist.add(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.enable_debug_level(ProtoAdapter.BOOL.decode(reader)); break;
                    case 9: builder.ready_expire_timestamp(ProtoAdapter.UINT32.decode(reader)); break;
                    case 10: builder.load_interval(ProtoAdapter.UINT32.decode(reader)); break;
                    case 11: builder.disable_up_location(ProtoAdapter.BOOL.decode(reader)); break;
                    case 12: builder.log_enc(ProtoAdapter.BOOL.decode(reader)); break;
                    case 13: builder.tracking_expiration_time(ProtoAdapter.UINT32.decode(reader)); break;
                    case 14: builder.tracking_retry_interval(ProtoAdapter.UINT32.decode(reader)); break;
                    // Any tag without a case here, tag 8 included, is read with the raw adapter
                    // for its wire encoding and kept as an unknown field, so it survives
                    // re-encoding.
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

        /**
         * Builds a copy in which only endpoints is passed through its own adapter's redact, while
         * every scalar and list value stays as it was.
         */
        @Override
        public Common redact(Common value) {
            Builder builder = value.newBuilder();
            if (builder.endpoints != null) builder.endpoints = CommonEndpointsConfig.ADAPTER.redact(builder.endpoints);
            // Unknown fields are dropped, because their contents cannot be inspected for
            // redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
