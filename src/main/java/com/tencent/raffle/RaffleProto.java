/*
 * Declares the message types of a raffle protocol as nested classes built on the micro protobuf
 * runtime. These include requests and responses for showing a button, fetching configuration,
 * creating and ending a raffle and querying stats or results, plus push and record messages. Each
 * class holds field-number constants, public field objects with defaults, and a static field map
 * that lists wire tags, field names and default values in parallel arrays. Message-typed fields
 * nest: RaffleStat holds a RaffleInfo (rules and awards) and a RaffleBusiness, and several
 * responses and AnchorRaffle carry a RaffleStat. The classes define no behaviour of their own;
 * encoding and decoding are inherited from MessageMicro.
 */
package com.tencent.raffle;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * RaffleProto only groups the nested message classes, so callers refer to them as
 * RaffleProto.Name; it has no fields or methods of its own.
 */
public final class RaffleProto
{
  /**
   * The private constructor keeps this holder from being instantiated; only the nested message
   * types are created.
   */
  private RaffleProto() {}

  /**
   * RaffleStat bundles a raffle's status and counters with its RaffleInfo and RaffleBusiness;
   * GetRaffleStatRsp, PushRaffleStat, QueryRaffleResultRsp, EndRaffleRsp and AnchorRaffle each
   * embed one.
   */
  public static final class RaffleStat extends MessageMicro<RaffleStat>
  {
    /**
     * These constants are declared out of numeric order (6 before 1), while the field map below
     * lists tags in ascending field order. The map uses literal tags rather than these constants,
     * so renumbering a field means editing both the constant and the tag.
     */
    public static final int EXT_FIELD_NUMBER = 6;
    public static final int STATUS_FIELD_NUMBER = 1;
    public static final int USER_NUM_FIELD_NUMBER = 2;
    public static final int CREATE_TIME_FIELD_NUMBER = 3;
    public static final int MSG_NUM_FIELD_NUMBER = 4;
    public static final int INFO_FIELD_NUMBER = 5;
    public static final int BUSINESS_FIELD_NUMBER = 7;
    public static final int UNIQ_ID_FIELD_NUMBER = 8;
    /**
     * Scalar and bytes fields are final field objects whose values are read and set through them.
     * Nested message fields such as info and business are plain references that start as fresh
     * empty instances, not null.
     */
    public final PBUInt32Field status = PBField.initUInt32(0);
    public final PBUInt64Field user_num = PBField.initUInt64(0L);
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBUInt64Field msg_num = PBField.initUInt64(0L);
    public RaffleProto.RaffleInfo info = new RaffleProto.RaffleInfo();
    /**
     * ext is held as opaque bytes; nothing in this schema gives it a structure.
     */
    public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
    public RaffleProto.RaffleBusiness business = new RaffleProto.RaffleBusiness();
    /**
     * uniq_id has the same name and bytes type as the only field of QueryRaffleResultReq.
     */
    public final PBBytesField uniq_id = PBField.initBytes(ByteStringMicro.EMPTY);

    /**
     * The three arrays are parallel: the i-th tag, name and default describe one field. Each tag
     * is the field number shifted left three bits, OR'd with the wire type. For example, info is
     * field 5 and length-delimited (type 2), so 5<<3|2 = 42, and status is field 1, varint (type
     * 0), so 8. Message fields take a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 50, 58, 66 }, new String[] { "status", "user_num", "create_time", "msg_num", "info", "ext", "business", "uniq_id" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), null, ByteStringMicro.EMPTY, null, ByteStringMicro.EMPTY }, RaffleStat.class);
  }

  /**
   * GiftInfo describes one gift; RaffleCfg lists GiftInfo entries in user_gift and award_gift, and
   * RaffleAward embeds one.
   */
  public static final class GiftInfo extends MessageMicro<GiftInfo>
  {
    public static final int GIFT_ID_FIELD_NUMBER = 1;
    public static final int LOGO_URL_FIELD_NUMBER = 2;
    public static final int ACTIVE_URL_FIELD_NUMBER = 3;
    public static final int PRICE_FIELD_NUMBER = 4;
    public static final int NAME_FIELD_NUMBER = 5;
    public static final int GIFT_TYPE_FIELD_NUMBER = 6;
    public static final int TIMESTAMP_FIELD_NUMBER = 7;
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    /**
     * URL and name fields are held as bytes rather than String, so text encoding is handled by
     * whoever fills or reads them.
     */
    public final PBBytesField logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField active_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field gift_type = PBField.initUInt32(0);
    /**
     * timestamp is a uint64 carried in a Java long; Java has no unsigned type, so values at or
     * above 2^63 read as negative.
     */
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);

