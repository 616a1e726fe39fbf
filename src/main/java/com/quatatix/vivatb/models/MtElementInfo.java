/*
 * Holds an immutable protobuf message that pairs a channel id and an element id, both unsigned
 * 32-bit, with a map of string options, and keeps unrecognized fields as raw bytes. Messages are
 * made by the Builder, either directly or through the nested adapter, which reads tags until the
 * message ends and then calls build(). newBuilder copies a message into a fresh Builder for
 * changes. The same adapter serves protobuf encoding and the Parcelable CREATOR. Because unknown
 * fields are part of equality, hashing and output, bytes from newer senders are kept on re-encode.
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

public final class MtElementInfo extends AndroidMessage<MtElementInfo, MtElementInfo.Builder> {
    public static final ProtoAdapter<MtElementInfo> ADAPTER = new ProtoAdapter_MtElementInfo();
    /**
     * ADAPTER is declared first so that it is already assigned when this line runs; reversing
     * their order would give newCreator a null adapter.
     */
    public static final Parcelable.Creator<MtElementInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final Integer DEFAULT_CHANNEL_ID = 0;
    public static final Integer DEFAULT_ELEMENT_ID = 0;
    private static final long serialVersionUID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel_id;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer element_id;
    /**
     * A map field arrives on the wire as repeated tag-3 entries, each a key/value pair, and decode
     * gathers them into one map.
     */
    @WireField(
            tag = 3,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> mt_element_options;

    public MtElementInfo(Integer channel_id, Integer element_id, Map<String, String> mt_element_options) {
        this(channel_id, element_id, mt_element_options, ByteString.EMPTY);
    }

    /**
     * The options map is stored as an immutable copy, so the Builder that supplied it can keep
     * changing its own map without affecting this message.
     */
    public MtElementInfo(Integer channel_id, Integer element_id, Map<String, String> mt_element_options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel_id = channel_id;
        this.element_id = element_id;
        this.mt_element_options = Internal.immutableCopyOf("mt_element_options", mt_element_options);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MtElementInfo)) {
            return false;
        } else {
            MtElementInfo o = (MtElementInfo) other;
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.channel_id, o.channel_id) && Internal.equals(this.element_id, o.element_id) && this.mt_element_options.equals(o.mt_element_options);
        }
    }

    @Override
    public int hashCode() {
        // A hash of 0 stands for "not computed yet". A message whose computed hash really is 0
        // simply repeats the work on each call, and gets the same answer each time because the
        // fields are final.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // A null id adds 0. For example, a running result of 2 and channel_id 3 become 2*37+3
            // = 77 before element_id is mixed in the same way.
            result = result * 37 + (this.channel_id != null ? this.channel_id.hashCode() : 0);
            result = result * 37 + (this.element_id != null ? this.element_id.hashCode() : 0);
            result = result * 37 + this.mt_element_options.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_id = this.channel_id;
        builder.element_id = this.element_id;
        // Copying into a mutable map lets the Builder add or remove options without touching this
        // immutable message.
        builder.mt_element_options = Internal.copyOf("mt_element_options", this.mt_element_options);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        // Null ids and an empty options map are skipped. Each entry that is written starts with ",
        // ", and the final call is handed the range 0 to 2, which spans the ", " in front of the
        // first entry, plus the "MtElementInfo{" prefix and the closing '}'.
        StringBuilder builder = new StringBuilder();
        if (this.channel_id != null) {
            builder.append(", channel_id=");
            builder.append(this.channel_id);
        }

        if (this.element_id != null) {
            builder.append(", element_id=");
            builder.append(this.element_id);
        }

        if (!this.mt_element_options.isEmpty()) {
            builder.append(", mt_element_options=");
            builder.append(this.mt_element_options);
        }

        return StringBuilderUtil.replaceRangeAndAppend(builder, 0, 2, "MtElementInfo{", '}');
    }

    public static final class Builder extends Message.Builder<MtElementInfo, Builder> {
        public Integer channel_id;

        public Integer element_id;

        /**
         * The ids have no defaults and stay null until set, so a decoded message without tag 1 or
         * 2 keeps null, which toString leaves out. Only the options map starts filled, with an
         * empty mutable map that decode adds to.
         */
        public Map<String, String> mt_element_options = Internal.newMutableMap();

        public Builder() {
        }

        @Override
        public MtElementInfo build() {
            return new MtElementInfo(this.channel_id, this.element_id, this.mt_element_options, this.buildUnknownFields());
        }

        public Builder channel_id(Integer channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder element_id(Integer element_id) {
            this.element_id = element_id;
            return this;
        }

        /**
         * Only the entries are checked for null. The given map is held by reference until build()
         * passes it to the constructor, which copies it.
         */
        public Builder mt_element_options(Map<String, String> mt_element_options) {
            Internal.checkElementsNotNull(mt_element_options);
            this.mt_element_options = mt_element_options;
            return this;
        }
    }

    public static final class ProtoAdapter_MtElementInfo extends ProtoAdapter<MtElementInfo> {
        private final ProtoAdapter<Map<String, String>> mt_element_options;

        public ProtoAdapter_MtElementInfo() {
            // LENGTH_DELIMITED is used because, when nested in another message, this message is
            // written as a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, MtElementInfo.class);
            this.mt_element_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        @Override
        public MtElementInfo decode(ProtoReader reader) throws IOException {
            MtElementInfo.Builder builder = new MtElementInfo.Builder();
            long token = reader.beginMessage();

            while (true) {
                // nextTag gives -1 when the message's bytes are exhausted; endMessage must then be
                // called with the token from beginMessage before building.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);

                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.channel_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.element_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record holds a single entry, so entries are merged into the
                        // builder's map as they come; a key seen twice keeps its later value.
                        builder.mt_element_options.putAll(this.mt_element_options.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are decoded by their wire type alone and kept as
                        // unknown fields, so re-encoding writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public void encode(ProtoWriter writer, MtElementInfo value) throws IOException {
            // Known fields go out in tag order, and the stored unknown bytes are appended after
            // them.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.element_id);
            this.mt_element_options.encodeWithTag(writer, 3, value.mt_element_options);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(MtElementInfo value) {
            // This must match encode byte for byte: the same three tagged fields plus the length
            // of the unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.element_id) + this.mt_element_options.encodedSizeWithTag(3, value.mt_element_options) + value.unknownFields().size();
        }

        @Override
        public MtElementInfo redact(MtElementInfo response) {
            // Only the unknown fields are removed; both ids and every option are kept as they are.
            Builder builder = response.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
