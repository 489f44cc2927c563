/*
 * Its one message nests into PbUserInfo.WeChatLoginReq as field 1. It carries three unsigned
 * 32-bit varints and a device_id string.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Common head of the sign-in requests.
 */
public final class pbmsghead {
  /**
   * Private constructor, because the class only groups its nested message.
   */
  private pbmsghead() {}

  public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
    public static final int UINT32_PLATFORM_TYPE_FIELD_NUMBER = 1;
    public static final int UINT32_VERSION_FIELD_NUMBER = 2;
    public static final int UINT32_EXT_MASK_FIELD_NUMBER = 3;
    public static final int DEVICE_ID_FIELD_NUMBER = 4;

    public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
    public final PBStringField device_id = PBField.initString("");

    /**
     * Tags 8, 16 and 24 are fields 1 to 3 as varints, and 34 is field 4 length-delimited. The
     * defaults follow the same order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 24, 34},
      new String[] {"uint32_platform_type", "uint32_version", "uint32_ext_mask", "device_id"},
      new Object[] {0, 0, 0, ""},
      PbReqMsgHead.class);
  }
}