    /**
     * The tags follow field number and type: logo_url is field 2, bytes, giving 2<<3|2 = 18;
     * gift_type is field 6, varint, giving 48; timestamp is field 7, giving 56.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42, 48, 56 }, new String[] { "gift_id", "logo_url", "active_url", "price", "name", "gift_type", "timestamp" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L) }, GiftInfo.class);
  }

  /**
   * ExtRaffleStat holds a repeated list of RaffleRuleProgress; no other message in this file has a
   * field of this type.
   */
  public static final class ExtRaffleStat extends MessageMicro<ExtRaffleStat>
  {
    public static final int RULE_PROGRESS_FIELD_NUMBER = 1;
    /**
     * The repeated field starts empty; each element pairs a RaffleRule with its completed_num.
     */
    public final PBRepeatMessageField<RaffleProto.RaffleRuleProgress> rule_progress = PBField.initRepeatMessage(RaffleRuleProgress.class);

    /**
     * Repeated message field 1 uses the length-delimited tag 10 (1<<3|2), and repeated fields get
     * a null default like single messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rule_progress" }, new Object[] { null }, ExtRaffleStat.class);
  }

  /**
   * ExtRaffleResult splits users into winner and loser lists of UserInfo; like ExtRaffleStat, it
   * is not embedded by any other message here.
   */
  public static final class ExtRaffleResult extends MessageMicro<ExtRaffleResult>
  {
    public static final int WINNER_FIELD_NUMBER = 1;
    public static final int LOSER_FIELD_NUMBER = 2;
    public final PBRepeatMessageField<RaffleProto.UserInfo> winner = PBField.initRepeatMessage(UserInfo.class);
    public final PBRepeatMessageField<RaffleProto.UserInfo> loser = PBField.initRepeatMessage(UserInfo.class);

    /**
     * winner is field 1 (tag 10) and loser is field 2 (tag 18); swapping the tags would swap the
     * two lists on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "winner", "loser" }, new Object[] { null, null }, ExtRaffleResult.class);
  }

  /**
   * RaffleBusiness carries a type, an id and a url, and appears in RaffleStat as field 7 (tag 58).
   */
  public static final class RaffleBusiness extends MessageMicro<RaffleBusiness>
  {
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int ID_FIELD_NUMBER = 2;
    public static final int URL_FIELD_NUMBER = 3;
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt32Field id = PBField.initUInt32(0);
    public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);

    /**
     * type and id are varints (tags 8 and 16), while url is bytes field 3, giving 3<<3|2 = 26.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "type", "id", "url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, RaffleBusiness.class);
  }

  /**
   * RaffleAward is one entry of RaffleInfo.award: a type, a nested GiftInfo, a gift_num count and
   * a bytes award_desc.
   */
  public static final class RaffleAward extends MessageMicro<RaffleAward>
  {
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int GIFT_INFO_FIELD_NUMBER = 2;
    public static final int GIFT_NUM_FIELD_NUMBER = 3;
    public static final int AWARD_DESC_FIELD_NUMBER = 4;
    public final PBUInt32Field type = PBField.initUInt32(0);
    /**
     * gift_info is not final, so it can be replaced with another GiftInfo; it starts as an empty
     * instance.
     */
    public RaffleProto.GiftInfo gift_info = new RaffleProto.GiftInfo();
    public final PBUInt32Field gift_num = PBField.initUInt32(0);
    public final PBBytesField award_desc = PBField.initBytes(ByteStringMicro.EMPTY);

    /**
     * gift_info is field 2, length-delimited, giving 18, whereas gift_num is field 3, varint,
     * giving 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "type", "gift_info", "gift_num", "award_desc" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0), ByteStringMicro.EMPTY }, RaffleAward.class);
  }

  /**
   * RaffleRuleProgress pairs a RaffleRule, which has its own total_num field, with this message's
   * completed_num count.
   */
  public static final class RaffleRuleProgress extends MessageMicro<RaffleRuleProgress>
  {
    public static final int RULE_FIELD_NUMBER = 1;
    public static final int COMPLETED_NUM_FIELD_NUMBER = 2;
    public RaffleProto.RaffleRule rule = new RaffleProto.RaffleRule();
    public final PBUInt32Field completed_num = PBField.initUInt32(0);

