/*
 * Defines the protobuf message types for a one-to-one live call service: requests and responses to
 * place, apply for, extend, end and reject a call, to query call, user and config state, and to
 * check media and signature auth, plus push events and stored record shapes. Each nested class
 * extends MessageMicro and holds one public PB field object per protobuf field. A static
 * __fieldMap__ pairs each wire tag with the field's name and default value, which is how the
 * runtime encodes and decodes the message. Shared sub-messages such as CallInfo, CallMember,
 * Connection, OrderRecord and Report are nested inside several other types, so changing one of
 * them changes the wire layout of every message that contains it.
 */
package com.tencent.now.app.onetoone;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class LiveCallSvrProto
{
  /**
   * The private constructor keeps the outer class from being instantiated; it serves only as a
   * namespace for the nested message classes.
   */
  private LiveCallSvrProto() {}

  /**
   * Push payload carried in PushInfo.add_time_event (field 4). It has an order id and two unsigned
   * 64-bit end-time values, each held in a Java long.
   */
  public static final class AddTimeEvent extends MessageMicro<AddTimeEvent>
  {
    /**
     * The *_FIELD_NUMBER constants give protobuf field numbers, not tags. Each must agree with its
     * entry in __fieldMap__: field number 2 with wire type 0 gives tag 2*8+0 = 16.
     */
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    public static final int TIME_END_AFTER_FIELD_NUMBER = 3;
    public static final int TIME_END_BEFORE_FIELD_NUMBER = 2;
    /**
     * Each tag is field_number*8 + wire_type, where wire type 0 is a varint (integers, enums) and
     * 2 is length-delimited (strings, bytes, nested messages). Here 10 = 1*8+2 for the string
     * order_id, 16 = 2*8+0 for time_end_before and 24 = 3*8+0 for time_end_after. The names array
     * must spell the public field names exactly and stay in the same order as the tags and
     * defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "order_id", "time_end_before", "time_end_after" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, AddTimeEvent.class);
    public final PBStringField order_id = PBField.initString("");
    /**
     * Declared before time_end_before but it is field 3. The Java declaration order is
     * alphabetical and does not follow field numbers; the field map's arrays are what link each
     * field to its tag.
     */
    public final PBUInt64Field time_end_after = PBField.initUInt64(0L);
    public final PBUInt64Field time_end_before = PBField.initUInt64(0L);
  }
  
  /**
   * Request that names an order and an amount of time, with an optional sub-order id and any
   * number of coupon ids.
   */
  public static final class AddTimeReq
    extends MessageMicro<AddTimeReq>
  {
    public static final int COUPON_ID_FIELD_NUMBER = 4;
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    public static final int SUB_ORDER_ID_FIELD_NUMBER = 3;
    public static final int TIME_FIELD_NUMBER = 2;
    /**
     * coupon_id is repeated, so each coupon string goes out as its own tag 34 (4*8+2) entry. Its
     * "" in the defaults array lines up with the names array and does not add an element; the list
     * starts empty.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34 }, new String[] { "order_id", "time", "sub_order_id", "coupon_id" }, new Object[] { "", Long.valueOf(0L), "", "" }, AddTimeReq.class);
    public final PBRepeatField<String> coupon_id = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBStringField order_id = PBField.initString("");
    public final PBStringField sub_order_id = PBField.initString("");
    public final PBUInt64Field time = PBField.initUInt64(0L);
  }
  
  /**
   * Response to AddTimeReq. It echoes a sub-order id and gives the end time before and after, plus
   * a result code and a text message at field 5 (tag 5*8+2 = 42).
   */
  public static final class AddTimeRsp
    extends MessageMicro<AddTimeRsp>
  {
    public static final int MSG_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SUB_ORDER_ID_FIELD_NUMBER = 2;
    public static final int TIME_END_AFTER_FIELD_NUMBER = 4;
    public static final int TIME_END_BEFORE_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 42 }, new String[] { "result", "sub_order_id", "time_end_before", "time_end_after", "msg" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "" }, AddTimeRsp.class);
    public final PBStringField msg = PBField.initString("");
    /**
     * The result code is unsigned 32-bit but is held in a Java int, so a wire value above
     * Integer.MAX_VALUE reads back negative. The meaning of each code is not defined here.
     */
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBStringField sub_order_id = PBField.initString("");
    public final PBUInt64Field time_end_after = PBField.initUInt64(0L);
    public final PBUInt64Field time_end_before = PBField.initUInt64(0L);
  }
  
  /**
   * Request carrying only an order id as field 1 (tag 10). GetCallReq and EndCallReq have the same
   * wire layout, so their encoded bytes are interchangeable.
   */
  public static final class ApplyCallReq
    extends MessageMicro<ApplyCallReq>
  {
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "order_id" }, new Object[] { "" }, ApplyCallReq.class);
    public final PBStringField order_id = PBField.initString("");
  }
  
  /**
   * Same fields, numbers and tags as CallRsp: result, a timeout, a CallInfo snapshot and a
   * message.
   */
  public static final class ApplyCallRsp
    extends MessageMicro<ApplyCallRsp>
  {
    public static final int CALL_INFO_FIELD_NUMBER = 3;
    public static final int MSG_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TIMEOUT_FIELD_NUMBER = 2;
    /**
     * A nested message has no scalar default, so call_info's slot in the defaults array is null.
     * The Java field still starts as an empty CallInfo instance rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "result", "timeout", "call_info", "msg" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null, "" }, ApplyCallRsp.class);
    /**
     * Message-typed fields are not final, unlike the PB scalar fields. Assigning a new CallInfo
     * replaces the object, and any reference held to the old instance will not see later values.
     */
    public CallInfo call_info = new CallInfo();
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field timeout = PBField.initUInt64(0L);
  }
  
  /**
   * Unlike RoomInfo.roomid, OnCallUpReq.room_id and TMRel.roomid, which are 64-bit, roomid here is
   * an unsigned 32-bit int. A long room id must be narrowed to int before set(), and this keeps
   * only its low 32 bits.
   */
  public static final class AuthMediaReq
    extends MessageMicro<AuthMediaReq>
  {
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int AUDIENCE_UIN_FIELD_NUMBER = 2;
    public static final int ROOMID_FIELD_NUMBER = 3;
    public static final int ROOM_GAME_TYPE_FIELD_NUMBER = 4;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "anchor_uin", "audience_uin", "roomid", "room_game_type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, AuthMediaReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt64Field audience_uin = PBField.initUInt64(0L);
    public final PBUInt32Field room_game_type = PBField.initUInt32(0);
    public final PBUInt32Field roomid = PBField.initUInt32(0);
  }
  
  /**
   * result is a signed int32 here, while most other responses use uint32. By standard protobuf
   * encoding, a negative int32 takes a ten-byte varint on the wire.
   */
  public static final class AuthMediaRsp
    extends MessageMicro<AuthMediaRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { Integer.valueOf(0) }, AuthMediaRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  /**
   * roomid and type are varints (tags 8 and 16), and ext is a free-form string at field 3 (tag
   * 26).
   */
  public static final class AuthSigReq
    extends MessageMicro<AuthSigReq>
  {
    public static final int EXT_FIELD_NUMBER = 3;
    public static final int ROOMID_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "roomid", "type", "ext" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "" }, AuthSigReq.class);
    public final PBStringField ext = PBField.initString("");
    public final PBUInt32Field roomid = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  /**
   * Carries a result, an error string and an ext string, then two unsigned 32-bit values at fields
   * 4 and 5 (tags 32 and 40). Their defaults are Integer 0, matching initUInt32.
   */
  public static final class AuthSigRsp
    extends MessageMicro<AuthSigRsp>
  {
    public static final int ERR_FIELD_NUMBER = 2;
    public static final int EXT_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int SIG_AUTH_FIELD_NUMBER = 5;
    public static final int SIG_TIME_FIELD_NUMBER = 4;
    /**
     * The defaults array is ordered by the names array (result, err, ext, sig_time, sig_auth), not
     * by the Java field declarations below it, which are alphabetical.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "result", "err", "ext", "sig_time", "sig_auth" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0) }, AuthSigRsp.class);
    public final PBStringField err = PBField.initString("");
    public final PBStringField ext = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field sig_auth = PBField.initUInt32(0);
    public final PBUInt32Field sig_time = PBField.initUInt32(0);
  }
  
  /**
   * The call snapshot nested in ApplyCallRsp, CallRsp, GetCallRsp, OnConnectedRsp and TMDetail. It
   * holds three varints, then five nested messages: two CallMember, plus RoomInfo, Connection and
   * OrderRecord.
   */
  public static final class CallInfo
    extends MessageMicro<CallInfo>
  {
    public static final int ANCHOR_FIELD_NUMBER = 4;
    public static final int AUDIENCE_FIELD_NUMBER = 5;
    public static final int CONNECTION_FIELD_NUMBER = 7;
    public static final int MEDIA_TYPE_FIELD_NUMBER = 2;
    public static final int ORDER_RECORD_FIELD_NUMBER = 8;
    public static final int ROOM_INFO_FIELD_NUMBER = 6;
    public static final int SEQ_FIELD_NUMBER = 1;
    public static final int UPDATE_TIME_FIELD_NUMBER = 3;
    /**
     * The nested messages take tags 34 through 66. For example, order_record is field 8, so its
     * tag is 8*8+2 = 66. Their null defaults mark them as messages with no scalar default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42, 50, 58, 66 }, new String[] { "seq", "media_type", "update_time", "anchor", "audience", "room_info", "connection", "order_record" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), null, null, null, null, null }, CallInfo.class);
    /**
     * anchor and audience share the CallMember type. Only their field numbers (4 and 5) tell them
     * apart on the wire, so swapping the two names in the field map would swap the parties.
     */
    public LiveCallSvrProto.CallMember anchor = new LiveCallSvrProto.CallMember();
    public LiveCallSvrProto.CallMember audience = new LiveCallSvrProto.CallMember();
    public LiveCallSvrProto.Connection connection = new LiveCallSvrProto.Connection();
    public final PBUInt32Field media_type = PBField.initUInt32(0);
    public LiveCallSvrProto.OrderRecord order_record = new LiveCallSvrProto.OrderRecord();
    public LiveCallSvrProto.RoomInfo room_info = new LiveCallSvrProto.RoomInfo();
    public final PBUInt64Field seq = PBField.initUInt64(0L);
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
  }
  
  /**
   * One call party: an unsigned 64-bit uin plus nick and avatar strings.
   */
  public static final class CallMember
    extends MessageMicro<CallMember>
  {
    public static final int AVATAR_FIELD_NUMBER = 3;
    public static final int NICK_FIELD_NUMBER = 2;
    public static final int UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uin", "nick", "avatar" }, new Object[] { Long.valueOf(0L), "", "" }, CallMember.class);
    public final PBStringField avatar = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  /**
   * The callee is given by to_uin (tag 8) and the media type as an unsigned int (tag 16).
   * coupon_id is field 3 here, so each coupon uses tag 26, while in AddTimeReq it is field 4 with
   * tag 34.
   */
  public static final class CallReq
    extends MessageMicro<CallReq>
  {
    public static final int COUPON_ID_FIELD_NUMBER = 3;
    public static final int MEDIA_TYPE_FIELD_NUMBER = 2;
    public static final int TO_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "to_uin", "media_type", "coupon_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "" }, CallReq.class);
    public final PBRepeatField<String> coupon_id = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field media_type = PBField.initUInt32(0);
    public final PBUInt64Field to_uin = PBField.initUInt64(0L);
  }
  
  /**
   * Same layout as ApplyCallRsp, so either type can decode the other's bytes.
   */
  public static final class CallRsp
    extends MessageMicro<CallRsp>
  {
    public static final int CALL_INFO_FIELD_NUMBER = 3;
    public static final int MSG_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TIMEOUT_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "result", "timeout", "call_info", "msg" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null, "" }, CallRsp.class);
    public CallInfo call_info = new CallInfo();
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field timeout = PBField.initUInt64(0L);
  }
  
  /**
   * All eight fields are varints. Six are unsigned 64-bit time values that default to 0, and two
   * are enums, call_state and end_reason, at fields 2 and 3.
   */
  public static final class Connection
    extends MessageMicro<Connection>
  {
    public static final int ANSWER_CALL_TIME_FIELD_NUMBER = 5;
    public static final int BUY_END_TIME_FIELD_NUMBER = 8;
    public static final int CALL_STATE_FIELD_NUMBER = 2;
    public static final int CONNECT_TIME_FIELD_NUMBER = 6;
    public static final int DISCONNECT_TIME_FIELD_NUMBER = 7;
    public static final int END_REASON_FIELD_NUMBER = 3;
    public static final int STARTER_UIN_FIELD_NUMBER = 1;
    public static final int START_CALL_TIME_FIELD_NUMBER = 4;
    /**
     * The enum defaults are Integer.valueOf(1), not 0, both in this array and in initEnum(1)
     * below. The two places must stay in step.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64 }, new String[] { "starter_uin", "call_state", "end_reason", "start_call_time", "answer_call_time", "connect_time", "disconnect_time", "buy_end_time" }, new Object[] { Long.valueOf(0L), Integer.valueOf(1), Integer.valueOf(1), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, Connection.class);
    public final PBUInt64Field answer_call_time = PBField.initUInt64(0L);
    public final PBUInt64Field buy_end_time = PBField.initUInt64(0L);
    /**
     * An unset call_state reads as 1, not 0, so a test for 0 will not detect an absent state.
     */
    public final PBEnumField call_state = PBField.initEnum(1);
    public final PBUInt64Field connect_time = PBField.initUInt64(0L);
    public final PBUInt64Field disconnect_time = PBField.initUInt64(0L);
    public final PBEnumField end_reason = PBField.initEnum(1);
    public final PBUInt64Field start_call_time = PBField.initUInt64(0L);
    public final PBUInt64Field starter_uin = PBField.initUInt64(0L);
  }
  
  /**
   * Push payload carried in PushInfo.end_call_event (field 5). It holds an order id and two
   * unsigned 64-bit spans at fields 2 and 3.
   */
  public static final class EndCallEvent
    extends MessageMicro<EndCallEvent>
  {
    public static final int LEFT_TIME_SPAN_FIELD_NUMBER = 3;
    public static final int LINK_TIME_SPAN_FIELD_NUMBER = 2;
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "order_id", "link_time_span", "left_time_span" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, EndCallEvent.class);
    public final PBUInt64Field left_time_span = PBField.initUInt64(0L);
    public final PBUInt64Field link_time_span = PBField.initUInt64(0L);
    public final PBStringField order_id = PBField.initString("");
  }
  
  /**
   * Request carrying only an order id as field 1, with the same wire layout as ApplyCallReq and
   * GetCallReq.
   */
  public static final class EndCallReq
    extends MessageMicro<EndCallReq>
  {
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "order_id" }, new Object[] { "" }, EndCallReq.class);
    public final PBStringField order_id = PBField.initString("");
  }
  
  /**
   * Response with a result, two unsigned 64-bit values (total_call_time at field 2, left_time at
   * field 3) and a message at field 4 (tag 34).
   */
  public static final class EndCallRsp
    extends MessageMicro<EndCallRsp>
  {
    public static final int LEFT_TIME_FIELD_NUMBER = 3;
    public static final int MSG_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int TOTAL_CALL_TIME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "result", "total_call_time", "left_time", "msg" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "" }, EndCallRsp.class);
    public final PBUInt64Field left_time = PBField.initUInt64(0L);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt64Field total_call_time = PBField.initUInt64(0L);
  }
  
  /**
   * Two unsigned 64-bit uins, anchor_uin at field 1 and enter_uin at field 2, both varints.
   */
  public static final class EnterRoomCallBackReq
    extends MessageMicro<EnterRoomCallBackReq>
  {
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int ENTER_UIN_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "anchor_uin", "enter_uin" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, EnterRoomCallBackReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt64Field enter_uin = PBField.initUInt64(0L);
  }
  
  /**
   * err_msg is a bytes field, not a string. It is read as a ByteStringMicro, and turning it into
   * text needs an explicit charset chosen by the caller.
   */
  public static final class EnterRoomCallBackRsp
    extends MessageMicro<EnterRoomCallBackRsp>
  {
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * ByteStringMicro.EMPTY is the default both here and in initBytes below, so an unset err_msg
     * is a zero-length value, not null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "err_msg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, EnterRoomCallBackRsp.class);
    public final PBBytesField err_msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBInt32Field result = PBField.initInt32(0);
  }
  
  public static final class GetCallReq
    extends MessageMicro<GetCallReq>
  {
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "order_id" }, new Object[] { "" }, GetCallReq.class);
    public final PBStringField order_id = PBField.initString("");
  }
  
  /**
   * The field numbers here are 1, 2, 4 and 5, with no field 3. frequency is field 4 (tag 4*8+0 =
   * 32) and msg is field 5 (tag 42), so the constants cannot be assumed to be consecutive.
   */
  public static final class GetCallRsp
    extends MessageMicro<GetCallRsp>
  {
    public static final int CALL_INFO_FIELD_NUMBER = 2;
    public static final int FREQUENCY_FIELD_NUMBER = 4;
    public static final int MSG_FIELD_NUMBER = 5;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 32, 42 }, new String[] { "result", "call_info", "frequency", "msg" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0), "" }, GetCallRsp.class);
    public LiveCallSvrProto.CallInfo call_info = new LiveCallSvrProto.CallInfo();
    public final PBUInt32Field frequency = PBField.initUInt32(0);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * room_id is field 1 as an unsigned 64-bit varint, and order_id is field 2 as a string (tag 18).
   */
  public static final class GetConfigReq
    extends MessageMicro<GetConfigReq>
  {
    public static final int ORDER_ID_FIELD_NUMBER = 2;
    public static final int ROOM_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "room_id", "order_id" }, new Object[] { Long.valueOf(0L), "" }, GetConfigReq.class);
    public final PBStringField order_id = PBField.initString("");
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  /**
   * Returns a result, two unsigned 64-bit settings (renew_time_gap and renew_auto_switch), a
   * repeated list of Report messages and a message.
   */
  public static final class GetConfigRsp
    extends MessageMicro<GetConfigRsp>
  {
    public static final int MSG_FIELD_NUMBER = 5;
    public static final int RENEW_AUTO_SWITCH_FIELD_NUMBER = 3;
    public static final int RENEW_TIME_GAP_FIELD_NUMBER = 2;
    public static final int REPORTS_FIELD_NUMBER = 4;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "result", "renew_time_gap", "renew_auto_switch", "reports", "msg" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), null, "" }, GetConfigRsp.class);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt64Field renew_auto_switch = PBField.initUInt64(0L);
    public final PBUInt64Field renew_time_gap = PBField.initUInt64(0L);
    /**
     * Repeated message field. Each Report is encoded as its own tag 34 entry, and the Report.class
     * argument gives the element type the runtime builds when decoding.
     */
    public final PBRepeatMessageField<LiveCallSvrProto.Report> reports = PBField.initRepeatMessage(LiveCallSvrProto.Report.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Asks for one uin's state. GetUserStateRsp returns it as an unsigned 32-bit value at field 2,
   * whose values are not defined here.
   */
  public static final class GetUserStateReq
    extends MessageMicro<GetUserStateReq>
  {
    public static final int UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0L) }, GetUserStateReq.class);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  public static final class GetUserStateRsp
    extends MessageMicro<GetUserStateRsp>
  {
    public static final int MSG_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int STATE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "result", "state", "msg" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "" }, GetUserStateRsp.class);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
  }
  
  /**
   * room_id here is 64-bit at field 2 and room_game_type is field 3. AuthMediaReq instead uses a
   * 32-bit roomid at field 3 and room_game_type at field 4, so the two types do not share a
   * layout.
   */
  public static final class OnCallUpReq
    extends MessageMicro<OnCallUpReq>
  {
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int ROOM_GAME_TYPE_FIELD_NUMBER = 3;
    public static final int ROOM_ID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "anchor_uin", "room_id", "room_game_type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, OnCallUpReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt32Field room_game_type = PBField.initUInt32(0);
    public final PBUInt64Field room_id = PBField.initUInt64(0L);
  }
  
  /**
   * Minimal response with a result at field 1 and a message at field 2 (tag 18). RejectCallRsp has
   * the same layout.
   */
  public static final class OnCallUpRsp
    extends MessageMicro<OnCallUpRsp>
  {
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "msg" }, new Object[] { Integer.valueOf(0), "" }, OnCallUpRsp.class);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * Identifies a connected call by both uins (varints at fields 1 and 2) and an order id string at
   * field 3 (tag 26).
   */
  public static final class OnConnectedReq
    extends MessageMicro<OnConnectedReq>
  {
    public static final int ANCHOR_UIN_FIELD_NUMBER = 1;
    public static final int AUDIENCE_UIN_FIELD_NUMBER = 2;
    public static final int ORDER_ID_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "anchor_uin", "audience_uin", "order_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), "" }, OnConnectedReq.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt64Field audience_uin = PBField.initUInt64(0L);
    public final PBStringField order_id = PBField.initString("");
  }
  
  /**
   * Returns the call snapshot as field 2 (tag 18), unlike ApplyCallRsp and CallRsp, which carry
   * CallInfo at field 3.
   */
  public static final class OnConnectedRsp
    extends MessageMicro<OnConnectedRsp>
  {
    public static final int CALL_INFO_FIELD_NUMBER = 2;
    public static final int MSG_FIELD_NUMBER = 3;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "call_info", "msg" }, new Object[] { Integer.valueOf(0), null, "" }, OnConnectedRsp.class);
    public LiveCallSvrProto.CallInfo call_info = new LiveCallSvrProto.CallInfo();
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * An order's record, nested in CallInfo. It mixes scalars with a repeated RenewRecord list at
   * field 5 and a single PriceConfig at field 7, whose tags are 42 and 58.
   */
  public static final class OrderRecord
    extends MessageMicro<OrderRecord>
  {
    public static final int ORDER_CREATE_TIME_FIELD_NUMBER = 3;
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    public static final int ORDER_TIME_SPAN_FIELD_NUMBER = 4;
    public static final int PRICE_CONFIG_FIELD_NUMBER = 7;
    public static final int RENEW_RECORD_FIELD_NUMBER = 5;
    public static final int SERVE_STATE_FIELD_NUMBER = 2;
    public static final int TOTAL_TIME_SPAN_FIELD_NUMBER = 6;
    /**
     * serve_state defaults to enum value 1 here and in initEnum(1). The null entries mark the
     * repeated and nested message fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 58 }, new String[] { "order_id", "serve_state", "order_create_time", "order_time_span", "renew_record", "total_time_span", "price_config" }, new Object[] { "", Integer.valueOf(1), Long.valueOf(0L), Long.valueOf(0L), null, Long.valueOf(0L), null }, OrderRecord.class);
    public final PBStringField order_id = PBField.initString("");
    public final PBUInt64Field order_create_time = PBField.initUInt64(0L);
    public final PBUInt64Field order_time_span = PBField.initUInt64(0L);
    public LiveCallSvrProto.PriceConfig price_config = new LiveCallSvrProto.PriceConfig();
    /**
     * Each RenewRecord is encoded as its own tag 42 entry, and the list starts empty.
     */
    public final PBRepeatMessageField<LiveCallSvrProto.RenewRecord> renew_record = PBField.initRepeatMessage(LiveCallSvrProto.RenewRecord.class);
    public final PBEnumField serve_state = PBField.initEnum(1);
    public final PBUInt64Field total_time_span = PBField.initUInt64(0L);
  }
  
  /**
   * Two unsigned 32-bit varints, price at field 1 and time at field 2. The units of each are not
   * defined here.
   */
  public static final class PriceConfig
    extends MessageMicro<PriceConfig>
  {
    public static final int PRICE_FIELD_NUMBER = 1;
    public static final int TIME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "price", "time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, PriceConfig.class);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field time = PBField.initUInt32(0);
  }
  
  /**
   * Push envelope with an event id, an event time, a sequence number and two optional sub-events:
   * AddTimeEvent at field 4 and EndCallEvent at field 5.
   */
  public static final class PushInfo
    extends MessageMicro<PushInfo>
  {
    public static final int ADD_TIME_EVENT_FIELD_NUMBER = 4;
    public static final int END_CALL_EVENT_FIELD_NUMBER = 5;
    public static final int EVENT_ID_FIELD_NUMBER = 1;
    public static final int EVENT_TIME_FIELD_NUMBER = 2;
    public static final int SEQ_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 42 }, new String[] { "event_id", "event_time", "seq", "add_time_event", "end_call_event" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), null, null }, PushInfo.class);
    /**
     * Both sub-event objects exist from construction, so a null check cannot tell which one was
     * present in the decoded bytes.
     */
    public LiveCallSvrProto.AddTimeEvent add_time_event = new LiveCallSvrProto.AddTimeEvent();
    public LiveCallSvrProto.EndCallEvent end_call_event = new LiveCallSvrProto.EndCallEvent();
    public final PBUInt32Field event_id = PBField.initUInt32(0);
    public final PBUInt64Field event_time = PBField.initUInt64(0L);
    public final PBUInt64Field seq = PBField.initUInt64(0L);
  }
  
  /**
   * reason is an enum at field 2 that defaults to 1, and report is a nested Report at field 3 (tag
   * 26).
   */
  public static final class RejectCallReq
    extends MessageMicro<RejectCallReq>
  {
    public static final int ORDER_ID_FIELD_NUMBER = 1;
    public static final int REASON_FIELD_NUMBER = 2;
    public static final int REPORT_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "order_id", "reason", "report" }, new Object[] { "", Integer.valueOf(1), null }, RejectCallReq.class);
    public final PBStringField order_id = PBField.initString("");
    public final PBEnumField reason = PBField.initEnum(1);
    public LiveCallSvrProto.Report report = new LiveCallSvrProto.Report();
  }
  
  public static final class RejectCallRsp
    extends MessageMicro<RejectCallRsp>
  {
    public static final int MSG_FIELD_NUMBER = 2;
    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "msg" }, new Object[] { Integer.valueOf(0), "" }, RejectCallRsp.class);
    public final PBStringField msg = PBField.initString("");
    public final PBUInt32Field result = PBField.initUInt32(0);
  }
  
  /**
   * One element of OrderRecord.renew_record: a sub-order id at field 1 and two unsigned 64-bit
   * values at fields 2 and 3.
   */
  public static final class RenewRecord
    extends MessageMicro<RenewRecord>
  {
    public static final int RENEW_TIME_FIELD_NUMBER = 2;
    public static final int RENEW_TIME_SPAN_FIELD_NUMBER = 3;
    public static final int SUB_ORDER_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "sub_order_id", "renew_time", "renew_time_span" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L) }, RenewRecord.class);
    public final PBUInt64Field renew_time = PBField.initUInt64(0L);
    public final PBUInt64Field renew_time_span = PBField.initUInt64(0L);
    public final PBStringField sub_order_id = PBField.initString("");
  }
  
  /**
   * Used both as RejectCallReq.report and as each element of GetConfigRsp.reports. type and punish
   * are unsigned 32-bit, and txt is a string at field 2.
   */
  public static final class Report
    extends MessageMicro<Report>
  {
    public static final int PUNISH_FIELD_NUMBER = 3;
    public static final int TXT_FIELD_NUMBER = 2;
    public static final int TYPE_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "type", "txt", "punish" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, Report.class);
    public final PBUInt32Field punish = PBField.initUInt32(0);
    public final PBStringField txt = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  /**
   * Wraps a single unsigned 64-bit roomid at field 1, nested in CallInfo.room_info.
   */
  public static final class RoomInfo
    extends MessageMicro<RoomInfo>
  {
    public static final int ROOMID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "roomid" }, new Object[] { Long.valueOf(0L) }, RoomInfo.class);
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
  }
  
  /**
   * Two unsigned 32-bit counters, total at field 1 and page_size at field 2.
   */
  public static final class TMAnchorDayCount
    extends MessageMicro<TMAnchorDayCount>
  {
    public static final int PAGE_SIZE_FIELD_NUMBER = 2;
    public static final int TOTAL_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "total", "page_size" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TMAnchorDayCount.class);
    public final PBUInt32Field page_size = PBField.initUInt32(0);
    public final PBUInt32Field total = PBField.initUInt32(0);
  }
  
  /**
   * Repeated unsigned 64-bit list at tag 8, which is wire type 0. Each uin is written as its own
   * varint entry rather than packed, since a packed list would use tag 10.
   */
  public static final class TMAnchorDayList
    extends MessageMicro<TMAnchorDayList>
  {
    public static final int ANCHOR_UINS_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uins" }, new Object[] { Long.valueOf(0L) }, TMAnchorDayList.class);
    /**
     * The list starts empty. Values above Long.MAX_VALUE come back as negative longs.
     */
    public final PBRepeatField<Long> anchor_uins = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  /**
   * Wraps one CallInfo at field 1 (tag 10), so its encoding is a single length-delimited CallInfo.
   */
  public static final class TMDetail
    extends MessageMicro<TMDetail>
  {
    public static final int CALL_INFO_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "call_info" }, new Object[] { null }, TMDetail.class);
    public LiveCallSvrProto.CallInfo call_info = new LiveCallSvrProto.CallInfo();
  }
  
  /**
   * Links a detail_id string at field 1 to an anchor uin, an audience uin, a 64-bit roomid and an
   * update time, all unsigned 64-bit varints.
   */
  public static final class TMRel
    extends MessageMicro<TMRel>
  {
    public static final int ANCHOR_UIN_FIELD_NUMBER = 2;
    public static final int AUDIENCE_UIN_FIELD_NUMBER = 3;
    public static final int DETAIL_ID_FIELD_NUMBER = 1;
    public static final int ROOMID_FIELD_NUMBER = 4;
    public static final int UPDATE_TIME_FIELD_NUMBER = 5;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40 }, new String[] { "detail_id", "anchor_uin", "audience_uin", "roomid", "update_time" }, new Object[] { "", Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) }, TMRel.class);
    public final PBUInt64Field anchor_uin = PBField.initUInt64(0L);
    public final PBUInt64Field audience_uin = PBField.initUInt64(0L);
    public final PBStringField detail_id = PBField.initString("");
    public final PBUInt64Field roomid = PBField.initUInt64(0L);
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
  }
  
  /**
   * Same schema as TMAnchorDayList: one repeated unsigned 64-bit field at tag 8. Bytes written by
   * either type decode into the other.
   */
  public static final class TMUserCallAnchorDayList
    extends MessageMicro<TMUserCallAnchorDayList>
  {
    public static final int ANCHOR_UINS_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "anchor_uins" }, new Object[] { Long.valueOf(0L) }, TMUserCallAnchorDayList.class);
    public final PBRepeatField<Long> anchor_uins = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
  }
  
  /**
   * key is a repeated string at field 1. Each key is its own tag 10 entry, and an empty list
   * encodes to zero bytes.
   */
  public static final class TimeoutCallBackReq
    extends MessageMicro<TimeoutCallBackReq>
  {
    public static final int KEY_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "key" }, new Object[] { "" }, TimeoutCallBackReq.class);
    public final PBRepeatField<String> key = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
  
  /**
   * Single unsigned 32-bit ret at field 1. This response names it ret where the others use result.
   */
  public static final class TimeoutCallBackRsp
    extends MessageMicro<TimeoutCallBackRsp>
  {
    public static final int RET_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "ret" }, new Object[] { Integer.valueOf(0) }, TimeoutCallBackRsp.class);
    public final PBUInt32Field ret = PBField.initUInt32(0);
  }
}
