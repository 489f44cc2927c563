/*
 * Declares protobuf message classes on the MessageMicro runtime: request/response pairs plus
 * shared record types that responses embed. Each class pairs a static __fieldMap__ with public
 * field wrappers whose starting values repeat the map's defaults. The map is built from three
 * parallel arrays: wire tags, field names and default values. A wire tag is the field number
 * shifted left three bits plus the protobuf wire type, so tag 18 means field 2, length-delimited.
 * Most responses begin with an int32 result at field 1 and a bytes errmsg at field 2, and several
 * requests carry only a bytes orderid at field 1.
 */
package com.tencent.shangfen;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holds only nested static message classes and has no state or behaviour of its own.
 */
public final class SFOrdersProto {
    /**
     * The private constructor keeps the outer class from being instantiated, so callers work only
     * with the nested types.
     */
    private SFOrdersProto() {}

    /**
     * Request with a uint64 player id, a string phone, an enum game_type, two nested SFCommonProto
     * sub-messages and a uint32 channel_id.
     */
    public static final class CreateOrderReq extends MessageMicro<CreateOrderReq> {
        /**
         * The field-number constants are listed alphabetically, not by number. Each one equals its
         * wire tag shifted right by three: CHANNEL_ID 6 gives tag 6<<3|0 = 48, and HOK_CONFIG 4
         * gives tag 4<<3|2 = 34.
         */
        public static final int CHANNEL_ID_FIELD_NUMBER = 6;
        public static final int GAME_TYPE_FIELD_NUMBER = 3;
        public static final int HOK_CONFIG_FIELD_NUMBER = 4;
        public static final int PHONE_FIELD_NUMBER = 2;
        public static final int PLAYERID_FIELD_NUMBER = 1;
        public static final int PUGB_CONFIG_FIELD_NUMBER = 5;
        /**
         * The i-th entries of the tag, name and default arrays describe one field, so reordering
         * one array without the others mismatches them. Traced: 8 = 1<<3|0 is varint playerid, 18
         * = 2<<3|2 is length-delimited phone, 24 = 3<<3|0 is game_type, 34 and 42 are
         * length-delimited sub-messages for fields 4 and 5, and 48 is channel_id. Sub-message
         * defaults are null in the map, while the constructor creates empty instances.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42, 48}, new String[]{
                "playerid", "phone", "game_type", "hok_config", "pugb_config", "channel_id"}, new Object[]{0L, "", 1,
                null, null, 0}, CreateOrderReq.class);
        public final PBUInt32Field channel_id;
        public final PBEnumField game_type;
        /**
         * Sub-message fields are not final, so a caller can swap in another instance. The
         * constructor fills them with empty objects so they start non-null.
         */
        public SFCommonProto.HonorOfKingConfig hok_config;
        public final PBStringField phone;
        public SFCommonProto.PUGBConfig pugb_config;
        public final PBUInt64Field playerid;

        public CreateOrderReq() {
            // The constructor assigns fields in tag order, using the same defaults as the map.
            // When adding a field, update the constants, all three map arrays and this constructor
            // together.
            this.playerid = PBField.initUInt64(0);
            this.phone = PBField.initString("");
            // game_type starts at enum value 1, matching the 1 in the map's defaults, whereas the
            // numeric fields start at 0.
            this.game_type = PBField.initEnum(1);
            this.hok_config = new SFCommonProto.HonorOfKingConfig();
            this.pugb_config = new SFCommonProto.PUGBConfig();
            this.channel_id = PBField.initUInt32(0);
        }
    }

    /**
     * Response in which orderid comes back as raw bytes at field 3, while transaction_id, token_id
     * and url_params are strings at fields 4 to 6.
     */
    public static final class CreateOrderRsp extends MessageMicro<CreateOrderRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ORDERID_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TOKEN_ID_FIELD_NUMBER = 5;
        public static final int TRANSACTION_ID_FIELD_NUMBER = 4;
        public static final int URL_PARAMS_FIELD_NUMBER = 6;
        /**
         * Only result (tag 8) is a varint. Tags 18, 26, 34, 42 and 50 all carry wire type 2,
         * because bytes and string fields share the length-delimited encoding.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50}, new String[]{
                "result", "errmsg", "orderid", "transaction_id", "token_id", "url_params"}, new Object[]{0, ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, "", "", ""}, CreateOrderRsp.class);
        /**
         * errmsg is declared as bytes, so the error text reaches the caller undecoded. The same
         * choice recurs in every result/errmsg response in this file.
         */
        public final PBBytesField errmsg;
        public final PBBytesField orderid;
        /**
         * result is a signed int32 with default 0. In protobuf a negative int32 is written as a
         * ten-byte varint.
         */
        public final PBInt32Field result;
        public final PBStringField token_id;
        public final PBStringField transaction_id;
        public final PBStringField url_params;

