/*
 * Protocol-buffer message classes for a ranking service: a list request and response, and a
 * rise-rank request and response. All four share a RangeFilter holding a business id, a range type
 * and a range id. RankInfo holds one user's entry (uid, rank, score, nick, qq) and is reused both
 * for the caller's own entry and for repeated lists. Each message declares its fields as PB field
 * objects and registers them in a static field map that pairs each wire tag with a field name and
 * a default.
 */
package com.tencent.now.friend.rank.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class NowFriendRank {
  /**
   * The private constructor keeps this outer class an uninstantiable holder for the nested message
   * types.
   */
  private NowFriendRank() {}

  public static final class RangeFilter extends MessageMicro<RangeFilter> {

    /**
     * The number constants are sorted by name, not by number: range_type is field 2 and range_id
     * is field 3, matching the order the fields are declared in.
     */
    public static final int BIZ_ID_FIELD_NUMBER = 1;
    public static final int RANGE_ID_FIELD_NUMBER = 3;
    public static final int RANGE_TYPE_FIELD_NUMBER = 2;

    public final PBUInt32Field biz_id = PBField.initUInt32(0);
    public final PBUInt32Field range_type = PBField.initUInt32(0);
    public final PBUInt64Field range_id = PBField.initUInt64(0L);

    /**
     * Each tag is the field number shifted left three bits, ORed with the wire type, and the three
     * arrays line up by position. Varint fields use wire type 0, so fields 1, 2 and 3 give 8, 16
     * and 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 24},
      new String[] {"biz_id", "range_type", "range_id"},
      new Object[] {0, 0, 0L},
      RangeFilter.class);
  }

  public static final class RankInfo extends MessageMicro<RankInfo> {

    public static final int NICK_FIELD_NUMBER = 4;
    public static final int QQ_FIELD_NUMBER = 5;
    public static final int RANK_FIELD_NUMBER = 2;
    public static final int SCORE_FIELD_NUMBER = 3;
    public static final int UID_FIELD_NUMBER = 1;

    public final PBUInt64Field uid = PBField.initUInt64(0L);
    public final PBUInt32Field rank = PBField.initUInt32(0);
    public final PBUInt32Field score = PBField.initUInt32(0);
    public final PBStringField nick = PBField.initString("");
    public final PBUInt64Field qq = PBField.initUInt64(0L);

    /**
     * nick is a string, so it uses length-delimited wire type 2: 4 << 3 | 2 = 34. qq is varint
     * field 5, giving 40.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16, 24, 34, 40},
      new String[] {"uid", "rank", "score", "nick", "qq"},
      new Object[] {0L, 0, 0, "", 0L},
      RankInfo.class);
  }

  public static final class GetListReq extends MessageMicro<GetListReq> {

    public static final int FILTER_FIELD_NUMBER = 1;

    /**
     * Nested message fields are public and non-final, unlike the PB field objects, and each starts
     * as an empty instance rather than null.
     */
    public RangeFilter filter = new RangeFilter();

    /**
     * A nested message is length-delimited, so field 1 gets tag 1 << 3 | 2 = 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10},
      new String[] {"filter"},
      new Object[] {null},
      GetListReq.class);
  }

  public static final class GetListRsp extends MessageMicro<GetListRsp> {

    public static final int FILTER_FIELD_NUMBER = 1;
    public static final int INVITE_CODE_FIELD_NUMBER = 5;
    public static final int INVITE_FRIENDS_FIELD_NUMBER = 4;
    public static final int MY_RANK_INFO_FIELD_NUMBER = 2;
    public static final int RANK_INFO_LIST_FIELD_NUMBER = 3;

    public RangeFilter filter = new RangeFilter();
    public RankInfo my_rank_info = new RankInfo();
    /**
     * Both lists repeat the same RankInfo type, and each entry is written as its own
     * length-delimited record under the list's tag.
     */
    public final PBRepeatMessageField<RankInfo> rank_info_list = PBField.initRepeatMessage(RankInfo.class);
    public final PBRepeatMessageField<RankInfo> invite_friends = PBField.initRepeatMessage(RankInfo.class);
    public final PBStringField invite_code = PBField.initString("");

    /**
     * Every field here is length-delimited (messages, repeated messages and a string), so the tags
     * step by 8 from 10: 10, 18, 26, 34, 42.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 26, 34, 42},
      new String[] {"filter", "my_rank_info", "rank_info_list", "invite_friends", "invite_code"},
      new Object[] {null, null, null, null, ""},
      GetListRsp.class);
  }

  public static final class GetRiseRankReq extends MessageMicro<GetRiseRankReq> {

    public static final int FILTER_FIELD_NUMBER = 1;
    public static final int RISE_SCORE_FIELD_NUMBER = 2;

    public RangeFilter filter = new RangeFilter();
    public final PBUInt32Field rise_score = PBField.initUInt32(0);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 16},
      new String[] {"filter", "rise_score"},
      new Object[] {null, 0},
      GetRiseRankReq.class);
  }

  public static final class GetRiseRankRsp extends MessageMicro<GetRiseRankRsp> {

    public static final int FILTER_FIELD_NUMBER = 1;
    public static final int INVITE_CODE_FIELD_NUMBER = 5;
    public static final int MY_RANK_INFO_FIELD_NUMBER = 2;
    public static final int RISE_RANK_FIELD_NUMBER = 3;
    public static final int SURPASS_QQ_LIST_FIELD_NUMBER = 4;

    public RangeFilter filter = new RangeFilter();
    public RankInfo my_rank_info = new RankInfo();
    public final PBUInt32Field rise_rank = PBField.initUInt32(0);
    /**
     * Holds repeated unsigned 64-bit values through the PBUInt64Field repeat helper, not nested
     * messages.
     */
    public final PBRepeatField<Long> surpass_qq_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBStringField invite_code = PBField.initString("");

    /**
     * rise_rank (field 3) and surpass_qq_list (field 4) are varints, giving tags 24 and 32. The
     * remaining fields are length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 24, 32, 42},
      new String[] {"filter", "my_rank_info", "rise_rank", "surpass_qq_list", "invite_code"},
      new Object[] {null, null, 0, 0L, ""},
      GetRiseRankRsp.class);
  }
}
