/*
 * Declares request and response messages on MessageMicro, paired by name, for fetching sort
 * entries, looking up a level index, fetching a current price and fetching a game config. Requests
 * carry game_type as an enum defaulting to 1, alongside nested SFCommonProto messages. Two of the
 * responses start with ret_code and err_msg before their payload. Each class keeps public PB field
 * wrappers plus a static __fieldMap__ with parallel key, name and default arrays matched by
 * position, each key being field number times 8 plus wire type.
 */
package com.tencent.shangfen;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class SFConfigProto {
  private SFConfigProto() {
  }

  /**
   * Two strings under keys 10 and 18, fields 1 and 2, both length-delimited.
   */
  public static final class SortField extends MessageMicro<SortField> {
    public static final int FIELD_FIELD_NUMBER = 1;
    public static final int DB_FIELD_FIELD_NUMBER = 2;

    public final PBStringField field = PBField.initString("");
    public final PBStringField db_field = PBField.initString("");

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18
        },
        new String[] {
            "field",
            "db_field"
        },
        new Object[] {
            "",
            ""
        },
        SortField.class);
  }

  public static final class HatchetSortMsg extends MessageMicro<HatchetSortMsg> {
    public static final int GAME_TYPE_FIELD_NUMBER = 1;
    public static final int SECTION_FIELD_NUMBER = 2;
    public static final int SORT_FIELD_FIELD_NUMBER = 3;
    public static final int PIC_INFO_FIELD_NUMBER = 4;

    /**
     * game_type uses key 8 (field 1, varint) with default 1, while section and pic_info reuse
     * SFCommonProto messages.
     */
    public final PBEnumField game_type = PBField.initEnum(1);
    public SFCommonProto.Section section = new SFCommonProto.Section();
    /**
     * A repeated list of SortField entries, so one message can carry several; its key is 26 =
     * 3*8+2.
     */
    public final PBRepeatMessageField<SortField> sort_field = PBField.initRepeatMessage(SortField.class);
    public SFCommonProto.PicInfo pic_info = new SFCommonProto.PicInfo();

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8,
            18,
            26,
            34
        },
        new String[] {
            "game_type",
            "section",
            "sort_field",
            "pic_info"
        },
        new Object[] {
            1,
            null,
            null,
            null
        },
        HatchetSortMsg.class);
  }

  public static final class GetHatchetSortReq extends MessageMicro<GetHatchetSortReq> {
    /**
     * All three arrays are empty because the request has no fields, so under protobuf encoding it
     * adds no bytes of its own.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
        },
        new String[] {
        },
        new Object[] {
        },
        GetHatchetSortReq.class);
  }

  public static final class GetHatchetSortRsp extends MessageMicro<GetHatchetSortRsp> {
    public static final int HATCHET_SORT_MSG_FIELD_NUMBER = 1;

    /**
     * One HatchetSortMsg per returned entry; an empty list is a valid response.
     */
    public final PBRepeatMessageField<HatchetSortMsg> hatchet_sort_msg = PBField.initRepeatMessage(HatchetSortMsg.class);

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10
        },
        new String[] {
            "hatchet_sort_msg"
        },
        new Object[] {
            null
        },
        GetHatchetSortRsp.class);
  }

  public static final class GetLevelIndexReq extends MessageMicro<GetLevelIndexReq> {
    public static final int GAME_TYPE_FIELD_NUMBER = 1;
    public static final int LEVEL_FIELD_NUMBER = 2;

    public final PBEnumField game_type = PBField.initEnum(1);
    /**
     * A whole SFCommonProto.Level travels in the request, and key 18 marks it as the
     * length-delimited field 2.
     */
    public SFCommonProto.Level level = new SFCommonProto.Level();

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8,
            18
        },
        new String[] {
            "game_type",
            "level"
        },
        new Object[] {
            1,
            null
        },
        GetLevelIndexReq.class);
  }

  public static final class GetLevelIndexRsp extends MessageMicro<GetLevelIndexRsp> {
    public static final int INDEX_FIELD_NUMBER = 1;

    /**
     * A signed int32 under key 8 = 1*8+0 that starts at 0, matching the 0 default in the field
     * map.
     */
    public final PBInt32Field index = PBField.initInt32(0);

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8
        },
        new String[] {
            "index"
        },
        new Object[] {
            0
        },
        GetLevelIndexRsp.class);
  }

  public static final class GetCurPriceReq extends MessageMicro<GetCurPriceReq> {
    public static final int GAME_TYPE_FIELD_NUMBER = 1;
    public static final int HOK_CONFIG_FIELD_NUMBER = 2;
    public static final int PUGB_CONFIG_FIELD_NUMBER = 3;

    public final PBEnumField game_type = PBField.initEnum(1);
    /**
     * Both config messages exist side by side; nothing in this class ties either one to the value
     * of game_type.
     */
    public SFCommonProto.HonorOfKingConfig hok_config = new SFCommonProto.HonorOfKingConfig();
    public SFCommonProto.PUGBConfig pugb_config = new SFCommonProto.PUGBConfig();

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8,
            18,
            26
        },
        new String[] {
            "game_type",
            "hok_config",
            "pugb_config"
        },
        new Object[] {
            1,
            null,
            null
        },
        GetCurPriceReq.class);
  }

  public static final class GetCurPriceRsp extends MessageMicro<GetCurPriceRsp> {
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int PRICE_FIELD_NUMBER = 3;

    /**
     * ret_code (key 8) and err_msg (key 18) come first here, as they do in GetGameConfigRsp.
     */
    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    /**
     * price is an unsigned 64-bit field, so its map default is the long 0L, and its key 24 = 3*8+0
     * marks a varint.
     */
    public final PBUInt64Field price = PBField.initUInt64(0);

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8,
            18,
            24
        },
        new String[] {
            "ret_code",
            "err_msg",
            "price"
        },
        new Object[] {
            0,
            "",
            0L
        },
        GetCurPriceRsp.class);
  }

  public static final class GetGameConfigReq extends MessageMicro<GetGameConfigReq> {
    public static final int GAME_TYPE_FIELD_NUMBER = 1;

    public final PBEnumField game_type = PBField.initEnum(1);

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8
        },
        new String[] {
            "game_type"
        },
        new Object[] {
            1
        },
        GetGameConfigReq.class);
  }

  public static final class GetGameConfigRsp extends MessageMicro<GetGameConfigRsp> {
    public static final int RET_CODE_FIELD_NUMBER = 1;
    public static final int ERR_MSG_FIELD_NUMBER = 2;
    public static final int HOK_CONFIG_FIELD_NUMBER = 3;
    public static final int PUGB_CONFIG_FIELD_NUMBER = 4;

    public final PBInt32Field ret_code = PBField.initInt32(0);
    public final PBStringField err_msg = PBField.initString("");
    public SFCommonProto.HonorOfKingMenu hok_config = new SFCommonProto.HonorOfKingMenu();
    /**
     * hok_config is a single HonorOfKingMenu while pugb_config repeats PUGBMenu, so one response
     * can hold several PUGBMenu entries but only one HonorOfKingMenu.
     */
    public final PBRepeatMessageField<SFCommonProto.PUGBMenu> pugb_config = PBField.initRepeatMessage(SFCommonProto.PUGBMenu.class);

    /**
     * The defaults 0 and "" match the ret_code and err_msg initializers; the two message-typed
     * entries default to null.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8,
            18,
            26,
            34
        },
        new String[] {
            "ret_code",
            "err_msg",
            "hok_config",
            "pugb_config"
        },
        new Object[] {
            0,
            "",
            null,
            null
        },
        GetGameConfigRsp.class);
  }
}
