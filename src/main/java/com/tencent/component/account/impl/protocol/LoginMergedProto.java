/*
 * Message classes for the merged sign-in request and reply, built on the micro protobuf runtime.
 * LoginReq holds the ticket part and the business part. LoginRsp returns a result code, the
 * account ids and fresh tickets. Each class declares its fields as PB field objects plus a static
 * __fieldMap__ that lists each field's wire tag, name and default in field-number order. The three
 * arrays must stay aligned index by index. Each tag is the field number times 8 plus the protobuf
 * wire type: 0 for varints and 2 for length-delimited strings, bytes and nested messages.
 */
package com.tencent.component.account.impl.protocol;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Business sign-in (CS 30840): platform tickets in, account ids and new tickets out. The
 * business bytes (req_biz, rsp_biz) carry a ReqBiz and a RspBiz.
 */
public final class LoginMergedProto {
  /**
   * Private constructor, because the class only groups the nested message types.
   */
  private LoginMergedProto() {}

  /**
   * The top-level sign-in request. Both parts are created eagerly, so a caller can set nested
   * fields without null checks.
   */
  public static final class LoginReq extends MessageMicro<LoginReq> {
    public static final int LOGIN_TICKET_INFO_FIELD_NUMBER = 1;
    public static final int LOGIN_BUSINESS_INFO_FIELD_NUMBER = 2;

    public LoginTicketInfo login_ticket_info = new LoginTicketInfo();
    public LoginBusinessInfo login_business_info = new LoginBusinessInfo();

    /**
     * Tags 10 and 18 are fields 1 and 2 with wire type 2 (1*8+2 and 2*8+2). Nested messages take
     * null as their default in the map.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18},
      new String[] {"login_ticket_info", "login_business_info"},
      new Object[] {null, null},
      LoginReq.class);
  }

  public static final class LoginTicketInfo extends MessageMicro<LoginTicketInfo> {
    public static final int CLIENT_VERSION_FIELD_NUMBER = 1;
    public static final int LOGIN_TYPE_FIELD_NUMBER = 2;
    public static final int CLIENT_TYPE_FIELD_NUMBER = 3;
    public static final int ACCOUNT_ID_FIELD_NUMBER = 4;
    public static final int AUTH_APPID_FIELD_NUMBER = 5;
    public static final int TICKET_INFO_FIELD_NUMBER = 6;

    public final PBUInt32Field client_version = PBField.initUInt32(0);
    public final PBUInt32Field login_type = PBField.initUInt32(0);
    public final PBUInt32Field client_type = PBField.initUInt32(0);
    public final PBStringField account_id = PBField.initString("");
    public final PBStringField auth_appid = PBField.initString("");
    public TicketInfo ticket_info = new TicketInfo();

    /**
     * Tags 8, 16 and 24 are fields 1 to 3 as varints. Tags 34, 42 and 50 are fields 4 to 6
     * length-delimited; for example, ticket_info gives 6*8+2 = 50.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 24, 34, 42, 50},
      new String[] {"client_version", "login_type", "client_type", "account_id", "auth_appid", "ticket_info"},
      new Object[] {0, 0, 0, "", "", null},
      LoginTicketInfo.class);
  }

  /**
   * auth_key, st and stkey are hex strings.
   */
  public static final class TicketInfo extends MessageMicro<TicketInfo> {
    public static final int AUTH_KEY_FIELD_NUMBER = 1;
    public static final int ST_FIELD_NUMBER = 2;
    public static final int STKEY_FIELD_NUMBER = 3;
    public static final int ACCESS_TOKEN_FIELD_NUMBER = 4;

