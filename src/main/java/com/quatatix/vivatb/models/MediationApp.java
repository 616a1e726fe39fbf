/*
 * Holds an immutable protobuf message with two unsigned 32-bit ids and a string-to-string map, and
 * keeps any unrecognized fields as raw bytes. Instances are made by the Builder, which is filled
 * either by hand or by the nested adapter's decode loop. newBuilder copies a message back into a
 * Builder for edits. The adapter converts messages to and from wire bytes and also backs the
 * Parcelable CREATOR, so parcelling reuses the protobuf encoding. equals, hashCode and encode all
 * include the unknown-field bytes, so those bytes survive a decode and re-encode round trip.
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

public final class MediationApp extends AndroidMessage<MediationApp, MediationApp.Builder> {
    public static final ProtoAdapter<MediationApp> ADAPTER = new ProtoAdapter_MediationApp();
    /**
     * ADAPTER must be declared above this line so it is already assigned when this static
     * initializer runs; swapping the two lines would pass null to newCreator.
     */
    public static final Parcelable.Creator<MediationApp> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final Integer DEFAULT_APP_ID = 0;

    public static final Integer DEFAULT_MEDIATION_CHANNEL_ID = 0;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer app_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mediation_channel_id;

    /**
     * Tag 3 is a protobuf map field, so on the wire each entry is a separate length-delimited
     * record under the same tag; this is why decode merges entries one at a time.
     */
    @WireField(
            tag = 3,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> options;

    public MediationApp(Integer app_id, Integer mediation_channel_id, Map<String, String> options) {
        this(app_id, mediation_channel_id, options, ByteString.EMPTY);
    }

    /**
     * build() and decode use this constructor to carry over unrecognized fields. The map is stored
     * as an immutable copy, so later changes to the caller's map, such as a Builder's, do not
     * reach this message.
     */
    public MediationApp(Integer app_id, Integer mediation_channel_id, Map<String, String> options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = app_id;
        this.mediation_channel_id = mediation_channel_id;
        this.options = Internal.immutableCopyOf("options", options);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MediationApp)) {
            return false;
        } else {
            MediationApp o = (MediationApp) other;
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.app_id, o.app_id) && Internal.equals(this.mediation_channel_id, o.mediation_channel_id) && this.options.equals(o.options);
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call, and gives the same value each
        // time because its fields cannot change.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running result by 37 before adding the next field, and a
            // null id counts as 0; for example, a running result of 1 and app_id 2 give 1*37+2 =
            // 39.
            result = result * 37 + (this.app_id != null ? this.app_id.hashCode() : 0);
            result = result * 37 + (this.mediation_channel_id != null ? this.mediation_channel_id.hashCode() : 0);
            result = result * 37 + this.options.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = this.app_id;
        builder.mediation_channel_id = this.mediation_channel_id;
        // The map is copied into a mutable one, so edits made through the Builder leave this
        // message untouched.
        builder.options = Internal.copyOf("options", this.options);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Every entry is written with a leading ", ", and null ids or an empty map are left out.
        // The final call is given the range 0 to 2, which covers the two-character ", " in front
        // of the first entry, together with the "MediationApp{" prefix and the closing '}'.
        StringBuilder builder = new StringBuilder();
        if (this.app_id != null) {
            builder.append(", app_id=");
            builder.append(this.app_id);
        }

        if (this.mediation_channel_id != null) {
            builder.append(", mediation_channel_id=");
            builder.append(this.mediation_channel_id);
        }

        if (!this.options.isEmpty()) {
            builder.append(", options=");
            builder.append(this.options);
        }

        return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "MediationApp{", '}');
    }

    public static final class Builder extends Message.Builder<MediationApp, Builder> {
        public Integer app_id;

        public Integer mediation_channel_id;

        public Map<String, String> options;

        public Builder() {
            // Unlike MtElementInfo's Builder, both ids start at 0 rather than null. A decoded
            // message that lacks tag 1 or 2 therefore still carries 0, and toString prints it.
            this.app_id = DEFAULT_APP_ID;
            this.mediation_channel_id = DEFAULT_MEDIATION_CHANNEL_ID;
            this.options = Internal.newMutableMap();
        }

        @Override
        public MediationApp build() {
            return new MediationApp(this.app_id, this.mediation_channel_id, this.options, this.buildUnknownFields());
        }

        public Builder app_id(Integer app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder mediation_channel_id(Integer mediation_channel_id) {
            this.mediation_channel_id = mediation_channel_id;
            return this;
        }

        /**
         * This setter only checks the map's entries for null; the map itself is kept by reference
         * until build() passes it to the constructor, which copies it.
         */
        public Builder options(Map<String, String> options) {
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }
    }

    public static final class ProtoAdapter_MediationApp extends ProtoAdapter<MediationApp> {
        private final ProtoAdapter<Map<String, String>> options;

        public ProtoAdapter_MediationApp() {
            // LENGTH_DELIMITED is used because a message embedded in another is written as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MediationApp.class);
            this.options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        @Override
        public MediationApp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage must
                // receive the token from beginMessage before the result is built.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);

                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.app_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.mediation_channel_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each map entry arrives as its own tag-3 record, so entries are merged
                        // into the builder's map one by one; a repeated key keeps the value seen
                        // last.
                        builder.options.putAll(this.options.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read according to their wire type and stored on
                        // the builder, so encode can write them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public void encode(ProtoWriter writer, MediationApp value) throws IOException {
            // Known fields are written in tag order, followed by the raw unknown-field bytes
            // exactly as they were kept.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.app_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mediation_channel_id);
            this.options.encodeWithTag(writer, 3, value.options);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(MediationApp value) {
            // This sum must stay in step with encode: the same three fields with the same tags,
            // plus the length of the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.app_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mediation_channel_id) + this.options.encodedSizeWithTag(3, value.options) + value.unknownFields().size();
        }

        @Override
        public MediationApp redact(MediationApp response) {
            // Redaction here only drops the unknown fields; the ids and the options map are
            // returned unchanged.
            Builder builder = response.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
