/*
 * Declares protobuf messages built on MessageMicro that are nested in one another and reused by
 * SFConfigProto. The small building blocks are lists of strings, a single text option, a level
 * made of one main option plus repeated sub-options, and a pair of strings. The menu messages hold
 * repeated options or levels, while the matching config messages hold one value of each. Every
 * class exposes its fields as public PB wrappers, with a static __fieldMap__ whose key, name and
 * default arrays line up by position.
 */
package com.tencent.shangfen;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

public final class SFCommonProto {
  private SFCommonProto() {
  }

  /**
   * Both fields are repeated strings, so one section can list several platforms and several
   * channels.
   */
  public static final class Section extends MessageMicro<Section> {
    public static final int PLATFORM_FIELD_NUMBER = 1;
    public static final int CHANNEL_FIELD_NUMBER = 2;

    public final PBRepeatField<String> platform = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatField<String> channel = PBField.initRepeat(PBStringField.__repeatHelper__);

    /**
     * Keys follow protobuf tags, field number times 8 plus wire type: 10 = 1*8+2 and 18 = 2*8+2,
     * where wire type 2 is the length-delimited form that strings use.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18
        },
        new String[] {
            "platform",
            "channel"
        },
        new Object[] {
            "",
            ""
        },
        Section.class);
  }

  public static final class Option extends MessageMicro<Option> {
    public static final int TEXT_FIELD_NUMBER = 1;

    /**
     * Starts as the empty string, matching the "" default in the field map.
     */
    public final PBStringField text = PBField.initString("");

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10
        },
        new String[] {
            "text"
        },
        new Object[] {
            ""
        },
        Option.class);
  }

  public static final class Level extends MessageMicro<Level> {
    public static final int MAIN_LEVEL_FIELD_NUMBER = 1;
    public static final int SUB_LEVEL_FIELD_NUMBER = 2;
    public static final int TARGET_SUB_LEVEL_FIELD_NUMBER = 3;

    /**
     * main_level is a single nested Option and, unlike the repeated fields, is not final, so it
     * can be replaced whole.
     */
    public Option main_level = new Option();
    public final PBRepeatMessageField<Option> sub_level = PBField.initRepeatMessage(Option.class);
    public final PBRepeatMessageField<Option> target_sub_level = PBField.initRepeatMessage(Option.class);

    /**
     * All three keys use wire type 2 because nested messages, repeated or not, are
     * length-delimited, for example 26 = 3*8+2; message-typed entries default to null.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18,
            26
        },
        new String[] {
            "main_level",
            "sub_level",
            "target_sub_level"
        },
        new Object[] {
            null,
            null,
            null
        },
        Level.class);
  }

  public static final class PicInfo extends MessageMicro<PicInfo> {
    public static final int PIC_URL_FIELD_NUMBER = 1;
    public static final int JUMP_URL_FIELD_NUMBER = 2;

    public final PBStringField pic_url = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18
        },
        new String[] {
            "pic_url",
            "jump_url"
        },
        new Object[] {
            "",
            ""
        },
        PicInfo.class);
  }

  public static final class PUGBMenu extends MessageMicro<PUGBMenu> {
    public static final int GAME_TYPE_FIELD_NUMBER = 1;
    public static final int SECTION_FIELD_NUMBER = 2;
    public static final int LEVEL_FIELD_NUMBER = 3;
    public static final int DURATION_MENU_FIELD_NUMBER = 4;
    public static final int PIC_INFO_FIELD_NUMBER = 5;

    /**
     * game_type starts at enum value 1, matching the default 1 in the field map; its key 8 = 1*8+0
     * marks a varint, the wire type for enums.
     */
    public final PBEnumField game_type = PBField.initEnum(1);
    public Section section = new Section();
    public final PBRepeatMessageField<Option> level = PBField.initRepeatMessage(Option.class);
    public final PBRepeatMessageField<Option> duration_menu = PBField.initRepeatMessage(Option.class);
    public PicInfo pic_info = new PicInfo();

    /**
     * Keys rise with field numbers 1 to 5; only game_type is a varint, and the rest are
     * length-delimited, for example pic_info 42 = 5*8+2.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            8,
            18,
            26,
            34,
            42
        },
        new String[] {
            "game_type",
            "section",
            "level",
            "duration_menu",
            "pic_info"
        },
        new Object[] {
            1,
            null,
            null,
            null,
            null
        },
        PUGBMenu.class);
  }

  public static final class PUGBConfig extends MessageMicro<PUGBConfig> {
    public static final int SECTION_FIELD_NUMBER = 1;
    public static final int DURATION_FIELD_NUMBER = 2;
    public static final int LEVEL_FIELD_NUMBER = 3;

    /**
     * Unlike PUGBMenu, which repeats Option for level and duration_menu, this holds exactly one
     * Option for each.
     */
    public Section section = new Section();
    public Option duration = new Option();
    public Option level = new Option();

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18,
            26
        },
        new String[] {
            "section",
            "duration",
            "level"
        },
        new Object[] {
            null,
            null,
            null
        },
        PUGBConfig.class);
  }

  public static final class HonorOfKingMenu extends MessageMicro<HonorOfKingMenu> {
    public static final int SECTION_MENU_FIELD_NUMBER = 1;
    public static final int LEVEL_MENU_FIELD_NUMBER = 2;
    public static final int PIC_INFO_FIELD_NUMBER = 3;

    public Section section_menu = new Section();
    /**
     * Each repeated entry is a whole Level, which itself carries a main option and repeated
     * sub-options.
     */
    public final PBRepeatMessageField<Level> level_menu = PBField.initRepeatMessage(Level.class);
    public PicInfo pic_info = new PicInfo();

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18,
            26
        },
        new String[] {
            "section_menu",
            "level_menu",
            "pic_info"
        },
        new Object[] {
            null,
            null,
            null
        },
        HonorOfKingMenu.class);
  }

  public static final class HonorOfKingConfig extends MessageMicro<HonorOfKingConfig> {
    public static final int SECTION_FIELD_NUMBER = 1;
    public static final int CUR_LEVEL_FIELD_NUMBER = 2;
    public static final int TARGET_LEVEL_FIELD_NUMBER = 3;

    public Section section = new Section();
    /**
     * cur_level and target_level share the Level type, so each carries a main Option plus repeated
     * sub_level and target_sub_level options.
     */
    public Level cur_level = new Level();
    public Level target_level = new Level();

    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] {
            10,
            18,
            26
        },
        new String[] {
            "section",
            "cur_level",
            "target_level"
        },
        new Object[] {
            null,
            null,
            null
        },
        HonorOfKingConfig.class);
  }
}
