/*
 * Request and reply messages for a token exchange, on the same micro protobuf runtime as the
 * sign-in messages. The request nests the common PbReqMsgHead as field 1 and adds the code, the
 * refresh token and two app ids. The reply returns an error code, the open id, both tokens and a
 * lifetime. Each field map lists tags, names and defaults in field-number order, with the three
 * arrays aligned by index.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * WeChat token exchange (CS 30841): a code, or a refresh token, for an access token.
 */
public final class PbUserInfo {
  private PbUserInfo() {}

  public static final class WeChatLoginReq extends MessageMicro<WeChatLoginReq> {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int CODE_FIELD_NUMBER = 2;
    public static final int REFRESH_TOKEN_FIELD_NUMBER = 3;
    public static final int WX_APPID_FIELD_NUMBER = 4;
    public static final int APPID_FIELD_NUMBER = 5;

    /**
     * The shared head from pbmsghead, created eagerly. Its tag 10 marks field 1 as
     * length-delimited, as nested messages are.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField code = PBField.initString("");
    public final PBStringField refresh_token = PBField.initString("");
    public final PBStringField wx_appid = PBField.initString("");
    /**
     * appid is an unsigned int while wx_appid is a string, so the two ids differ in type. appid is
     * a varint at tag 40 (5*8+0).
     */
    public final PBUInt32Field appid = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 26, 34, 40},
      new String[] {"head", "code", "refresh_token", "wx_appid", "appid"},
      new Object[] {null, "", "", "", 0},
      WeChatLoginReq.class);
  }

  /**
   * errcode 0 is success; expires_in is in seconds.
   */
  public static final class WeChatLoginRsp extends MessageMicro<WeChatLoginRsp> {
    public static final int ERRCODE_FIELD_NUMBER = 1;
    public static final int OPENID_FIELD_NUMBER = 2;
    public static final int ACCESS_TOKEN_FIELD_NUMBER = 3;
    public static final int REFRESH_TOKEN_FIELD_NUMBER = 4;
    public static final int EXPIRES_IN_FIELD_NUMBER = 5;

    /**
     * errcode is a signed int32, so negative codes can be represented.
     */
    public final PBInt32Field errcode = PBField.initInt32(0);
    public final PBStringField openid = PBField.initString("");
    public final PBStringField access_token = PBField.initString("");
    public final PBStringField refresh_token = PBField.initString("");
    /**
     * An unsigned 32-bit lifetime; for example, a value of 7200 is two hours.
     */
    public final PBUInt32Field expires_in = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 26, 34, 40},
      new String[] {"errcode", "openid", "access_token", "refresh_token", "expires_in"},
      new Object[] {0, "", "", "", 0},
      WeChatLoginRsp.class);
  }
}