        public CreateOrderRsp() {
            this.result = PBField.initInt32(0);
            this.errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.orderid = PBField.initBytes(ByteStringMicro.EMPTY);
            this.transaction_id = PBField.initString("");
            this.token_id = PBField.initString("");
            this.url_params = PBField.initString("");
        }
    }

    /**
     * Single-field request: tag 10 = 1<<3|2, a length-delimited bytes orderid.
     * UserCompleteOrderReq, UserApplyRefundReq, HatchetCompleteReq, HatchetApplyRefundReq,
     * CancelRefundReq and CancelAppealReq have the same single field, so their encoded bytes alone
     * do not tell these requests apart.
     */
    public static final class GrabOrderReq extends MessageMicro<GrabOrderReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, GrabOrderReq.class);
        /**
         * The field is initialised inline rather than in a constructor, and its starting value
         * matches the map's ByteStringMicro.EMPTY default.
         */
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Response with result at tag 8 and errmsg at tag 18. It has the same layout as
     * UserCompleteOrderRsp, UserApplyRefundRsp, HatchetCompleteRsp, HatchetApplyRefundRsp,
     * AppealRsp, CancelRefundRsp, CancelAppealRsp and RateOrderRsp.
     */
    public static final class GrabOrderRsp extends MessageMicro<GrabOrderRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, GrabOrderRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * The map default for orderid is ByteStringMicro.EMPTY, so an id that was never assigned reads
     * as the empty byte string rather than null.
     */
    public static final class UserCompleteOrderReq extends MessageMicro<UserCompleteOrderReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, UserCompleteOrderReq.class);
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Reading result when nothing set it yields 0, the default recorded in the map.
     */
    public static final class UserCompleteOrderRsp extends MessageMicro<UserCompleteOrderRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, UserCompleteOrderRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * The order id is carried as opaque bytes, so the field type accepts any byte sequence,
     * including the empty one.
     */
    public static final class UserApplyRefundReq extends MessageMicro<UserApplyRefundReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, UserApplyRefundReq.class);
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * result is a PBInt32Field, so negative codes are representable here, unlike the uint32 fields
     * used for counts and ids in other messages.
     */
    public static final class UserApplyRefundRsp extends MessageMicro<UserApplyRefundRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, UserApplyRefundRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * Same tag-10 bytes layout as the other single-orderid requests.
     */
    public static final class HatchetCompleteReq extends MessageMicro<HatchetCompleteReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, HatchetCompleteReq.class);
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Same result/errmsg pair, with tags 8 and 18.
     */
    public static final class HatchetCompleteRsp extends MessageMicro<HatchetCompleteRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, HatchetCompleteRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * One length-delimited orderid at field 1, defaulting to the empty byte string.
     */
    public static final class HatchetApplyRefundReq extends MessageMicro<HatchetApplyRefundReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, HatchetApplyRefundReq.class);
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Two-field response whose field map matches GrabOrderRsp entry for entry.
     */
    public static final class HatchetApplyRefundRsp extends MessageMicro<HatchetApplyRefundRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, HatchetApplyRefundRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * Tags 10, 18 and 24 carry a bytes orderid, a length-delimited AppealDetail sub-message at
     * field 2, and a varint uint32 user_type at field 3. The map's null default for appeal_detail
     * marks it as a message field, and the constructor still creates an empty AppealDetail.
     */
    public static final class AppealReq extends MessageMicro<AppealReq> {
        public static final int APPEAL_DETAIL_FIELD_NUMBER = 2;
        public static final int ORDERID_FIELD_NUMBER = 1;
        public static final int USER_TYPE_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{
                "orderid", "appeal_detail", "user_type"}, new Object[]{ByteStringMicro.EMPTY, null, 0}, AppealReq.class);
        public final PBBytesField orderid;
        /**
         * user_type is an unsigned 32-bit varint that starts at 0.
         */
        public final PBUInt32Field user_type;
        public AppealDetail appeal_detail;

        public AppealReq() {
            this.orderid = PBField.initBytes(ByteStringMicro.EMPTY);
            this.appeal_detail = new AppealDetail();
            this.user_type = PBField.initUInt32(0);
        }
    }

    /**
     * Plain result/errmsg response, with errmsg again carried as bytes.
     */
    public static final class AppealRsp extends MessageMicro<AppealRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, AppealRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * orderid alone at tag 10, with the same encoding as the other single-id requests.
     */
    public static final class CancelRefundReq extends MessageMicro<CancelRefundReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, CancelRefundReq.class);
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * result at tag 8 and errmsg at tag 18, both starting at their map defaults.
     */
    public static final class CancelRefundRsp extends MessageMicro<CancelRefundRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, CancelRefundRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * Single bytes orderid; an instance left at its default encodes the empty id.
     */
    public static final class CancelAppealReq extends MessageMicro<CancelAppealReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, CancelAppealReq.class);
        public final PBBytesField orderid = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Same two-field response layout, with field numbers 1 and 2.
     */
    public static final class CancelAppealRsp extends MessageMicro<CancelAppealRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, CancelAppealRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * Three uint32 varints at tags 8, 16 and 24 (start, num, state), all defaulting to 0. This
     * state is a plain uint32, while GameOrders.state is an enum field at tag 104.
     */
    public static final class QueryUserOrderReq extends MessageMicro<QueryUserOrderReq> {
        public static final int NUM_FIELD_NUMBER = 2;
        public static final int START_FIELD_NUMBER = 1;
        public static final int STATE_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"start", "num",
                "state"}, new Object[]{0, 0, 0}, QueryUserOrderReq.class);
        public final PBUInt32Field num = PBField.initUInt32(0);
        public final PBUInt32Field start = PBField.initUInt32(0);
        public final PBUInt32Field state = PBField.initUInt32(0);
    }

    /**
     * Adds a uint32 total at field 3 (tag 24) and repeated GameOrders at field 4 (tag 34 = 4<<3|2)
     * after the result/errmsg pair. total and orders are separate fields, so total is not derived
     * from the list size.
     */
    public static final class QueryUserOrderRsp extends MessageMicro<QueryUserOrderRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ORDERS_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TOTAL_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34}, new String[]{"result",
                "errmsg", "total", "orders"}, new Object[]{0, ByteStringMicro.EMPTY, 0, null}, QueryUserOrderRsp.class);
        public final PBBytesField errmsg;
        /**
         * Each GameOrders element is a separate tag-34 entry on the wire. initRepeatMessage
         * receives GameOrders.class so that decoded entries are built as that type, and the map's
         * null default stands for the whole list.
         */
        public final PBRepeatMessageField<GameOrders> orders;
        public final PBInt32Field result;
        public final PBUInt32Field total;

        public QueryUserOrderRsp() {
            this.result = PBField.initInt32(0);
            this.errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.total = PBField.initUInt32(0);
            this.orders = PBField.initRepeatMessage(GameOrders.class);
        }
    }

    /**
     * orderid here is repeated bytes rather than a single value: tag 10 may occur once per id, and
     * an empty list writes nothing.
     */
    public static final class QueryOrderReq extends MessageMicro<QueryOrderReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"orderid"}, new Object[]{ByteStringMicro.EMPTY}, QueryOrderReq.class);
        /**
         * PBBytesField.__repeatHelper__ supplies the per-element bytes handling for this repeated
         * field. The map still lists ByteStringMicro.EMPTY as the element default.
         */
        public final PBRepeatField<ByteStringMicro> orderid = PBField.initRepeat(PBBytesField.__repeatHelper__);
    }

    /**
     * Puts orders at field 3 (tag 26) and a uint64 current_ts at field 4 (tag 32 = 4<<3|0). This
     * reverses QueryUserOrderRsp, where orders sits at field 4. The layout is identical to
     * QueryCurrentOrderRsp, so either class decodes the other's bytes the same way.
     */
    public static final class QueryOrderRsp extends MessageMicro<QueryOrderRsp> {
        public static final int CURRENT_TS_FIELD_NUMBER = 4;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ORDERS_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"result",
                "errmsg", "orders", "current_ts"}, new Object[]{0, ByteStringMicro.EMPTY, null, 0L}, QueryOrderRsp.class);
        public final PBUInt64Field current_ts;
        public final PBBytesField errmsg;
        public final PBRepeatMessageField<GameOrders> orders;
        public final PBInt32Field result;

        public QueryOrderRsp() {
            this.result = PBField.initInt32(0);
            this.errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.orders = PBField.initRepeatMessage(GameOrders.class);
            this.current_ts = PBField.initUInt64(0);
        }
    }

    /**
     * No fields: all three map arrays are empty, so an instance encodes to zero bytes.
     */
    public static final class QueryCurrentOrderReq extends MessageMicro<QueryCurrentOrderReq> {
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], QueryCurrentOrderReq.class);
    }

    /**
     * Field for field the same as QueryOrderRsp: result, errmsg, repeated GameOrders and
     * current_ts.
     */
    public static final class QueryCurrentOrderRsp extends MessageMicro<QueryCurrentOrderRsp> {
        public static final int CURRENT_TS_FIELD_NUMBER = 4;
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ORDERS_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        /**
         * The 0L default for current_ts is a long, matching the 64-bit field, while the 32-bit
         * result default is the int 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32}, new String[]{"result",
                "errmsg", "orders", "current_ts"}, new Object[]{0, ByteStringMicro.EMPTY, null, 0L}, QueryCurrentOrderRsp.class);
        public final PBUInt64Field current_ts;
        public final PBBytesField errmsg;
        public final PBRepeatMessageField<GameOrders> orders;
        public final PBInt32Field result;

        public QueryCurrentOrderRsp() {
            this.result = PBField.initInt32(0);
            this.errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.orders = PBField.initRepeatMessage(GameOrders.class);
            this.current_ts = PBField.initUInt64(0);
        }
    }

    /**
     * Paging request with these fields: start and num varints, a game_type enum defaulting to 1,
     * and a nested Section at field 4 (tag 34). It also has a bool ascend at field 5 (tag 40 =
     * 5<<3|0, since bools travel as varints) and a bytes field at field 6 (tag 50).
     */
    public static final class QueryAvailableOrderReq extends MessageMicro<QueryAvailableOrderReq> {
        public static final int ASCEND_FIELD_NUMBER = 5;
        public static final int FIELD_FIELD_NUMBER = 6;
        public static final int GAME_TYPE_FIELD_NUMBER = 3;
        public static final int NUM_FIELD_NUMBER = 2;
        public static final int SECTION_FIELD_NUMBER = 4;
        public static final int START_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 50}, new String[]{
                "start", "num", "game_type", "section", "ascend", "field"}, new Object[]{0, 0, 1, null, false,
                ByteStringMicro.EMPTY}, QueryAvailableOrderReq.class);
        /**
         * ascend starts false, matching the false in the map's defaults.
         */
        public final PBBoolField ascend;
        public final PBBytesField field;
        public final PBEnumField game_type;
        public final PBUInt32Field num;
        public SFCommonProto.Section section;
        public final PBUInt32Field start;

        public QueryAvailableOrderReq() {
            this.start = PBField.initUInt32(0);
            this.num = PBField.initUInt32(0);
            this.game_type = PBField.initEnum(1);
            // The Section sub-message is created empty, so callers can set its contents without
            // allocating it first.
            this.section = new SFCommonProto.Section();
            this.ascend = PBField.initBool(false);
            this.field = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }

    /**
     * Same four-field layout as QueryUserOrderRsp (total at 3, orders at 4), but with inline
     * initialisers in place of a constructor.
     */
    public static final class QueryAvailableOrderRsp extends MessageMicro<QueryAvailableOrderRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ORDERS_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int TOTAL_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34}, new String[]{"result",
                "errmsg", "total", "orders"}, new Object[]{0, ByteStringMicro.EMPTY, 0, null}, QueryAvailableOrderRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBRepeatMessageField<GameOrders> orders = PBField.initRepeatMessage(GameOrders.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field total = PBField.initUInt32(0);
    }

    /**
     * One uint64 varint at tag 8, defaulting to 0L.
     */
    public static final class QueryHatchetInfoReq extends MessageMicro<QueryHatchetInfoReq> {
        public static final int HATCHET_ID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"hatchet_id"}, new Object[]{
                0L}, QueryHatchetInfoReq.class);
        public final PBUInt64Field hatchet_id = PBField.initUInt64(0L);
    }

    /**
     * hatchet_info is a single HatchetInfo sub-message at tag 26 = 3<<3|2. Unlike
     * GameOrders.hatchet_info, which is a UserInfo, this field of the same name holds a
     * HatchetInfo.
     */
    public static final class QueryHatchetInfoRsp extends MessageMicro<QueryHatchetInfoRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int HATCHET_INFO_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"result",
                "errmsg", "hatchet_info"}, new Object[]{0, ByteStringMicro.EMPTY, null}, QueryHatchetInfoRsp.class);
        public final PBBytesField errmsg;
        public HatchetInfo hatchet_info;
        public final PBInt32Field result;

        public QueryHatchetInfoRsp() {
            this.result = PBField.initInt32(0);
            this.errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.hatchet_info = new HatchetInfo();
        }
    }

    /**
     * Tags 10, 17, 26 and 34. Tag 17 = 2<<3|1 is wire type 1, the fixed eight-byte encoding used
     * for the double score. url at field 3 is repeated bytes, while str at field 4 is a single
     * bytes value.
     */
    public static final class RateOrderReq extends MessageMicro<RateOrderReq> {
        public static final int ORDERID_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 2;
        public static final int STR_FIELD_NUMBER = 4;
        public static final int URL_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 17, 26, 34}, new String[]{
                "orderid", "score", "url", "str"}, new Object[]{ByteStringMicro.EMPTY, 0.0D, ByteStringMicro.EMPTY,
                ByteStringMicro.EMPTY}, RateOrderReq.class);
        public final PBBytesField orderid;
        /**
         * score is a double defaulting to 0.0D. It has the same type as GameOrders.score.
         */
        public final PBDoubleField score;
        public final PBBytesField str;
        /**
         * Each url element is written as its own tag-26 entry. The map's ByteStringMicro.EMPTY is
         * the per-element default.
         */
        public final PBRepeatField<ByteStringMicro> url;

        public RateOrderReq() {
            this.orderid = PBField.initBytes(ByteStringMicro.EMPTY);
            this.score = PBField.initDouble(0.0D);
            this.url = PBField.initRepeat(PBBytesField.__repeatHelper__);
            this.str = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }

    /**
     * Result/errmsg response with no extra fields.
     */
    public static final class RateOrderRsp extends MessageMicro<RateOrderRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"result", "errmsg"}, new Object[]{0, ByteStringMicro.EMPTY}, RateOrderRsp.class);
        public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field result = PBField.initInt32(0);
    }

    /**
     * Single uint64 userid at tag 8, starting at 0L.
     */
    public static final class QueryOrderByUserIdReq extends MessageMicro<QueryOrderByUserIdReq> {
        public static final int USERID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"userid"}, new Object[]{
                0L}, QueryOrderByUserIdReq.class);
        public final PBUInt64Field userid = PBField.initUInt64(0L);
    }

    /**
     * Unlike the other query responses, orders here is one GameOrders sub-message at tag 26, not a
     * repeated field, so the decoded object holds one GameOrders instance.
     */
    public static final class QueryOrderByUserIdRsp extends MessageMicro<QueryOrderByUserIdRsp> {
        public static final int ERRMSG_FIELD_NUMBER = 2;
        public static final int ORDERS_FIELD_NUMBER = 3;
        public static final int RESULT_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"result",
                "errmsg", "orders"}, new Object[]{0, ByteStringMicro.EMPTY, null}, QueryOrderByUserIdRsp.class);
        public final PBBytesField errmsg;
        /**
         * Non-final single message reference; the constructor creates an empty GameOrders so that
         * reads do not start from null.
         */
        public GameOrders orders;
        public final PBInt32Field result;

        public QueryOrderByUserIdRsp() {
            this.result = PBField.initInt32(0);
            this.errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
            this.orders = new GameOrders();
        }
    }

    /**
     * Record embedded in the query responses. It holds two UserInfo and two AppealDetail
     * sub-messages, config sub-messages, scalar ids, times and price, an enum state, a repeated
     * OrderLog history, and rating fields typed like those in RateOrderReq.
     */
    public static final class GameOrders extends MessageMicro<GameOrders> {
        /**
         * Field numbers run from 1 to 19 with no gaps; each constant equals its tag in the map
         * shifted right by three.
         */
        public static final int CREATE_TIME_FIELD_NUMBER = 11;
        public static final int DEPOSIT_FIELD_NUMBER = 19;
        public static final int GAME_TYPE_FIELD_NUMBER = 5;
        public static final int HATCHET_APPEAL_FIELD_NUMBER = 10;
        public static final int HATCHET_INFO_FIELD_NUMBER = 2;
        public static final int HOK_CONFIG_FIELD_NUMBER = 6;
        public static final int LOG_FIELD_NUMBER = 15;
        public static final int MODIFY_TIME_FIELD_NUMBER = 12;
        public static final int ORDERID_FIELD_NUMBER = 3;
        public static final int PHONE_FIELD_NUMBER = 4;
        public static final int PLAYER_APPEAL_FIELD_NUMBER = 9;
        public static final int PLAYER_INFO_FIELD_NUMBER = 1;
        public static final int PRICE_FIELD_NUMBER = 8;
        public static final int PUGB_CONFIG_FIELD_NUMBER = 7;
        public static final int SCORE_FIELD_NUMBER = 16;
        public static final int STATE_FIELD_NUMBER = 13;
        public static final int STR_FIELD_NUMBER = 18;
        public static final int URL_FIELD_NUMBER = 17;
        public static final int WAITING_MSG_FIELD_NUMBER = 14;
        /**
         * The arrays have nineteen parallel entries, with tags rising from 10 to 152; tags above
         * 127 take two varint bytes on the wire. Worked cases: 129 = 16<<3|1 is score as a fixed
         * 64-bit double, 138 = 17<<3|2 is the repeated bytes url, and 152 = 19<<3|0 is the deposit
         * varint. The enum defaults differ: game_type starts at 1 and state at 0.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40, 50, 58, 64, 74, 82, 88,
                96, 104, 114, 122, 129, 138, 146, 152}, new String[]{"player_info", "hatchet_info", "orderid", "phone",
                "game_type", "hok_config", "pugb_config", "price", "player_appeal", "hatchet_appeal", "create_time",
                "modify_time", "state", "waiting_msg", "log", "score", "url", "str", "deposit"}, new Object[]{null,
                null, ByteStringMicro.EMPTY, "", 1, null, null, 0L, null, null, 0L, 0L, 0, "", null, 0.0D,
                ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, 0}, GameOrders.class);
        public final PBUInt64Field create_time;
        public final PBUInt32Field deposit;
        public final PBEnumField game_type;
        /**
         * player_appeal and hatchet_appeal share the AppealDetail type, and player_info and
         * hatchet_info share UserInfo, so each pair has an identical nested layout.
         */
        public AppealDetail hatchet_appeal;
        public UserInfo hatchet_info;
        public SFCommonProto.HonorOfKingConfig hok_config;
        public final PBRepeatMessageField<OrderLog> log;
        public final PBUInt64Field modify_time;
        public final PBBytesField orderid;
        public final PBStringField phone;
        public SFCommonProto.PUGBConfig pugb_config;
        public AppealDetail player_appeal;
        public UserInfo player_info;
        /**
         * price is a uint64 varint at tag 64 = 8<<3|0, starting at 0.
         */
        public final PBUInt64Field price;
        public final PBDoubleField score;
        public final PBBytesField str;
        /**
         * state is an enum with starting value 0, unlike game_type, which starts at 1.
         */
        public final PBEnumField state;
        public final PBRepeatField<ByteStringMicro> url;
        public final PBStringField waiting_msg;

        /**
         * All six singular message fields get fresh empty instances here, so callers can write
         * into nested fields directly.
         */
        public GameOrders() {
            this.player_info = new UserInfo();
            this.hatchet_info = new UserInfo();
            this.orderid = PBField.initBytes(ByteStringMicro.EMPTY);
            this.phone = PBField.initString("");
            this.game_type = PBField.initEnum(1);
            this.hok_config = new SFCommonProto.HonorOfKingConfig();
            this.pugb_config = new SFCommonProto.PUGBConfig();
            this.price = PBField.initUInt64(0);
            this.player_appeal = new AppealDetail();
            this.hatchet_appeal = new AppealDetail();
            this.create_time = PBField.initUInt64(0);
            this.modify_time = PBField.initUInt64(0);
            this.state = PBField.initEnum(0);
            this.waiting_msg = PBField.initString("");
            // log is a repeated OrderLog field at tag 122 = 15<<3|2; each entry is a separate
            // length-delimited record.
            this.log = PBField.initRepeatMessage(OrderLog.class);
            this.score = PBField.initDouble(0.0D);
            this.url = PBField.initRepeat(PBBytesField.__repeatHelper__);
            this.str = PBField.initBytes(ByteStringMicro.EMPTY);
            this.deposit = PBField.initUInt32(0);
        }
    }

    /**
     * Five scalar fields: varints at tags 8, 16, 24 and 32 (uint64 create_time and id, uint32 role
     * and type) and a length-delimited bytes ext at tag 42.
     */
    public static final class OrderLog extends MessageMicro<OrderLog> {
        public static final int CREATE_TIME_FIELD_NUMBER = 1;
        public static final int EXT_FIELD_NUMBER = 5;
        public static final int ID_FIELD_NUMBER = 2;
        public static final int ROLE_FIELD_NUMBER = 3;
        public static final int TYPE_FIELD_NUMBER = 4;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42}, new String[]{
                "create_time", "id", "role", "type", "ext"}, new Object[]{0L, 0L, 0, 0, ByteStringMicro.EMPTY}, OrderLog.class);
        public final PBUInt64Field create_time;
        public final PBBytesField ext;
        public final PBUInt64Field id;
        public final PBUInt32Field role;
        public final PBUInt32Field type;

        public OrderLog() {
            this.create_time = PBField.initUInt64(0);
            this.id = PBField.initUInt64(0);
            this.role = PBField.initUInt32(0);
            this.type = PBField.initUInt32(0);
            this.ext = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }

    /**
     * Varints at tags 8 and 16 hold the uint64 user_id and uint32 explicit_id. Tags 26 and 34 are
     * length-delimited strings, and tag 40 is the uint32 gender varint.
     */
    public static final class UserInfo extends MessageMicro<UserInfo> {
        public static final int EXPLICIT_ID_FIELD_NUMBER = 2;
        public static final int GENDER_FIELD_NUMBER = 5;
        public static final int HEAD_PIC_FIELD_NUMBER = 3;
        public static final int NICK_FIELD_NUMBER = 4;
        public static final int USER_ID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 40}, new String[]{"user_id",
                "explicit_id", "head_pic", "nick", "gender"}, new Object[]{0L, 0, "", "", 0}, UserInfo.class);
        public final PBUInt32Field explicit_id;
        public final PBUInt32Field gender;
        public final PBStringField head_pic;
        public final PBStringField nick;
        public final PBUInt64Field user_id;

        public UserInfo() {
            this.user_id = PBField.initUInt64(0);
            this.explicit_id = PBField.initUInt32(0);
            this.head_pic = PBField.initString("");
            this.nick = PBField.initString("");
            this.gender = PBField.initUInt32(0);
        }
    }

    /**
     * appeal_reason is a nested SFCommonProto.Option at tag 10, detail is a string at tag 18, and
     * pic_url is a repeated string at tag 26, with the map's "" acting as the element default.
     */
    public static final class AppealDetail extends MessageMicro<AppealDetail> {
        public static final int APPEAL_REASON_FIELD_NUMBER = 1;
        public static final int DETAIL_FIELD_NUMBER = 2;
        public static final int PIC_URL_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{
                "appeal_reason", "detail", "pic_url"}, new Object[]{null, "", ""}, AppealDetail.class);
        public SFCommonProto.Option appeal_reason;
        public final PBStringField detail;
        public final PBRepeatField<String> pic_url;

        public AppealDetail() {
            this.appeal_reason = new SFCommonProto.Option();
            this.detail = PBField.initString("");
            // PBStringField.__repeatHelper__ provides the per-element string handling, so each
            // picture URL is written as its own tag-26 entry.
            this.pic_url = PBField.initRepeat(PBStringField.__repeatHelper__);
        }
    }

    /**
     * Tags 9 = 1<<3|1 and 25 = 3<<3|1 use wire type 1, so probability and score travel as fixed
     * eight-byte doubles. orders_num at tag 16 is a uint32 varint.
     */
    public static final class HatchetInfo extends MessageMicro<HatchetInfo> {
        public static final int ORDERS_NUM_FIELD_NUMBER = 2;
        public static final int PROBABILITY_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 3;
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{9, 16, 25}, new String[]{
                "probability", "orders_num", "score"}, new Object[]{0.0D, 0, 0.0D}, HatchetInfo.class);
        public final PBDoubleField probability;
        public final PBUInt32Field orders_num;
        public final PBDoubleField score;

        public HatchetInfo() {
            this.probability = PBField.initDouble(0.0D);
            this.orders_num = PBField.initUInt32(0);
            this.score = PBField.initDouble(0.0D);
        }
    }
}
