/*
 * Defines an immutable protocol-buffer message, built on the Wire runtime, that holds integer
 * settings, boolean switches, a list of ids, one string and any unrecognized fields read from the
 * wire. The nested adapter decodes bytes by feeding each tag into a Builder and calling build().
 * It encodes a message by writing each non-null field under its tag and then appending the saved
 * unknown bytes. Builders start from the DEFAULT_ constants, so a field missing from the input
 * holds that default rather than null. The Parcelable CREATOR reuses the same adapter, so
 * parceling and wire encoding share one byte format.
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

/**
 * All fields are public and final. To change a value, call newBuilder(), edit the builder and call
 * build(), which returns a new instance and leaves this one unchanged.
 */
public final class StrategyWaterFall extends AndroidMessage<StrategyWaterFall, StrategyWaterFall.Builder> {
   /**
    * The one shared codec for this type. The constructor hands it to the superclass, so
    * Message-level encoding calls reach the encodedSize, encode and redact methods defined in the
    * nested adapter.
    */
   public static final ProtoAdapter<StrategyWaterFall> ADAPTER = new ProtoAdapter_StrategyWaterFall();

   /**
    * Lets Android rebuild a message from a Parcel by decoding, through ADAPTER, the bytes that
    * AndroidMessage wrote.
    */
   public static final Parcelable.Creator<StrategyWaterFall> CREATOR = AndroidMessage.newCreator(ADAPTER);

   private static final long serialVersionUID = 0L;

   /**
    * These constants are the Builder's starting values. Because decode begins from a fresh
    * Builder, an integer absent from the input reads as 0 rather than null.
    */
   public static final Integer DEFAULT_AB_FLAG = 0;

   public static final Integer DEFAULT_TRAFFIC_WEIGHT = 0;

   public static final Integer DEFAULT_CONCURRENT_COUNT = 0;

   public static final Integer DEFAULT_LOAD_TIMEOUT = 0;

   public static final Integer DEFAULT_EXPERIMENT_ID = 0;

   public static final Integer DEFAULT_TYPE = 0;

   public static final Integer DEFAULT_SUB_EXPERIMENT_ID = 0;

   public static final Integer DEFAULT_REFRESH_INTERVAL = 0;

   public static final Integer DEFAULT_BID_FLOOR = 0;

   /**
    * Boolean defaults work the same way: a flag absent from decoded input reads as false.
    */
   public static final Boolean DEFAULT_PLAYING_AUTO_LOAD = false;

   public static final Boolean DEFAULT_BID_BOTTOM_LINE_SWITCH = false;

   public static final Integer DEFAULT_BIDDING_TIMEOUT = 0;

   public static final Integer DEFAULT_FREQUENCY_DAY = 0;

   public static final Integer DEFAULT_FREQUENCY_HOUR = 0;

   public static final Integer DEFAULT_FREQUENCY_SECS = 0;

   public static final Integer DEFAULT_FILL_TYPE = 0;

   public static final Boolean DEFAULT_ENABLE_CONCURRENCY = false;

   /**
    * This is the only non-zero default. A decoded message that has no tag 19 reports 8, not 0.
    */
   public static final Integer DEFAULT_MAX_CONCURRENT_COUNT = 8;

   public static final Boolean DEFAULT_NOTIFY_BID_RESULT_SWITCH = false;

