package com.tencent.newlogin;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Business bytes of the older sign-in: splash and common-config requests.
 */
public final class LoginUserInfo {
  private LoginUserInfo() {}

  public static final class ReqBiz extends MessageMicro<ReqBiz> {
    public static final int GETSPLASHCONFIGREQ_FIELD_NUMBER = 1;
    public static final int REQ_CONFIG_FIELD_NUMBER = 2;

    public GetSplashConfigReq getsplashconfigreq = new GetSplashConfigReq();
    public ComConfInfoReq req_config = new ComConfInfoReq();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18},
      new String[] {"getsplashconfigreq", "req_config"},
      new Object[] {null, null},
      ReqBiz.class);
  }

  public static final class GetSplashConfigReq extends MessageMicro<GetSplashConfigReq> {
    public static final int WIDTH_PX_FIELD_NUMBER = 1;
    public static final int HEIGHT_PX_FIELD_NUMBER = 2;
    public static final int CHANNEL_FIELD_NUMBER = 3;

    public final PBUInt32Field width_px = PBField.initUInt32(0);
    public final PBUInt32Field height_px = PBField.initUInt32(0);
    public final PBStringField channel = PBField.initString("");

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 26},
      new String[] {"width_px", "height_px", "channel"},
      new Object[] {0, 0, ""},
      GetSplashConfigReq.class);
  }

  public static final class ComConfInfoReq extends MessageMicro<ComConfInfoReq> {
    public static final int REQ_ITEMS_FIELD_NUMBER = 1;
    public static final int LOCAL_SETTINGS_TIMESTAMP_FIELD_NUMBER = 2;

    public final PBRepeatMessageField<ComConfItem> req_items = PBField.initRepeatMessage(ComConfItem.class);
    public final PBUInt64Field local_settings_timestamp = PBField.initUInt64(0L);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 16},
      new String[] {"req_items", "local_settings_timestamp"},
      new Object[] {null, 0L},
      ComConfInfoReq.class);
  }

  public static final class ComConfItem extends MessageMicro<ComConfItem> {
    public static final int TYPE_FIELD_NUMBER = 1;

    public final PBUInt32Field type = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8},
      new String[] {"type"},
      new Object[] {0},
      ComConfItem.class);
  }
}
