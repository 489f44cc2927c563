/*
 * Declares the request and response messages for pulling queued push messages, in the MessageMicro
 * protobuf style. A PullMsgReq names a channel, the last sequence already seen and a cap on how
 * many messages to return. The PullMsgRsp echoes the channel and carries a repeated list of
 * MsgInfo entries, each a command id with payload bytes, plus the highest sequence, a count and
 * the pull interval. Each class keeps a static field map whose tags, names and defaults follow the
 * order of its fields.
 */
package com.tencent.pbpush2pull;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Message pull of a push channel: messages after last_msg_seq, and when to pull next.
 */
public final class pbpush2pull {
  /**
   * Holder only; it is never instantiated.
   */
  private pbpush2pull() {}

  public static final class PullMsgReq extends MessageMicro<PullMsgReq> {
    public static final int CHANNEL_ID_FIELD_NUMBER = 1;
    public static final int LAST_MSG_SEQ_FIELD_NUMBER = 2;
    public static final int MAX_MSG_NUM_FIELD_NUMBER = 3;

    public final PBUInt32Field channel_id = PBField.initUInt32(0);
    /**
     * A 64-bit sequence, so its default in the map below is the long 0L, not the int 0.
     */
    public final PBUInt64Field last_msg_seq = PBField.initUInt64(0L);
    public final PBUInt32Field max_msg_num = PBField.initUInt32(0);

    /**
     * Every field here is a varint (wire type 0), so the tags are the field numbers shifted left
     * by three: 8, 16, 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 24},
      new String[] {"channel_id", "last_msg_seq", "max_msg_num"},
      new Object[] {0, 0L, 0},
      PullMsgReq.class);
  }

  /**
   * pull_interval is in milliseconds.
   */
  public static final class PullMsgRsp extends MessageMicro<PullMsgRsp> {
    public static final int CHANNEL_ID_FIELD_NUMBER = 1;
    public static final int MSG_INFO_FIELD_NUMBER = 2;
    public static final int MAX_MSG_SEQ_FIELD_NUMBER = 3;
    public static final int MAX_MSG_NUM_FIELD_NUMBER = 4;
    public static final int PULL_INTERVAL_FIELD_NUMBER = 5;

    public final PBUInt32Field channel_id = PBField.initUInt32(0);
    /**
     * A repeated message field: its map default is null, and each element is written as its own
     * length-delimited MsgInfo record with tag 2<<3|2 = 18.
     */
    public final PBRepeatMessageField<MsgInfo> msg_info = PBField.initRepeatMessage(MsgInfo.class);
    public final PBUInt64Field max_msg_seq = PBField.initUInt64(0L);
    public final PBUInt32Field max_msg_num = PBField.initUInt32(0);
    public final PBUInt32Field pull_interval = PBField.initUInt32(0);

    /**
     * Only msg_info is length-delimited; the remaining fields are varints with tags 8, 24, 32 and
     * 40.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 24, 32, 40},
      new String[] {"channel_id", "msg_info", "max_msg_seq", "max_msg_num", "pull_interval"},
      new Object[] {0, null, 0L, 0, 0},
      PullMsgRsp.class);
  }

  /**
   * msg_id is the push command the data is dispatched under.
   */
  public static final class MsgInfo extends MessageMicro<MsgInfo> {
    public static final int MSG_ID_FIELD_NUMBER = 1;
    public static final int MSG_DATA_FIELD_NUMBER = 2;

    public final PBUInt32Field msg_id = PBField.initUInt32(0);
    /**
     * Left as raw bytes, length-delimited with tag 18; this class does no parsing of them.
     */
    public final PBBytesField msg_data = PBField.initBytes(ByteStringMicro.EMPTY);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18},
      new String[] {"msg_id", "msg_data"},
      new Object[] {0, ByteStringMicro.EMPTY},
      MsgInfo.class);
  }
}