   /**
    * Written as an unsigned varint. A negative Java value is sent as its 32-bit unsigned form, so
    * -1 takes five bytes, and it decodes back to -1.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer ab_flag;

   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer traffic_weight;

   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer concurrent_count;

   /**
    * A repeated field. Each element is written under its own tag 4, and the decoder appends every
    * one it reads, so order and duplicates are both kept.
    */
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
   )
   public final List<Integer> element_ids;

   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer load_timeout;

   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer experiment_id;

   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer type;

   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer sub_experiment_id;

   /**
    * A signed varint. A negative value is sign-extended to 64 bits on the wire, so -1 costs ten
    * bytes here against five for the UINT32 fields.
    */
   @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer refresh_interval;

   @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
   )
   public final Integer bid_floor;

   /**
    * Encoded as a one-byte varint, 0 or 1, after a one-byte key.
    */
   @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean playing_auto_load;

   @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean bid_bottom_line_switch;

   @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer bidding_timeout;

   @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer frequency_day;

   @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer frequency_hour;

   @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer frequency_secs;

   @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer fill_type;

   @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean enable_concurrency;

   /**
    * Tags above 15 need a two-byte key on the wire. Any value under 128, including the default 8,
    * adds one more byte.
    */
   @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer max_concurrent_count;

   @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean notify_bid_result_switch;

   /**
    * A length-prefixed UTF-8 string. Its key also takes two bytes because the tag is 21.
    */
   @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String notify_url;

   /**
    * A convenience constructor for callers with no unknown fields. It delegates with an empty
    * ByteString, so equals, hashCode and encode see no extra data.
    */
   public StrategyWaterFall(
      Integer ab_flag,
      Integer traffic_weight,
      Integer concurrent_count,
      List<Integer> element_ids,
      Integer load_timeout,
      Integer experiment_id,
      Integer type,
      Integer sub_experiment_id,
      Integer refresh_interval,
      Integer bid_floor,
      Boolean playing_auto_load,
      Boolean bid_bottom_line_switch,
      Integer bidding_timeout,
      Integer frequency_day,
      Integer frequency_hour,
      Integer frequency_secs,
      Integer fill_type,
      Boolean enable_concurrency,
      Integer max_concurrent_count,
      Boolean notify_bid_result_switch,
      String notify_url
   ) {
      this(
         ab_flag,
         traffic_weight,
         concurrent_count,
         element_ids,
         load_timeout,
         experiment_id,
         type,
         sub_experiment_id,
         refresh_interval,
         bid_floor,
         playing_auto_load,
         bid_bottom_line_switch,
         bidding_timeout,
         frequency_day,
         frequency_hour,
         frequency_secs,
         fill_type,
         enable_concurrency,
         max_concurrent_count,
         notify_bid_result_switch,
         notify_url,
         ByteString.EMPTY
      );
   }

   /**
    * Receives the already-encoded bytes of fields this class does not declare. build() passes them
    * here so they survive a decode-then-encode round trip.
    */
   public StrategyWaterFall(
      Integer ab_flag,
      Integer traffic_weight,
      Integer concurrent_count,
      List<Integer> element_ids,
      Integer load_timeout,
      Integer experiment_id,
      Integer type,
      Integer sub_experiment_id,
      Integer refresh_interval,
      Integer bid_floor,
      Boolean playing_auto_load,
      Boolean bid_bottom_line_switch,
      Integer bidding_timeout,
      Integer frequency_day,
      Integer frequency_hour,
      Integer frequency_secs,
      Integer fill_type,
      Boolean enable_concurrency,
      Integer max_concurrent_count,
      Boolean notify_bid_result_switch,
      String notify_url,
      ByteString unknownFields
   ) {
      // The superclass call must come first. It stores the adapter and the unknown bytes that
      // unknownFields(), encoding and hashing later read.
      super(ADAPTER, unknownFields);
      this.ab_flag = ab_flag;
      this.traffic_weight = traffic_weight;
      this.concurrent_count = concurrent_count;
      // The list is stored as an immutable copy, and a null list is rejected here. That is why
      // equals, hashCode and toString read element_ids without a null check.
      this.element_ids = Internal.immutableCopyOf("element_ids", element_ids);
      this.load_timeout = load_timeout;
      this.experiment_id = experiment_id;
      this.type = type;
      this.sub_experiment_id = sub_experiment_id;
      this.refresh_interval = refresh_interval;
      this.bid_floor = bid_floor;
      this.playing_auto_load = playing_auto_load;
      this.bid_bottom_line_switch = bid_bottom_line_switch;
      this.bidding_timeout = bidding_timeout;
      this.frequency_day = frequency_day;
      this.frequency_hour = frequency_hour;
      this.frequency_secs = frequency_secs;
      this.fill_type = fill_type;
      this.enable_concurrency = enable_concurrency;
      this.max_concurrent_count = max_concurrent_count;
      this.notify_bid_result_switch = notify_bid_result_switch;
      this.notify_url = notify_url;
   }

   /**
    * Returns a builder that starts from this message's values rather than from the defaults, so a
    * caller can change one field and rebuild.
    */
   @Override
   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.ab_flag = this.ab_flag;
      builder.traffic_weight = this.traffic_weight;
      builder.concurrent_count = this.concurrent_count;
      // The builder gets a mutable copy, so adding to its list leaves this message's list
      // unchanged.
      builder.element_ids = Internal.copyOf("element_ids", this.element_ids);
      builder.load_timeout = this.load_timeout;
      builder.experiment_id = this.experiment_id;
      builder.type = this.type;
      builder.sub_experiment_id = this.sub_experiment_id;
      builder.refresh_interval = this.refresh_interval;
      builder.bid_floor = this.bid_floor;
      builder.playing_auto_load = this.playing_auto_load;
      builder.bid_bottom_line_switch = this.bid_bottom_line_switch;
      builder.bidding_timeout = this.bidding_timeout;
      builder.frequency_day = this.frequency_day;
      builder.frequency_hour = this.frequency_hour;
      builder.frequency_secs = this.frequency_secs;
      builder.fill_type = this.fill_type;
      builder.enable_concurrency = this.enable_concurrency;
      builder.max_concurrent_count = this.max_concurrent_count;
      builder.notify_bid_result_switch = this.notify_bid_result_switch;
      builder.notify_url = this.notify_url;
      // The unknown bytes are carried over, so calling build() straight away yields a message
      // equal to this one.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Two messages are equal only if they have the same class type, the same unknown bytes and the
    * same value in each compared field.
    */
   @Override
   public boolean equals(Object other) {
      // A message is always equal to itself, so the field-by-field comparison is skipped.
      if (other == this) {
         return true;
      } else {
         if (other instanceof StrategyWaterFall) {
            StrategyWaterFall o = (StrategyWaterFall)other;
            // The unknown bytes are compared first, so messages with matching declared fields but
            // different unrecognized data are unequal. Internal.equals treats two nulls as equal
            // and a null against a value as unequal.
            return this.unknownFields().equals(o.unknownFields())
               && Internal.equals(this.ab_flag, o.ab_flag)
               && Internal.equals(this.traffic_weight, o.traffic_weight)
               && Internal.equals(this.concurrent_count, o.concurrent_count)
               && this.element_ids.equals(o.element_ids)
               && Internal.equals(this.load_timeout, o.load_timeout)
               && Internal.equals(this.experiment_id, o.experiment_id)
               && Internal.equals(this.type, o.type)
               && Internal.equals(this.sub_experiment_id, o.sub_experiment_id)
               && Internal.equals(this.refresh_interval, o.refresh_interval)
               && Internal.equals(this.bid_floor, o.bid_floor)
               && Internal.equals(this.playing_auto_load, o.playing_auto_load)
               && Internal.equals(this.bid_bottom_line_switch, o.bid_bottom_line_switch)
               && Internal.equals(this.bidding_timeout, o.bidding_timeout)
               && Internal.equals(this.frequency_day, o.frequency_day)
               && Internal.equals(this.frequency_hour, o.frequency_hour)
               && Internal.equals(this.frequency_secs, o.frequency_secs)
               && Internal.equals(this.fill_type, o.fill_type)
               && Internal.equals(this.enable_concurrency, o.enable_concurrency)
               && Internal.equals(this.max_concurrent_count, o.max_concurrent_count)
               && Internal.equals(this.notify_url, o.notify_url)
               && Internal.equals(this.notify_bid_result_switch, o.notify_bid_result_switch);
         } else {
            return false;
         }
      }
   }

   /**
    * The hash is computed once and then reused, which is sound because every field is final.
    */
   @Override
   public int hashCode() {
      // hashCode is a field inherited from Message and serves as a cache, where 0 means not yet
      // computed. A result that happens to be 0 is simply recomputed on each call and comes out
      // the same each time.
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         // The hash is built with a multiply-by-37 fold, where a null field contributes 0. Fields
         // are folded in declaration order, so moving a line changes the resulting value.
         result = result * 37 + (this.ab_flag != null ? this.ab_flag.hashCode() : 0);
         result = result * 37 + (this.traffic_weight != null ? this.traffic_weight.hashCode() : 0);
         result = result * 37 + (this.concurrent_count != null ? this.concurrent_count.hashCode() : 0);
         // The list is never null, so its own hashCode is used directly.
         result = result * 37 + this.element_ids.hashCode();
         result = result * 37 + (this.load_timeout != null ? this.load_timeout.hashCode() : 0);
         result = result * 37 + (this.experiment_id != null ? this.experiment_id.hashCode() : 0);
         result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
         result = result * 37 + (this.sub_experiment_id != null ? this.sub_experiment_id.hashCode() : 0);
         result = result * 37 + (this.refresh_interval != null ? this.refresh_interval.hashCode() : 0);
         result = result * 37 + (this.bid_floor != null ? this.bid_floor.hashCode() : 0);
         result = result * 37 + (this.playing_auto_load != null ? this.playing_auto_load.hashCode() : 0);
         result = result * 37 + (this.bid_bottom_line_switch != null ? this.bid_bottom_line_switch.hashCode() : 0);
         result = result * 37 + (this.bidding_timeout != null ? this.bidding_timeout.hashCode() : 0);
         result = result * 37 + (this.frequency_day != null ? this.frequency_day.hashCode() : 0);
         result = result * 37 + (this.frequency_hour != null ? this.frequency_hour.hashCode() : 0);
         result = result * 37 + (this.frequency_secs != null ? this.frequency_secs.hashCode() : 0);
         result = result * 37 + (this.fill_type != null ? this.fill_type.hashCode() : 0);
         result = result * 37 + (this.enable_concurrency != null ? this.enable_concurrency.hashCode() : 0);
         result = result * 37 + (this.max_concurrent_count != null ? this.max_concurrent_count.hashCode() : 0);
         result = result * 37 + (this.notify_bid_result_switch != null ? this.notify_bid_result_switch.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Lists only non-null fields and a non-empty id list. Unknown bytes are never printed.
    */
   @Override
   public String toString() {
      // Each part is appended with a leading ", ". The prefix is fixed once, at the end.
      StringBuilder builder = new StringBuilder();
      if (this.ab_flag != null) {
         builder.append(", ab_flag=").append(this.ab_flag);
      }

      if (this.traffic_weight != null) {
         builder.append(", traffic_weight=").append(this.traffic_weight);
      }

      if (this.concurrent_count != null) {
         builder.append(", concurrent_count=").append(this.concurrent_count);
      }

      // The list is never null, so emptiness alone decides whether it appears.
      if (!this.element_ids.isEmpty()) {
         builder.append(", element_ids=").append(this.element_ids);
      }

      if (this.load_timeout != null) {
         builder.append(", load_timeout=").append(this.load_timeout);
      }

      if (this.experiment_id != null) {
         builder.append(", experiment_id=").append(this.experiment_id);
      }

      if (this.type != null) {
         builder.append(", type=").append(this.type);
      }

      if (this.sub_experiment_id != null) {
         builder.append(", sub_experiment_id=").append(this.sub_experiment_id);
      }

      if (this.refresh_interval != null) {
         builder.append(", refresh_interval=").append(this.refresh_interval);
      }

      if (this.bid_floor != null) {
         builder.append(", bid_floor=").append(this.bid_floor);
      }

      if (this.playing_auto_load != null) {
         builder.append(", playing_auto_load=").append(this.playing_auto_load);
      }

      if (this.bid_bottom_line_switch != null) {
         builder.append(", bid_bottom_line_switch=").append(this.bid_bottom_line_switch);
      }

      if (this.bidding_timeout != null) {
         builder.append(", bidding_timeout=").append(this.bidding_timeout);
      }

      if (this.frequency_day != null) {
         builder.append(", frequency_day=").append(this.frequency_day);
      }

      if (this.frequency_hour != null) {
         builder.append(", frequency_hour=").append(this.frequency_hour);
      }

      if (this.frequency_secs != null) {
         builder.append(", frequency_secs=").append(this.frequency_secs);
      }

      if (this.fill_type != null) {
         builder.append(", fill_type=").append(this.fill_type);
      }

      if (this.enable_concurrency != null) {
         builder.append(", enable_concurrency=").append(this.enable_concurrency);
      }

      if (this.max_concurrent_count != null) {
         builder.append(", max_concurrent_count=").append(this.max_concurrent_count);
      }

      if (this.notify_bid_result_switch != null) {
         builder.append(", notify_bid_result_switch=").append(this.notify_bid_result_switch);
      }

      // A builder-made message starts with a non-null notify_url, so this entry appears unless a
      // caller set the field to null.
      if (this.notify_url != null) {
         builder.append(", notify_url=").append(this.notify_url);
      }

      // Replacing the first two characters turns ", ab_flag=1" into
      // "StrategyWaterFall{ab_flag=1}". With nothing appended, the replace end is clamped to the
      // empty length, which gives "StrategyWaterFall{}".
      return builder.replace(0, 2, "StrategyWaterFall{").append('}').toString();
   }

   /**
    * Converts between StrategyWaterFall and the protobuf wire format. encodedSize and encode must
    * agree tag for tag.
    */
   public static final class ProtoAdapter_StrategyWaterFall extends ProtoAdapter<StrategyWaterFall> {
      public ProtoAdapter_StrategyWaterFall() {
         // LENGTH_DELIMITED makes Wire write this message with a length prefix whenever it is
         // nested inside another message.
         super(FieldEncoding.LENGTH_DELIMITED, StrategyWaterFall.class);
      }

      @Override
      public int encodedSize(StrategyWaterFall value) {
         // A null field adds 0. For example, ab_flag=300 costs one key byte plus two varint bytes,
         // 3 in all, and max_concurrent_count=8 costs two key bytes plus one, also 3. The unknown
         // bytes are added at their raw size because they are written back unchanged.
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ab_flag)
            + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.traffic_weight)
            + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.concurrent_count)
            + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(4, value.element_ids)
            + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.load_timeout)
            + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.experiment_id)
            + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.type)
            + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.sub_experiment_id)
            + ProtoAdapter.INT32.encodedSizeWithTag(9, value.refresh_interval)
            + ProtoAdapter.INT32.encodedSizeWithTag(10, value.bid_floor)
            + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.playing_auto_load)
            + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.bid_bottom_line_switch)
            + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.bidding_timeout)
            + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.frequency_day)
            + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.frequency_hour)
            + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.frequency_secs)
            + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.fill_type)
            + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.enable_concurrency)
            + ProtoAdapter.UINT32.encodedSizeWithTag(19, value.max_concurrent_count)
            + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.notify_bid_result_switch)
            + ProtoAdapter.STRING.encodedSizeWithTag(21, value.notify_url)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, StrategyWaterFall value) throws IOException {
         // Fields are written in tag order, and a null field writes nothing. A message with every
         // field null therefore encodes to just its unknown bytes.
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ab_flag);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.traffic_weight);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.concurrent_count);
         ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 4, value.element_ids);
         ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.load_timeout);
         ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.experiment_id);
         ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.type);
         ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.sub_experiment_id);
         ProtoAdapter.INT32.encodeWithTag(writer, 9, value.refresh_interval);
         ProtoAdapter.INT32.encodeWithTag(writer, 10, value.bid_floor);
         ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.playing_auto_load);
         ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.bid_bottom_line_switch);
         ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.bidding_timeout);
         ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.frequency_day);
         ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.frequency_hour);
         ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.frequency_secs);
         ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.fill_type);
         ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.enable_concurrency);
         ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.max_concurrent_count);
         ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.notify_bid_result_switch);
         ProtoAdapter.STRING.encodeWithTag(writer, 21, value.notify_url);
         // The unknown bytes were saved with their tags already encoded, so they are appended
         // as-is after the declared fields.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public StrategyWaterFall decode(ProtoReader reader) throws IOException {
         // Starting from a fresh Builder means any tag absent from the input keeps its DEFAULT_
         // value, and notify_url keeps the builder's initial non-null value.
         StrategyWaterFall.Builder builder = new StrategyWaterFall.Builder();

         // The token marks this message's bounds inside the stream. endMessage must receive the
         // same token after the loop so the reader returns to the enclosing scope.
         long token = reader.beginMessage();
         while (true) {
            int tag = reader.nextTag();
            // nextTag returns -1 once this message's bytes are used up.
            if (tag == -1) {
               break;
            }

            switch(tag) {
               case 1:
                  // Each singular case calls a setter. If a tag appears twice, the later value
                  // overwrites the earlier one.
                  builder.ab_flag(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 2:
                  builder.traffic_weight(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 3:
                  builder.concurrent_count(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 4:
                  // Values are appended rather than replaced, so tag-4 entries 5, 5, 9 produce the
                  // list [5, 5, 9].
                  builder.element_ids.add(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 5:
                  builder.load_timeout(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 6:
                  builder.experiment_id(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 7:
                  builder.type(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 8:
                  builder.sub_experiment_id(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 9:
                  // These two fields use INT32 decoding to match how encode wrote them, so a
                  // negative value read here comes back with its sign.
                  builder.refresh_interval(ProtoAdapter.INT32.decode(reader));
                  break;
               case 10:
                  builder.bid_floor(ProtoAdapter.INT32.decode(reader));
                  break;
               case 11:
                  builder.playing_auto_load(ProtoAdapter.BOOL.decode(reader));
                  break;
               case 12:
                  builder.bid_bottom_line_switch(ProtoAdapter.BOOL.decode(reader));
                  break;
               case 13:
                  builder.bidding_timeout(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 14:
                  builder.frequency_day(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 15:
                  builder.frequency_hour(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 16:
                  builder.frequency_secs(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 17:
                  builder.fill_type(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 18:
                  builder.enable_concurrency(ProtoAdapter.BOOL.decode(reader));
                  break;
               case 19:
                  builder.max_concurrent_count(ProtoAdapter.UINT32.decode(reader));
                  break;
               case 20:
                  builder.notify_bid_result_switch(ProtoAdapter.BOOL.decode(reader));
                  break;
               case 21:
                  builder.notify_url(ProtoAdapter.STRING.decode(reader));
                  break;
               default:
                  // An unrecognized tag is read with the raw adapter for its wire type and saved
                  // with that encoding, so encode can later write it back unchanged.
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
            }
         }

         // Closes the message scope that beginMessage opened, before the builder is turned into a
         // message.
         reader.endMessage(token);
         // build() hands the collected list and unknown bytes to the constructor, which copies the
         // list.
         return builder.build();
      }

      /**
       * Returns a copy of the message for safe display or logging.
       */
      @Override
      public StrategyWaterFall redact(StrategyWaterFall value) {
         // No field here is marked as redacted, so redaction only drops the unknown bytes and
         // keeps every declared value.
         Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * A mutable staging area with public fields, filled by decode, by newBuilder or by the chained
    * setters. Each build() call makes a new message from the current values.
    */
   public static final class Builder extends Message.Builder<StrategyWaterFall, Builder> {
      public Integer ab_flag;

      public Integer traffic_weight;

      public Integer concurrent_count;

      public List<Integer> element_ids;

      public Integer load_timeout;

      public Integer experiment_id;

      public Integer type;

      public Integer sub_experiment_id;

      public Integer refresh_interval;

      public Integer bid_floor;

      public Boolean playing_auto_load;

      public Boolean bid_bottom_line_switch;

      public Integer bidding_timeout;

      public Integer frequency_day;

      public Integer frequency_hour;

      public Integer frequency_secs;

      public Integer fill_type;

      public Boolean enable_concurrency;

      public Integer max_concurrent_count;

      public Boolean notify_bid_result_switch;

      public String notify_url;

      /**
       * Seeds every field from the DEFAULT_ constants plus a fresh mutable list. A builder used
       * with no setters therefore builds a message in which no field is null and the list is
       * empty.
       */
      public Builder() {
         this.ab_flag = StrategyWaterFall.DEFAULT_AB_FLAG;
         this.traffic_weight = StrategyWaterFall.DEFAULT_TRAFFIC_WEIGHT;
         this.concurrent_count = StrategyWaterFall.DEFAULT_CONCURRENT_COUNT;
         this.load_timeout = StrategyWaterFall.DEFAULT_LOAD_TIMEOUT;
         this.experiment_id = StrategyWaterFall.DEFAULT_EXPERIMENT_ID;
         this.type = StrategyWaterFall.DEFAULT_TYPE;
         this.sub_experiment_id = StrategyWaterFall.DEFAULT_SUB_EXPERIMENT_ID;
         this.refresh_interval = StrategyWaterFall.DEFAULT_REFRESH_INTERVAL;
         this.bid_floor = StrategyWaterFall.DEFAULT_BID_FLOOR;
         this.playing_auto_load = StrategyWaterFall.DEFAULT_PLAYING_AUTO_LOAD;
         this.bid_bottom_line_switch = StrategyWaterFall.DEFAULT_BID_BOTTOM_LINE_SWITCH;
         this.bidding_timeout = StrategyWaterFall.DEFAULT_BIDDING_TIMEOUT;
         this.frequency_day = StrategyWaterFall.DEFAULT_FREQUENCY_DAY;
         this.frequency_hour = StrategyWaterFall.DEFAULT_FREQUENCY_HOUR;
         this.frequency_secs = StrategyWaterFall.DEFAULT_FREQUENCY_SECS;
         this.fill_type = StrategyWaterFall.DEFAULT_FILL_TYPE;
         this.enable_concurrency = StrategyWaterFall.DEFAULT_ENABLE_CONCURRENCY;
         this.max_concurrent_count = StrategyWaterFall.DEFAULT_MAX_CONCURRENT_COUNT;
         this.notify_bid_result_switch = StrategyWaterFall.DEFAULT_NOTIFY_BID_RESULT_SWITCH;
         this.notify_url = "";
         this.element_ids = Internal.newMutableList();
      }

      /**
       * Each setter stores its value as given, null included, and returns this so calls can be
       * chained. A null field is later skipped by encode and toString.
       */
      public Builder ab_flag(Integer ab_flag) {
         this.ab_flag = ab_flag;
         return this;
      }

      public Builder bid_bottom_line_switch(Boolean bid_bottom_line_switch) {
         this.bid_bottom_line_switch = bid_bottom_line_switch;
         return this;
      }

      public Builder bid_floor(Integer bid_floor) {
         this.bid_floor = bid_floor;
         return this;
      }

      public Builder bidding_timeout(Integer bidding_timeout) {
         this.bidding_timeout = bidding_timeout;
         return this;
      }

      public Builder concurrent_count(Integer concurrent_count) {
         this.concurrent_count = concurrent_count;
         return this;
      }

      public Builder element_ids(List<Integer> element_ids) {
         // Unlike the scalar setters, this one rejects a null list or a null element straight
         // away. The list itself is kept by reference until build() copies it.
         Internal.checkElementsNotNull(element_ids);
         this.element_ids = element_ids;
         return this;
      }

      public Builder enable_concurrency(Boolean enable_concurrency) {
         this.enable_concurrency = enable_concurrency;
         return this;
      }

      public Builder experiment_id(Integer experiment_id) {
         this.experiment_id = experiment_id;
         return this;
      }

      public Builder fill_type(Integer fill_type) {
         this.fill_type = fill_type;
         return this;
      }

      public Builder frequency_day(Integer frequency_day) {
         this.frequency_day = frequency_day;
         return this;
      }

      public Builder frequency_hour(Integer frequency_hour) {
         this.frequency_hour = frequency_hour;
         return this;
      }

      public Builder frequency_secs(Integer frequency_secs) {
         this.frequency_secs = frequency_secs;
         return this;
      }

      public Builder load_timeout(Integer load_timeout) {
         this.load_timeout = load_timeout;
         return this;
      }

      /**
       * Setting null here removes the field from the encoded output, and the message then reports
       * null instead of 8.
       */
      public Builder max_concurrent_count(Integer max_concurrent_count) {
         this.max_concurrent_count = max_concurrent_count;
         return this;
      }

      public Builder notify_bid_result_switch(Boolean notify_bid_result_switch) {
         this.notify_bid_result_switch = notify_bid_result_switch;
         return this;
      }

      public Builder notify_url(String notify_url) {
         this.notify_url = notify_url;
         return this;
      }

      public Builder playing_auto_load(Boolean playing_auto_load) {
         this.playing_auto_load = playing_auto_load;
         return this;
      }

      public Builder refresh_interval(Integer refresh_interval) {
         this.refresh_interval = refresh_interval;
         return this;
      }

      public Builder sub_experiment_id(Integer sub_experiment_id) {
         this.sub_experiment_id = sub_experiment_id;
         return this;
      }

      public Builder traffic_weight(Integer traffic_weight) {
         this.traffic_weight = traffic_weight;
         return this;
      }

      public Builder type(Integer type) {
         this.type = type;
         return this;
      }

      @Override
      public StrategyWaterFall build() {
         return new StrategyWaterFall(
            this.ab_flag,
            this.traffic_weight,
            this.concurrent_count,
            this.element_ids,
            this.load_timeout,
            this.experiment_id,
            this.type,
            this.sub_experiment_id,
            this.refresh_interval,
            this.bid_floor,
            this.playing_auto_load,
            this.bid_bottom_line_switch,
            this.bidding_timeout,
            this.frequency_day,
            this.frequency_hour,
            this.frequency_secs,
            this.fill_type,
            this.enable_concurrency,
            this.max_concurrent_count,
            this.notify_bid_result_switch,
            this.notify_url,
            this.buildUnknownFields()
         );
      }
   }
}