    /**
     * rule is a message at field 1 (tag 10) with a null default; completed_num is a varint at
     * field 2 (tag 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "rule", "completed_num" }, new Object[] { null, Integer.valueOf(0) }, RaffleRuleProgress.class);
  }

  /**
   * QueryShowButtonReq names a room by rootid and subroom; it pairs by name with
   * QueryShowButtonRsp.
   */
  public static final class QueryShowButtonReq extends MessageMicro<QueryShowButtonReq>
  {
    public static final int ROOTID_FIELD_NUMBER = 1;
    public static final int SUBROOM_FIELD_NUMBER = 2;
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    /**
     * GetCfgReq and EndRaffleReq declare the same two fields with the same tags 8 and 16, so all
     * three encode to the same byte layout.
     */
    public final PBUInt32Field subroom = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "rootid", "subroom" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, QueryShowButtonReq.class);
  }

  /**
   * RaffleRuleGift pairs a gift_id with a gift_num; no message in this file embeds it.
   */
  public static final class RaffleRuleGift extends MessageMicro<RaffleRuleGift>
  {
    public static final int GIFT_ID_FIELD_NUMBER = 1;
    public static final int GIFT_NUM_FIELD_NUMBER = 2;
    public final PBUInt32Field gift_id = PBField.initUInt32(0);
    public final PBUInt32Field gift_num = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "gift_id", "gift_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, RaffleRuleGift.class);
  }

  /**
   * GetRaffleStatRsp returns a status code, an error message and a RaffleStat.
   */
  public static final class GetRaffleStatRsp extends MessageMicro<GetRaffleStatRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int STAT_FIELD_NUMBER = 3;
    /**
     * Every response here that has result and errmsg puts them at fields 1 and 2 (tags 8 and 18).
     */
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
    public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "stat" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, GetRaffleStatRsp.class);
  }

  /**
   * PushRaffleStat wraps only a RaffleStat, at field 1 (tag 10).
   */
  public static final class PushRaffleStat extends MessageMicro<PushRaffleStat>
  {
    public static final int STAT_FIELD_NUMBER = 1;
    public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "stat" }, new Object[] { null }, PushRaffleStat.class);
  }