    /**
     * All four ticket fields are strings that default to empty, at tags 10, 18, 26 and 34 for
     * fields 1 to 4.
     */
    public final PBStringField auth_key = PBField.initString("");
    public final PBStringField st = PBField.initString("");
    public final PBStringField stkey = PBField.initString("");
    public final PBStringField access_token = PBField.initString("");

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 26, 34},
      new String[] {"auth_key", "st", "stkey", "access_token"},
      new Object[] {"", "", "", ""},
      TicketInfo.class);
  }

  /**
   * The business part of the request: three strings and login_mode, plus the raw req_biz bytes.
   */
  public static final class LoginBusinessInfo extends MessageMicro<LoginBusinessInfo> {
    public static final int MACHINE_CODE_FIELD_NUMBER = 1;
    public static final int LOGIN_MODE_FIELD_NUMBER = 2;
    public static final int CHANNEL_ID_FIELD_NUMBER = 3;
    public static final int ADID_FIELD_NUMBER = 4;
    public static final int REQ_BIZ_FIELD_NUMBER = 5;

    public final PBStringField machine_code = PBField.initString("");
    /**
     * login_mode is the only varint field in this message, which is why tag 16 sits between the
     * length-delimited tags 10 and 26.
     */
    public final PBUInt32Field login_mode = PBField.initUInt32(0);
    public final PBStringField channel_id = PBField.initString("");
    public final PBStringField adid = PBField.initString("");
    /**
     * Defaults to ByteStringMicro.EMPTY rather than null, matching the default listed for req_biz
     * in the field map.
     */
    public final PBBytesField req_biz = PBField.initBytes(ByteStringMicro.EMPTY);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 16, 26, 34, 42},
      new String[] {"machine_code", "login_mode", "channel_id", "adid", "req_biz"},
      new Object[] {"", 0, "", "", ByteStringMicro.EMPTY},
      LoginBusinessInfo.class);
  }

  /**
   * result 0 is success.
   */
  public static final class LoginRsp extends MessageMicro<LoginRsp> {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int BIZINFO_FIELD_NUMBER = 3;
    public static final int ACCOUNT_BASE_INFO_FIELD_NUMBER = 4;
    public static final int TICKETS_FIELD_NUMBER = 5;

    /**
     * result is a signed int32, so the reply can carry negative codes as well as 0.
     */
    public final PBInt32Field result = PBField.initInt32(0);
    public final PBStringField errMsg = PBField.initString("");
    public BizInfo bizinfo = new BizInfo();
    public AccountBaseInfo account_base_info = new AccountBaseInfo();
    public TicketInfo tickets = new TicketInfo();

    /**
     * The tickets field (field 5, tag 42) reuses TicketInfo, so the refreshed tickets come back in
     * the same shape the request sent them.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 26, 34, 42},
      new String[] {"result", "errMsg", "bizinfo", "account_base_info", "tickets"},
      new Object[] {0, "", null, null, null},
      LoginRsp.class);
  }

  /**
   * Wrapper whose single field holds the reply's business bytes at tag 10.
   */
  public static final class BizInfo extends MessageMicro<BizInfo> {
    public static final int RSP_BIZ_FIELD_NUMBER = 1;

    public final PBBytesField rsp_biz = PBField.initBytes(ByteStringMicro.EMPTY);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10},
      new String[] {"rsp_biz"},
      new Object[] {ByteStringMicro.EMPTY},
      BizInfo.class);
  }

  /**
   * Both ids are unsigned 64-bit on the wire but are set up with Java long defaults, so an id at
   * or above 2^63 shows as negative in a long.
   */
  public static final class AccountBaseInfo extends MessageMicro<AccountBaseInfo> {
    public static final int UID_FIELD_NUMBER = 1;
    public static final int TINYID_FIELD_NUMBER = 2;

    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt64Field tinyid = PBField.initUInt64(0L);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16},
      new String[] {"uid", "tinyid"},
      new Object[] {0L, 0L},
      AccountBaseInfo.class);
  }

  /**
   * Has no fields, so its encoded form is zero bytes.
   */
  public static final class LogoutReq extends MessageMicro<LogoutReq> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {},
      new String[] {},
      new Object[] {},
      LogoutReq.class);
  }

  /**
   * The business request: the splash sizing and the config item request, both nested messages
   * created eagerly.
   */
  public static final class ReqBiz extends MessageMicro<ReqBiz> {
    public static final int SPLASH_CONFIG_FIELD_NUMBER = 1;
    public static final int COM_CONFIG_FIELD_NUMBER = 2;

    public SplashCfgReq splash_config = new SplashCfgReq();
    public ComConfInfoReq com_config = new ComConfInfoReq();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18},
      new String[] {"splash_config", "com_config"},
      new Object[] {null, null},
      ReqBiz.class);
  }

  public static final class SplashCfgReq extends MessageMicro<SplashCfgReq> {
    public static final int WIDTH_PX_FIELD_NUMBER = 1;
    public static final int HEIGHT_PX_FIELD_NUMBER = 2;

    /**
     * Width and height in pixels as unsigned varints at tags 8 and 16, both defaulting to 0.
     */
    public final PBUInt32Field width_px = PBField.initUInt32(0);
    public final PBUInt32Field height_px = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16},
      new String[] {"width_px", "height_px"},
      new Object[] {0, 0},
      SplashCfgReq.class);
  }

  public static final class ComConfInfoReq extends MessageMicro<ComConfInfoReq> {
    public static final int REQ_ITEMS_FIELD_NUMBER = 1;
    public static final int LOCAL_SETTINGS_TIMESTAMP_FIELD_NUMBER = 2;

    /**
     * req_items is repeated and length-delimited (tag 10), and its map default is null as for
     * other message fields. local_settings_timestamp is a varint defaulting to 0L.
     */
    public final PBRepeatMessageField<ComConfItem> req_items = PBField.initRepeatMessage(ComConfItem.class);
    public final PBUInt64Field local_settings_timestamp = PBField.initUInt64(0L);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 16},
      new String[] {"req_items", "local_settings_timestamp"},
      new Object[] {null, 0L},
      ComConfInfoReq.class);
  }

  /**
   * One requested config item, identified only by its unsigned numeric type.
   */
  public static final class ComConfItem extends MessageMicro<ComConfItem> {
    public static final int TYPE_FIELD_NUMBER = 1;

    public final PBUInt32Field type = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8},
      new String[] {"type"},
      new Object[] {0},
      ComConfItem.class);
  }

  /**
   * svr_utc_time is the server clock in seconds.
   */
  public static final class RspBiz extends MessageMicro<RspBiz> {
    public static final int USER_INFO_FIELD_NUMBER = 1;
    public static final int UPGRADE_INFO_FIELD_NUMBER = 2;
    public static final int SPLASH_CFG_FIELD_NUMBER = 3;
    public static final int COM_CFG_FIELD_NUMBER = 4;
    public static final int SVR_UTC_TIME_FIELD_NUMBER = 5;

    public UserInfo user_info = new UserInfo();
    public UpgradeInfo upgrade_info = new UpgradeInfo();
    public SplashCfgRsp splash_cfg = new SplashCfgRsp();
    public ComConfInfoRsp com_cfg = new ComConfInfoRsp();
    /**
     * svr_utc_time is the only scalar in RspBiz, so it alone gets a varint tag: 5*8+0 = 40.
     */
    public final PBUInt64Field svr_utc_time = PBField.initUInt64(0L);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 26, 34, 40},
      new String[] {"user_info", "upgrade_info", "splash_cfg", "com_cfg", "svr_utc_time"},
      new Object[] {null, null, null, null, 0L},
      RspBiz.class);
  }

  /**
   * Declares no fields, so nothing inside this message is mapped.
   */
  public static final class UserInfo extends MessageMicro<UserInfo> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {},
      new String[] {},
      new Object[] {},
      UserInfo.class);
  }

  /**
   * Holds only the jump_url string, field 1 at tag 10.
   */
  public static final class UpgradeInfo extends MessageMicro<UpgradeInfo> {
    public static final int JUMP_URL_FIELD_NUMBER = 1;

    public final PBStringField jump_url = PBField.initString("");

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10},
      new String[] {"jump_url"},
      new Object[] {""},
      UpgradeInfo.class);
  }

  /**
   * Also field-less, like UserInfo.
   */
  public static final class SplashCfgRsp extends MessageMicro<SplashCfgRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {},
      new String[] {},
      new Object[] {},
      SplashCfgRsp.class);
  }

  /**
   * Also field-less, so none of the config content in the reply is mapped.
   */
  public static final class ComConfInfoRsp extends MessageMicro<ComConfInfoRsp> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {},
      new String[] {},
      new Object[] {},
      ComConfInfoRsp.class);
  }
}
