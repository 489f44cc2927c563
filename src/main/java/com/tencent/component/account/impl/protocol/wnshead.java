/*
 * Envelope messages for requests and replies, on the micro protobuf runtime. ForwardReq has
 * thirteen fields, each a number, a string or raw bytes, with no nested messages. ForwardRsp has
 * three fields, and its busi_buf sits at a different field number than in the request. Each field
 * map lists tags, names and defaults in field-number order, and the three arrays must stay aligned
 * by index.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Head of every CS request and reply carried over WNS: the business bytes travel in busi_buf,
 * next to the account and client fields.
 */
public final class wnshead {
  /**
   * Private constructor, because the class only groups the two envelopes.
   */
  private wnshead() {}

  public static final class ForwardReq extends MessageMicro<ForwardReq> {
    public static final int PLATFORM_FIELD_NUMBER = 1;
    public static final int A2_FIELD_NUMBER = 2;
    public static final int BUSI_BUF_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 4;
    public static final int VERSION_CODE_FIELD_NUMBER = 5;
    public static final int UID_FIELD_NUMBER = 6;
    public static final int TINYID_FIELD_NUMBER = 7;
    public static final int STREAM_TYPE_FIELD_NUMBER = 8;
    public static final int CODEC_FIELD_NUMBER = 9;
    public static final int TARGET_ENV_FIELD_NUMBER = 10;
    public static final int ORIGINAL_KEY_FIELD_NUMBER = 11;
    public static final int ORIGINAL_ID_TYPE_FIELD_NUMBER = 12;
    public static final int ORIGINAL_ID_FIELD_NUMBER = 13;

    public final PBUInt32Field platform = PBField.initUInt32(0);
    public final PBStringField a2 = PBField.initString("");
    public final PBBytesField busi_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField version = PBField.initString("");
    public final PBUInt32Field version_code = PBField.initUInt32(0);
    /**
     * Same unsigned 64-bit type as uid and tinyid in the sign-in reply's AccountBaseInfo.
     */
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field tinyid = PBField.initUInt64(0L);
    public final PBUInt32Field stream_type = PBField.initUInt32(0);
    public final PBUInt32Field codec = PBField.initUInt32(0);
    public final PBUInt32Field target_env = PBField.initUInt32(0);
    public final PBStringField original_key = PBField.initString("");
    public final PBUInt32Field original_id_type = PBField.initUInt32(0);
    public final PBStringField original_id = PBField.initString("");

    /**
     * Worked tags for the last three fields: original_key is 11*8+2 = 90, original_id_type is
     * 12*8+0 = 96, and original_id is 13*8+2 = 106. The 0L defaults in the sixth and seventh
     * places line up with uid and tinyid.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 26, 34, 40, 48, 56, 64, 72, 80, 90, 96, 106},
      new String[] {"platform", "a2", "busi_buf", "version", "version_code", "uid", "tinyid", "stream_type", "codec", "target_env", "original_key", "original_id_type", "original_id"},
      new Object[] {0, "", ByteStringMicro.EMPTY, "", 0, 0L, 0L, 0, 0, 0, "", 0, ""},
      ForwardReq.class);
  }

  /**
   * busi_buf is gzipped when stream_type is 1; report 1 asks the client for a log report.
   */
  public static final class ForwardRsp extends MessageMicro<ForwardRsp> {
    public static final int BUSI_BUF_FIELD_NUMBER = 1;
    public static final int STREAM_TYPE_FIELD_NUMBER = 2;
    public static final int REPORT_FIELD_NUMBER = 3;

    /**
     * busi_buf is field 1 here but field 3 in ForwardReq, so the two envelopes cannot be read as
     * each other.
     */
    public final PBBytesField busi_buf = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * A varint at tag 16, next to busi_buf, so a reader has the stream type in hand before it
     * touches busi_buf.
     */
    public final PBUInt32Field stream_type = PBField.initUInt32(0);
    public final PBUInt32Field report = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 16, 24},
      new String[] {"busi_buf", "stream_type", "report"},
      new Object[] {ByteStringMicro.EMPTY, 0, 0},
      ForwardRsp.class);
  }
}