  /**
   * GetCfgRsp returns a RaffleCfg at field 3, giving 3<<3|2 = 26.
   */
  public static final class GetCfgRsp extends MessageMicro<GetCfgRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int CFG_FIELD_NUMBER = 3;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
    public RaffleProto.RaffleCfg cfg = new RaffleProto.RaffleCfg();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "cfg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, GetCfgRsp.class);
  }

  /**
   * CreateRaffleReq carries the anchoruid, the room ids and the RaffleInfo to create. Its
   * subroomid is field 3, whereas the subroom fields of the smaller requests are field 2.
   */
  public static final class CreateRaffleReq extends MessageMicro<CreateRaffleReq>
  {
    public static final int ANCHORUID_FIELD_NUMBER = 1;
    public static final int ROOTID_FIELD_NUMBER = 2;
    public static final int SUBROOMID_FIELD_NUMBER = 3;
    public static final int INFO_FIELD_NUMBER = 4;
    public final PBUInt64Field anchoruid = PBField.initUInt64(0L);
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    public final PBUInt32Field subroomid = PBField.initUInt32(0);
    public RaffleProto.RaffleInfo info = new RaffleProto.RaffleInfo();

    /**
     * info is field 4, length-delimited, giving 4<<3|2 = 34.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34 }, new String[] { "anchoruid", "rootid", "subroomid", "info" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), null }, CreateRaffleReq.class);
  }

  /**
   * RaffleCfg lists the allowed durations and two lists of GiftInfo.
   */
  public static final class RaffleCfg extends MessageMicro<RaffleCfg>
  {
    public static final int DURATION_FIELD_NUMBER = 1;
    public static final int USER_GIFT_FIELD_NUMBER = 2;
    public static final int AWARD_GIFT_FIELD_NUMBER = 3;
    /**
     * duration is a repeated uint32 built with the element helper. Its map entry uses the varint
     * tag 8 and a default of 0, not null as the repeated message fields use.
     */
    public final PBRepeatField<Integer> duration = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatMessageField<RaffleProto.GiftInfo> user_gift = PBField.initRepeatMessage(GiftInfo.class);
    public final PBRepeatMessageField<RaffleProto.GiftInfo> award_gift = PBField.initRepeatMessage(GiftInfo.class);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "duration", "user_gift", "award_gift" }, new Object[] { Integer.valueOf(0), null, null }, RaffleCfg.class);
  }

  /**
   * QueryShowButtonRsp adds a show_button value to the shared result and errmsg pair.
   */
  public static final class QueryShowButtonRsp extends MessageMicro<QueryShowButtonRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int SHOW_BUTTON_FIELD_NUMBER = 3;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * show_button is a uint32 at field 3 (tag 24), carried as a number rather than a Java boolean.
     */
    public final PBUInt32Field show_button = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "result", "errmsg", "show_button" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0) }, QueryShowButtonRsp.class);
  }

  /**
   * CreateRaffleRsp carries only result and errmsg; unlike EndRaffleRsp, it returns no RaffleStat.
   */
  public static final class CreateRaffleRsp extends MessageMicro<CreateRaffleRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "result", "errmsg" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY }, CreateRaffleRsp.class);
  }

  /**
   * EndRaffleReq names a room by rootid and subroom; EndRaffleRsp carries a RaffleStat back.
   */
  public static final class EndRaffleReq extends MessageMicro<EndRaffleReq>
  {
    public static final int ROOTID_FIELD_NUMBER = 1;
    public static final int SUBROOM_FIELD_NUMBER = 2;
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    public final PBUInt32Field subroom = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "rootid", "subroom" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, EndRaffleReq.class);
  }

  /**
   * UserInfo is the element type of both ExtRaffleResult lists.
   */
  public static final class UserInfo extends MessageMicro<UserInfo>
  {
    public static final int UID_FIELD_NUMBER = 1;
    public static final int LOGO_URL_FIELD_NUMBER = 2;
    public static final int NICKNAME_FIELD_NUMBER = 3;
    public static final int NOWID_FIELD_NUMBER = 4;
    /**
     * uid and nowid are uint64 values held in Java longs, with the same sign caveat as other
     * uint64 fields.
     */
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBBytesField logo_url = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBBytesField nickname = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field nowid = PBField.initUInt64(0L);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "uid", "logo_url", "nickname", "nowid" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, Long.valueOf(0L) }, UserInfo.class);
  }

  /**
   * GetCfgReq names a room by rootid and subroom; GetCfgRsp returns the RaffleCfg.
   */
  public static final class GetCfgReq extends MessageMicro<GetCfgReq>
  {
    public static final int ROOTID_FIELD_NUMBER = 1;
    public static final int SUBROOM_FIELD_NUMBER = 2;
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    public final PBUInt32Field subroom = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "rootid", "subroom" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, GetCfgReq.class);
  }

  /**
   * RaffleInfo is embedded in both RaffleStat and CreateRaffleReq.
   */
  public static final class RaffleInfo extends MessageMicro<RaffleInfo>
  {
    public static final int DURATION_FIELD_NUMBER = 1;
    public static final int RULE_FIELD_NUMBER = 2;
    public static final int AWARD_FIELD_NUMBER = 3;
    /**
     * RaffleInfo holds a single duration here, while RaffleCfg.duration is a repeated list of the
     * same uint32 type.
     */
    public final PBUInt32Field duration = PBField.initUInt32(0);
    /**
     * rule and award are repeated message lists that start empty; their map entries are tags 18
     * and 26 with null defaults.
     */
    public final PBRepeatMessageField<RaffleProto.RaffleRule> rule = PBField.initRepeatMessage(RaffleRule.class);
    public final PBRepeatMessageField<RaffleProto.RaffleAward> award = PBField.initRepeatMessage(RaffleAward.class);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "duration", "rule", "award" }, new Object[] { Integer.valueOf(0), null, null }, RaffleInfo.class);
  }

  /**
   * HippoClick carries a uid, missionid, timestamp and subroom; no other message in this file
   * embeds it.
   */
  public static final class HippoClick extends MessageMicro<HippoClick>
  {
    public static final int UID_FIELD_NUMBER = 1;
    public static final int MISSIONID_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    public static final int SUBROOM_FIELD_NUMBER = 4;
    public final PBUInt64Field uid = PBField.initUInt64(0L);
    /**
     * missionid is bytes here, as it is in AnchorRaffle, where it is field 3 instead of field 2.
     */
    public final PBBytesField missionid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field timestamp = PBField.initUInt64(0L);
    public final PBUInt32Field subroom = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "uid", "missionid", "timestamp", "subroom" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Long.valueOf(0L), Integer.valueOf(0) }, HippoClick.class);
  }

  /**
   * RaffleRule is the element type of RaffleInfo.rule and the single rule inside
   * RaffleRuleProgress.
   */
  public static final class RaffleRule extends MessageMicro<RaffleRule>
  {
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int EXT_FIELD_NUMBER = 2;
    public static final int TOTAL_NUM_FIELD_NUMBER = 3;
    public static final int DESC_FIELD_NUMBER = 4;
    public final PBUInt32Field type = PBField.initUInt32(0);
    /**
     * ext is opaque bytes at field 2 (tag 18), like RaffleStat.ext.
     */
    public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field total_num = PBField.initUInt32(0);
    public final PBBytesField desc = PBField.initBytes(ByteStringMicro.EMPTY);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "type", "ext", "total_num", "desc" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), ByteStringMicro.EMPTY }, RaffleRule.class);
  }

  /**
   * QueryRaffleResultRsp has the same fields and tags (8, 18, 26) as GetRaffleStatRsp and
   * EndRaffleRsp, so the bytes of one also parse as another.
   */
  public static final class QueryRaffleResultRsp extends MessageMicro<QueryRaffleResultRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int STAT_FIELD_NUMBER = 3;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
    public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "stat" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, QueryRaffleResultRsp.class);
  }

  public static final class EndRaffleRsp extends MessageMicro<EndRaffleRsp>
  {
    public static final int RESULT_FIELD_NUMBER = 1;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int STAT_FIELD_NUMBER = 3;
    public final PBUInt32Field result = PBField.initUInt32(0);
    public final PBBytesField errmsg = PBField.initBytes(ByteStringMicro.EMPTY);
    public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "result", "errmsg", "stat" }, new Object[] { Integer.valueOf(0), ByteStringMicro.EMPTY, null }, EndRaffleRsp.class);
  }

  /**
   * QueryRaffleResultReq has a single bytes field, uniq_id, at field 1 (tag 10).
   */
  public static final class QueryRaffleResultReq extends MessageMicro<QueryRaffleResultReq>
  {
    public static final int UNIQ_ID_FIELD_NUMBER = 1;
    public final PBBytesField uniq_id = PBField.initBytes(ByteStringMicro.EMPTY);

    /**
     * A bytes field's default is ByteStringMicro.EMPTY, not the null used for message fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "uniq_id" }, new Object[] { ByteStringMicro.EMPTY }, QueryRaffleResultReq.class);
  }

  /**
   * AnchorRaffle records a raffle's create_time, anchoruid, missionid, room ids, RaffleStat and
   * draw_time in one message.
   */
  public static final class AnchorRaffle extends MessageMicro<AnchorRaffle>
  {
    public static final int CREATE_TIME_FIELD_NUMBER = 1;
    public static final int ANCHORUID_FIELD_NUMBER = 2;
    public static final int MISSIONID_FIELD_NUMBER = 3;
    public static final int ROOTID_FIELD_NUMBER = 4;
    public static final int SUBROOM_FIELD_NUMBER = 5;
    public static final int STAT_FIELD_NUMBER = 6;
    public static final int DRAW_TIME_FIELD_NUMBER = 7;
    public final PBUInt64Field create_time = PBField.initUInt64(0L);
    public final PBUInt64Field anchoruid = PBField.initUInt64(0L);
    public final PBBytesField missionid = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    public final PBUInt32Field subroom = PBField.initUInt32(0);
    public RaffleProto.RaffleStat stat = new RaffleProto.RaffleStat();
    public final PBUInt64Field draw_time = PBField.initUInt64(0L);

    /**
     * stat is field 6 and length-delimited, giving 50; subroom is field 5, varint, giving 40;
     * draw_time is field 7, varint, giving 56.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 50, 56 }, new String[] { "create_time", "anchoruid", "missionid", "rootid", "subroom", "stat", "draw_time" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L) }, AnchorRaffle.class);
  }

  /**
   * GetRaffleStatReq selects a raffle by anchoruid and room ids.
   */
  public static final class GetRaffleStatReq extends MessageMicro<GetRaffleStatReq>
  {
    public static final int ANCHORUID_FIELD_NUMBER = 1;
    public static final int ROOTID_FIELD_NUMBER = 2;
    public static final int SUBROOMID_FIELD_NUMBER = 3;
    public static final int STAT_FIELD_NUMBER = 4;
    public final PBUInt64Field anchoruid = PBField.initUInt64(0L);
    public final PBUInt32Field rootid = PBField.initUInt32(0);
    public final PBUInt32Field subroomid = PBField.initUInt32(0);
    /**
     * Here stat is a uint32 (field 4, tag 32), not a RaffleStat message like the stat fields of
     * the responses, so the same name holds a different kind of value.
     */
    public final PBUInt32Field stat = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "anchoruid", "rootid", "subroomid", "stat" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetRaffleStatReq.class);
  }
}
