/*
 * Protobuf message classes on the MessageMicro runtime. GetIMSigReq carries a uid; GetIMSigRsp
 * returns err, sig and a repeated list of OfficialAccountType entries, each pairing an account
 * with its type. Each class declares a field map whose tags, names and defaults must line up, in
 * order, with its public fields.
 */
package com.tencent.im_account;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * IM signature (CS 0x4001/1) for the IM sign-in, with the official accounts and their types.
 */
public final class IMAccount {
  private IMAccount() {}

  public static final class GetIMSigReq extends MessageMicro<GetIMSigReq> {
    public static final int UID_FIELD_NUMBER = 1;

    public final PBUInt64Field uid = PBField.initUInt64(0L);

    /**
     * Tag 8 is (1 << 3) | 0: field 1 with wire type 0, a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8},
      new String[] {"uid"},
      new Object[] {0L},
      GetIMSigReq.class);
  }

  /**
   * err 0 is success; sig is the UTF-8 user signature.
   */
  public static final class GetIMSigRsp extends MessageMicro<GetIMSigRsp> {
    public static final int ERR_FIELD_NUMBER = 1;
    public static final int SIG_FIELD_NUMBER = 2;
    public static final int OFFICIAL_ACCOUNT_FIELD_NUMBER = 3;

    public final PBInt32Field err = PBField.initInt32(0);
    public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBRepeatMessageField<OfficialAccountType> official_account = PBField.initRepeatMessage(OfficialAccountType.class);

    /**
     * 18 = (2 << 3) | 2 and 26 = (3 << 3) | 2 mark the bytes and the nested messages as
     * length-delimited; the repeated field takes null as its default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 26},
      new String[] {"err", "sig", "official_account"},
      new Object[] {0, ByteStringMicro.EMPTY, null},
      GetIMSigRsp.class);
  }

  public static final class OfficialAccountType extends MessageMicro<OfficialAccountType> {
    public static final int ACCOUNT_FIELD_NUMBER = 1;
    public static final int TYPE_FIELD_NUMBER = 2;

    public final PBUInt64Field account = PBField.initUInt64(0L);
    public final PBUInt32Field type = PBField.initUInt32(0);

    /**
     * 16 = (2 << 3) | 0, a varint for the uint32 type.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 16},
      new String[] {"account", "type"},
      new Object[] {0L, 0},
      OfficialAccountType.class);
  }
}
