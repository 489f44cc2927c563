/*
 * Declares two protobuf messages in the MessageMicro style: an UlsProxyMessage envelope with a
 * uin, a uri and one nested UlsAndMonitorReq, whose fields carry a client version, IP, command and
 * sub-command, error id, attribute id, count and the report line bytes. Each class pairs public
 * typed field objects with a static field map from MessageMicro.initFieldMap, which lists wire
 * tags, field names and defaults in the same order as the fields.
 */
package com.tencent.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Real-time report (CS 28673/1): a monitor request wrapped in a proxy message.
 */
public final class ColorLog {
  /**
   * No instances; the class only groups the nested message types.
   */
  private ColorLog() {}

  public static final class UlsProxyMessage extends MessageMicro<UlsProxyMessage> {
    public static final int UIN_FIELD_NUMBER = 1;
    public static final int URI_FIELD_NUMBER = 2;
    public static final int ULS_MONITOR_REQ_FIELD_NUMBER = 3;

    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt32Field uri = PBField.initUInt32(0);
    /**
     * Unlike the scalar fields it is not final, and its map default is null; it starts as an empty
     * request.
     */
    public UlsAndMonitorReq uls_monitor_req = new UlsAndMonitorReq();

    /**
     * A tag is (field number << 3) | wire type: uin is 1<<3|0 = 8, uri 2<<3|0 = 16, and the nested
     * message 3<<3|2 = 26, since embedded messages are length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 26},
      new String[] {"uin", "uri", "uls_monitor_req"},
      new Object[] {0L, 0, null},
      UlsProxyMessage.class);
  }

  /**
   * log_content is the UTF-8 key=value report line.
   */
  public static final class UlsAndMonitorReq extends MessageMicro<UlsAndMonitorReq> {
    public static final int CLIENT_VERSION_FIELD_NUMBER = 1;
    public static final int IP_FIELD_NUMBER = 2;
    public static final int CMD_FIELD_NUMBER = 3;
    public static final int SUB_CMD_FIELD_NUMBER = 4;
    public static final int ERROR_ID_FIELD_NUMBER = 5;
    public static final int LOG_CONTENT_FIELD_NUMBER = 6;
    public static final int ATTR_ID_FIELD_NUMBER = 7;
    public static final int COUNT_FIELD_NUMBER = 8;

    public final PBUInt32Field client_version = PBField.initUInt32(0);
    public final PBStringField ip = PBField.initString("");
    public final PBUInt32Field cmd = PBField.initUInt32(0);
    public final PBUInt32Field sub_cmd = PBField.initUInt32(0);
    /**
     * The only signed field; an int32 allows negative error ids, which take ten bytes as a varint.
     */
    public final PBInt32Field error_id = PBField.initInt32(0);
    /**
     * Raw bytes rather than a string field, so the caller encodes the text itself.
     */
    public final PBBytesField log_content = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field attr_id = PBField.initUInt32(0);
    public final PBUInt32Field count = PBField.initUInt32(0);

    /**
     * Same rule as above: ip (2) and log_content (6) are length-delimited, giving 18 and 50, while
     * the varint fields give 8, 24, 32, 40, 56 and 64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 24, 32, 40, 50, 56, 64},
      new String[] {"client_version", "ip", "cmd", "sub_cmd", "error_id", "log_content", "attr_id", "count"},
      new Object[] {0, "", 0, 0, 0, ByteStringMicro.EMPTY, 0, 0},
      UlsAndMonitorReq.class);
  }
}
