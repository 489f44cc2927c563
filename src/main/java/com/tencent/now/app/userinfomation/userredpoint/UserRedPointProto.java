/*
 * Defines protobuf messages on the MessageMicro runtime, grouped as request and response pairs
 * plus two id-list messages. Each message pairs public field objects with a static __fieldMap__
 * that lists, in matching order, wire tags, field names and default values. The field objects
 * declare the same defaults again, so the two must agree. GetUserRedDotInfoRsp nests a repeated
 * list of RedDotInfo entries, which is the only message-typed field here.
 */
package com.tencent.now.app.userinfomation.userredpoint;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class UserRedPointProto {

  /**
   * The private constructor means this class only serves as a namespace for the nested message
   * types.
   */
  private UserRedPointProto() {
  }

  public static final class CancelUserRedDotReq extends MessageMicro<CancelUserRedDotReq> {

    public static final int UID_FIELD_NUMBER = 1;
    public static final int REDDOT_ID_FIELD_NUMBER = 2;
    /**
     * Each tag is the field number times 8 plus the wire type: 8 = 1*8+0 and 16 = 2*8+0, both
     * varints for the two uint64 fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "reddot_id" },
                                  new Object[] { 0L, 0L }, CancelUserRedDotReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field reddot_id = PBField.initUInt64(0L);
  }

  public static final class GetUserRedDotInfoRsp extends MessageMicro<GetUserRedDotInfoRsp> {

    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int HAS_GLOBAL_REDDOT_FIELD_NUMBER = 2;
    public static final int GLOBAL_REDDOT_ID_FIELD_NUMBER = 3;
    public static final int REDDOTS_FIELD_NUMBER = 4;
    /**
     * 34 = 4*8+2 marks reddots as length-delimited, because each RedDotInfo is an embedded
     * message; its default is null since a repeated message has no scalar default.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 },
                                  new String[] { "result", "has_global_reddot",
                                                 "global_reddot_id", "reddots" },
                                  new Object[] { 0, 0, 0L, null }, GetUserRedDotInfoRsp.class);
    /**
     * result is a signed int32, while has_global_reddot and global_reddot_id are unsigned; their
     * defaults 0, 0 and 0L line up with the map above.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBUInt32Field has_global_reddot = PBField.initUInt32(0);
    public final PBUInt64Field global_reddot_id = PBField.initUInt64(0L);
    /**
     * Starts empty and holds zero or more RedDotInfo messages once set or parsed.
     */
    public final PBRepeatMessageField<RedDotInfo> reddots =
        PBField.initRepeatMessage(RedDotInfo.class);
  }

  public static final class GetUserRedDotInfoReq extends MessageMicro<GetUserRedDotInfoReq> {

    public static final int UID_FIELD_NUMBER = 1;
    public static final int REQ_TYPE_FIELD_NUMBER = 2;
    /**
     * req_type defaults to the int 0 while uid defaults to the long 0L, matching the Int32 and
     * UInt64 field types below.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "req_type" },
                                  new Object[] { 0L, 0 }, GetUserRedDotInfoReq.class);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field req_type = PBField.initUInt32(0);
  }

  public static final class UserRedDot extends MessageMicro<UserRedDot> {

    public static final int REDDOT_IDS_FIELD_NUMBER = 1;
    public static final int CANCEL_REDDOT_IDS_FIELD_NUMBER = 2;
    public static final int LAST_ADD_TIME_FIELD_NUMBER = 3;
    public static final int CANCEL_GLOBAL_REDDOT_ID_FIELD_NUMBER = 4;
    /**
     * Tags 8 and 16 carry wire type 0 for the repeated id lists, the unpacked form, with each id
     * under its own tag.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 },
                                  new String[] { "reddot_ids", "cancel_reddot_ids",
                                                 "last_add_time", "cancel_global_reddot_id" },
                                  new Object[] { 0L, 0L, 0L, 0L }, UserRedDot.class);
    /**
     * __repeatHelper__ supplies per-element uint64 handling for the list.
     */
    public final PBRepeatField<Long> reddot_ids =
        PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBRepeatField<Long> cancel_reddot_ids =
        PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt64Field last_add_time = PBField.initUInt64(0L);
    public final PBUInt64Field cancel_global_reddot_id = PBField.initUInt64(0L);
  }

  public static final class CancelUserRedDotRsp extends MessageMicro<CancelUserRedDotRsp> {

    public static final int RESULT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "result" }, new Object[] { 0 },
                                  CancelUserRedDotRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
  }

  public static final class RedDotInfo extends MessageMicro<RedDotInfo> {

    /**
     * Field numbers 1 to 10 must stay consistent with the tags below, each being number times 8
     * plus wire type.
     */
    public static final int REDDOT_ID_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;
    public static final int TAB_ID_FIELD_NUMBER = 3;
    public static final int START_TIME_FIELD_NUMBER = 4;
    public static final int END_TIME_FIELD_NUMBER = 5;
    public static final int STRING_CONTENT_FIELD_NUMBER = 6;
    public static final int UINT32_CONTENT_FIELD_NUMBER = 7;
    public static final int GOAL_FIELD_NUMBER = 8;
    public static final int STATUS_FIELD_NUMBER = 9;
    public static final int UPDATE_TIME_FIELD_NUMBER = 10;
    /**
     * 50 = 6*8+2 is the only length-delimited tag here, used for string_content; every other field
     * is a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 50, 56, 64, 72, 80 },
                                  new String[] { "reddot_id", "type", "tab_id", "start_time",
                                                 "end_time", "string_content", "uint32_content",
                                                 "goal", "status", "update_time" },
                                  new Object[] { 0L, 1, 1, 0L, 0L, "", 0, 0, 0, 0L },
                                  RedDotInfo.class);
    public final PBUInt64Field reddot_id = PBField.initUInt64(0L);
    /**
     * type and tab_id are enums defaulting to 1, matching the two 1 entries in the defaults array,
     * so a change to one default must be made in both places.
     */
    public final PBEnumField type = PBField.initEnum(1);
    public final PBEnumField tab_id = PBField.initEnum(1);
    public final PBUInt64Field start_time = PBField.initUInt64(0L);
    public final PBUInt64Field end_time = PBField.initUInt64(0L);
    public final PBStringField string_content = PBField.initString("");
    public final PBUInt32Field uint32_content = PBField.initUInt32(0);
    public final PBUInt32Field goal = PBField.initUInt32(0);
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt64Field update_time = PBField.initUInt64(0L);
  }

  public static final class WholeMemberRedDots extends MessageMicro<WholeMemberRedDots> {

    public static final int REDDOT_IDS_FIELD_NUMBER = 1;
    public static final int LAST_ADD_TIME_FIELD_NUMBER = 2;
    /**
     * Repeats the id-list and time pair of UserRedDot, but numbered 1 and 2, so the tags are 8 and
     * 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ =
        MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "reddot_ids", "last_add_time"
        }, new Object[] { 0L, 0L }, WholeMemberRedDots.class);
    public final PBRepeatField<Long> reddot_ids =
        PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    /**
     * Defaults to 0L, like the map entry above.
     */
    public final PBUInt64Field last_add_time = PBField.initUInt64(0L);
  }
}
