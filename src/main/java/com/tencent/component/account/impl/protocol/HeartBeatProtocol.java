/*
 * Defines the protobuf-micro heartbeat messages: the request carries uid, client type, client
 * version and a sequence number, and the response carries a sequence and next_time. Each
 * __fieldMap__ lists wire tags, field names and defaults in matching order, and the PBField
 * members below hold the values.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class HeartBeatProtocol
{
  /**
   * A private constructor, since the class only holds the nested message types.
   */
  private HeartBeatProtocol()
  {
  }

  public static final class HeartbeatReq extends MessageMicro<HeartBeatProtocol.HeartbeatReq>
  {
    public static final int CLIENT_TYPE_FIELD_NUMBER = 2;
    public static final int CLIENT_VERSION_FIELD_NUMBER = 3;
    public static final int HEARTBEAT_SEQ_FIELD_NUMBER = 4;
    public static final int UID_FIELD_NUMBER = 1;
    /**
     * Each tag is field number * 8 with varint wire type 0; for example, uid is field 1 and gets
     * tag 8, and heartbeat_seq is field 4 and gets tag 32. The uint64 uid takes a Long default,
     * and the uint32 fields take Integer defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uid", "client_type", "client_version", "heartbeat_seq" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, HeartbeatReq.class);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBUInt32Field client_version = PBField.initUInt32(0);
    public final PBUInt32Field heartbeat_seq = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }

  public static final class HeartbeatRsp extends MessageMicro<HeartBeatProtocol.HeartbeatRsp>
  {
    public static final int HEARTBEAT_SEQ_FIELD_NUMBER = 1;
    public static final int NEXT_TIME_FIELD_NUMBER = 2;
    /**
     * heartbeat_seq is field 1 with tag 8 and next_time is field 2 with tag 16, and the uint64
     * next_time takes a Long default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "heartbeat_seq", "next_time" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, HeartbeatRsp.class);
    public final PBUInt32Field heartbeat_seq = PBField.initUInt32(0);
    public final PBUInt64Field next_time = PBField.initUInt64(0L);
  }
}
