/*
 * Defines the protobuf-micro messages for a batch user-info lookup. The request carries a repeated
 * list of 64-bit uids and a nested UidReqInfo of uint32 values. The response carries a uint32
 * result and a repeated list of UserInfo records. In each message class, a static __fieldMap__
 * pairs every wire tag with a Java field name and a default, and the MessageMicro base uses it to
 * encode and decode the public PB fields.
 */
package com.tencent.aplay_user_info_svr;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Only groups the message types; the private constructor means it is never instantiated.
 */
public final class BatchUserInfo {
  private BatchUserInfo() {}

  public static final class GetBatchUserInfoReq extends MessageMicro<GetBatchUserInfoReq> {
    public static final int REQ_INFO_FIELD_NUMBER = 2;
    public static final int UIDS_FIELD_NUMBER = 1;
    /**
     * The three arrays are parallel, so index i gives tag, name and default. A tag is (field
     * number << 3) | wire type: 8 is field 1 as a varint, and 18 = (2 << 3) | 2 is field 2
     * length-delimited. The null default belongs to the nested message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uids", "req_info" }, new Object[] { Long.valueOf(0L), null }, GetBatchUserInfoReq.class);
    /**
     * Registered under varint tag 8, not a length-delimited tag, so each uid is its own wire
     * entry.
     */
    public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    /**
     * Not final, so it can be replaced, but it starts as an empty message rather than null.
     */
    public BatchUserInfo.UidReqInfo req_info = new BatchUserInfo.UidReqInfo();
  }
  
  public static final class GetBatchUserInfoRsp extends MessageMicro<GetBatchUserInfoRsp> {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int USER_INFO_LIST_FIELD_NUMBER = 2;
    /**
     * The result uses varint tag 8. Each element of the list is written as its own
     * length-delimited entry under tag 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "user_info_list" }, new Object[] { Integer.valueOf(0), null }, GetBatchUserInfoRsp.class);
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBRepeatMessageField<BatchUserInfo.UserInfo> user_info_list = PBField.initRepeatMessage(BatchUserInfo.UserInfo.class);
  }
  
  public static final class UidReqInfo extends MessageMicro<UidReqInfo> {
    public static final int ACCOUNT_ID_FIELD_NUMBER = 5;
    public static final int ACCOUNT_TYPE_FIELD_NUMBER = 6;
    public static final int EXPLICIT_UID_FIELD_NUMBER = 7;
    public static final int HATCHET_AUDIT_TS_FIELD_NUMBER = 10;
    public static final int HEAD_LOGO_SIZE_FIELD_NUMBER = 9;
    public static final int LOGO_FULL_URL_FIELD_NUMBER = 4;
    public static final int USER_GENDER_FIELD_NUMBER = 3;
    public static final int USER_ID_FIELD_NUMBER = 1;
    public static final int USER_NICK_FIELD_NUMBER = 2;
    /**
     * All nine tags are varints. 56 is field 7 and 72 = 9 << 3, so field 8 is absent here, while
     * UserInfo has field 8 but no field 9.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 72, 80 }, new String[] { "user_id", "user_nick", "user_gender", "logo_full_url", "account_id", "account_type", "explicit_uid", "head_logo_size", "hatchet_audit_ts" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, UidReqInfo.class);
    /**
     * Every field here is uint32 with default 0, including names whose UserInfo counterparts are
     * strings or bytes. Field numbers match the same-named UserInfo fields.
     */
    public final PBUInt32Field account_id = PBField.initUInt32(0);
    public final PBUInt32Field account_type = PBField.initUInt32(0);
    public final PBUInt32Field explicit_uid = PBField.initUInt32(0);
    public final PBUInt32Field hatchet_audit_ts = PBField.initUInt32(0);
    public final PBUInt32Field head_logo_size = PBField.initUInt32(0);
    public final PBUInt32Field logo_full_url = PBField.initUInt32(0);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    public final PBUInt32Field user_id = PBField.initUInt32(0);
    public final PBUInt32Field user_nick = PBField.initUInt32(0);
  }
  
  public static final class UserInfo extends MessageMicro<UserInfo> {
    public static final int ACCOUNT_ID_FIELD_NUMBER = 5;
    public static final int ACCOUNT_TYPE_FIELD_NUMBER = 6;
    public static final int EXPLICIT_UID_FIELD_NUMBER = 7;
    public static final int HATCHET_AUDIT_TS_FIELD_NUMBER = 10;
    public static final int ID_VERIFY_TS_FIELD_NUMBER = 8;
    public static final int LOGO_FULL_URL_FIELD_NUMBER = 4;
    public static final int USER_GENDER_FIELD_NUMBER = 3;
    public static final int USER_ID_FIELD_NUMBER = 1;
    public static final int USER_NICK_FIELD_NUMBER = 2;
    /**
     * Unlike UidReqInfo, tags 18, 34 and 42 are length-delimited for the nick string, logo bytes
     * and account_id string, and 64 is field 8 as a varint. Each default matches its field's type:
     * Long for uint64, "" for strings, EMPTY for bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 48, 56, 64, 80 }, new String[] { "user_id", "user_nick", "user_gender", "logo_full_url", "account_id", "account_type", "explicit_uid", "id_verify_ts", "hatchet_audit_ts" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), ByteStringMicro.EMPTY, "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, UserInfo.class);
    public final PBStringField account_id = PBField.initString("");
    public final PBUInt32Field account_type = PBField.initUInt32(0);
    public final PBUInt32Field explicit_uid = PBField.initUInt32(0);
    public final PBUInt32Field hatchet_audit_ts = PBField.initUInt32(0);
    public final PBUInt64Field id_verify_ts = PBField.initUInt64(0L);
    /**
     * Held as raw bytes, so readers must convert it to text themselves.
     */
    public final PBBytesField logo_full_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field user_gender = PBField.initUInt32(0);
    /**
     * A uint64, the same width as the uids sent in GetBatchUserInfoReq.
     */
    public final PBUInt64Field user_id = PBField.initUInt64(0L);
    public final PBStringField user_nick = PBField.initString("");
  }
}
