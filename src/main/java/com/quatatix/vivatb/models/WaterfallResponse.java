/*
 * Protocol-buffer response message built on the Wire library, holding a status code, error text,
 * uid, sign, a waterfall and two string-to-string option maps under tags 1, 2, 3, 5, 6, 7 and 8.
 * ADAPTER decodes responses into a Builder pre-filled with defaults, and build() then freezes it
 * into an instance whose maps are immutable copies. Tag 4 is not declared, so a tag-4 record is
 * kept as an unknown field and written back unchanged on encode. newBuilder hands out mutable
 * copies for edits, and CREATOR moves instances through an Android Parcel via the same adapter.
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
import java.util.Map;

public final class WaterfallResponse extends AndroidMessage<WaterfallResponse, WaterfallResponse.Builder> {
    public static final ProtoAdapter<WaterfallResponse> ADAPTER = new ProtoAdapter_WaterfallResponse();

    public static final Parcelable.Creator<WaterfallResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The Builder constructor copies these defaults, so decoding a response that omits tag 1, 2, 3
     * or 5 yields 0 or "" instead of null; waterfall has no default and stays null.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERROR_MESSAGE = "";

    public static final String DEFAULT_UID = "";

    public static final String DEFAULT_SIGN = "";

    /**
     * Read with the unsigned 32-bit adapter but held in a Java Integer, so a wire value above
     * 2147483647 comes back as a negative Integer.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer code;

    /**
     * 错误信息
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error_message;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String uid;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    @WireField(
            tag = 6,
            adapter = "com.windmill.sdk.models.Waterfall#ADAPTER"
    )
    public final Waterfall waterfall;

    /**
     * Each map entry travels as its own tag-7 record, and decode merges these records into one
     * map.
     */
    @WireField(
            tag = 7,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> dc_options;

    @WireField(
            tag = 8,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> saas_options;

    public WaterfallResponse(Integer code, String error_message, String uid, String sign, Waterfall waterfall, Map<String, String> dc_options, Map<String, String> saas_options) {
        this(code, error_message, uid, sign, waterfall, dc_options, saas_options, ByteString.EMPTY);
    }

    /**
     * The maps are stored as immutable copies, so later changes to the caller's or a Builder's map
     * do not reach this message; equals, hashCode and toString then use the maps without null
     * checks.
     */
    public WaterfallResponse(Integer code, String error_message, String uid, String sign, Waterfall waterfall, Map<String, String> dc_options, Map<String, String> saas_options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.error_message = error_message;
        this.uid = uid;
        this.sign = sign;
        this.waterfall = waterfall;
        this.dc_options = Internal.immutableCopyOf("dc_options", dc_options);
        this.saas_options = Internal.immutableCopyOf("saas_options", saas_options);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.error_message = error_message;
        builder.uid = uid;
        builder.sign = sign;
        builder.waterfall = waterfall;
        // The maps are copied into mutable maps so that edits through the builder leave this
        // immutable message untouched.
        builder.dc_options = Internal.copyOf("dc_options", dc_options);
        builder.saas_options = Internal.copyOf("saas_options", saas_options);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WaterfallResponse)) return false;
        WaterfallResponse o = (WaterfallResponse) other;
        // Compares unknown bytes first, then each field; the maps compare by content, so entry
        // order does not matter.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(error_message, o.error_message)
                && Internal.equals(uid, o.uid)
                && Internal.equals(sign, o.sign)
                && Internal.equals(waterfall, o.waterfall)
                && dc_options.equals(o.dc_options)
                && saas_options.equals(o.saas_options);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field and recomputed while the result is 0. Each step
        // multiplies by 37 and adds the next field's hash, with 0 for a null scalar.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (error_message != null ? error_message.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (waterfall != null ? waterfall.hashCode() : 0);
            result = result * 37 + dc_options.hashCode();
            result = result * 37 + saas_options.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (error_message != null) builder.append(", error_message=").append(error_message);
        if (uid != null) builder.append(", uid=").append(uid);
        if (sign != null) builder.append(", sign=").append(sign);
        if (waterfall != null) builder.append(", waterfall=").append(waterfall);
        // Empty maps are left out in the same way as null scalars.
        if (!dc_options.isEmpty()) builder.append(", dc_options=").append(dc_options);
        if (!saas_options.isEmpty()) builder.append(", saas_options=").append(saas_options);
        return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "WaterfallResponse{", '}');
    }

    public static final class Builder extends Message.Builder<WaterfallResponse, Builder> {
        public Integer code;

        /**
         * 错误信息
         */
        public String error_message;

        public String uid;

        public String sign;

        public Waterfall waterfall;

        public Map<String, String> dc_options;

        public Map<String, String> saas_options;

        /**
         * These defaults apply only to builders made with this constructor; newBuilder overwrites
         * them with the message's values, including null where the message held null.
         */
        public Builder() {
            this.code = DEFAULT_CODE;
            this.error_message = DEFAULT_ERROR_MESSAGE;
            this.uid = DEFAULT_UID;
            this.sign = DEFAULT_SIGN;
            this.dc_options = Internal.newMutableMap();
            this.saas_options = Internal.newMutableMap();
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * 错误信息
         */
        public Builder error_message(String error_message) {
            this.error_message = error_message;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder sign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder waterfall(Waterfall waterfall) {
            this.waterfall = waterfall;
            return this;
        }

        public Builder dc_options(Map<String, String> dc_options) {
            // Rejects null keys or values up front; the map itself is kept by reference until
            // build() copies it.
            Internal.checkElementsNotNull(dc_options);
            this.dc_options = dc_options;
            return this;
        }

        public Builder saas_options(Map<String, String> saas_options) {
            Internal.checkElementsNotNull(saas_options);
            this.saas_options = saas_options;
            return this;
        }

        @Override
        public WaterfallResponse build() {
            return new WaterfallResponse(code, error_message, uid, sign, waterfall, dc_options, saas_options, buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_WaterfallResponse extends ProtoAdapter<WaterfallResponse> {
        /**
         * Each map field has its own adapter, and each decode call on it reads a single key/value
         * entry.
         */
        private final ProtoAdapter<Map<String, String>> dc_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        private final ProtoAdapter<Map<String, String>> saas_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_WaterfallResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, WaterfallResponse.class);
        }

        @Override
        public int encodedSize(WaterfallResponse value) {
            // Must equal the byte count of encode: each declared field with its tag, each map
            // entry as a separate tagged record, and the raw unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_message)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sign)
                    + Waterfall.ADAPTER.encodedSizeWithTag(6, value.waterfall)
                    + dc_options.encodedSizeWithTag(7, value.dc_options)
                    + saas_options.encodedSizeWithTag(8, value.saas_options)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WaterfallResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_message);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sign);
            Waterfall.ADAPTER.encodeWithTag(writer, 6, value.waterfall);
            dc_options.encodeWithTag(writer, 7, value.dc_options);
            saas_options.encodeWithTag(writer, 8, value.saas_options);
            // Unknown fields, including any tag 4, go last as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WaterfallResponse decode(ProtoReader reader) throws IOException {
            // A fresh Builder supplies the defaults and the empty mutable maps that the map cases
            // add into.
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.error_message(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.uid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.sign(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.waterfall(Waterfall.ADAPTER.decode(reader));
                        break;
                    case 7:
                        // putAll merges each entry record into the builder's map. With two tag-7
                        // records {"a":"1"} and then {"a":"2"}, the result holds "a" → "2",
                        // because the later record wins.
                        builder.dc_options.putAll(this.dc_options.decode(reader));
                        break;
                    case 8:
                        builder.saas_options.putAll(this.saas_options.decode(reader));
                        break;
                    default:
                        // Undeclared tags, tag 4 among them, are read with the raw adapter for
                        // their encoding and kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WaterfallResponse redact(WaterfallResponse value) {
            Builder builder = value.newBuilder();
            // Only the waterfall is redacted and the unknown fields cleared; code, error_message,
            // uid, sign and both option maps pass through unchanged.
            if (builder.waterfall != null) builder.waterfall = Waterfall.ADAPTER.redact(builder.waterfall);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
