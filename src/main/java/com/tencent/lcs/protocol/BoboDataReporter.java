/*
 * Protobuf message types for batched event reports. A ReportData carries the client and device
 * fields once, then a repeated list of ReportItem events, and each event carries a repeated list
 * of ReportValue name/value pairs. Each class pairs public PBField members with a static FieldMap,
 * and MessageMicro reads and writes the fields through that map. The map and the members must name
 * the same fields in the same order.
 */
package com.tencent.lcs.protocol;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Batched event reports: client fields once per batch, then one ReportItem per event.
 */
public final class BoboDataReporter {
  /**
   * Only a holder for the nested message classes, so it is never instantiated.
   */
  private BoboDataReporter() {}

  /**
   * The top-level message of a report, holding the client fields and then the events.
   */
  public static final class ReportData extends MessageMicro<ReportData> {
    /**
     * These numbers are the protobuf field numbers, and the tags in __fieldMap__ are derived from
     * them.
     */
    public static final int STRING_CLIENTVERSION_FIELD_NUMBER = 1;
    public static final int STRING_UID_FIELD_NUMBER = 2;
    public static final int STRING_CLIENTBUILD_FIELD_NUMBER = 3;
    public static final int UINT_CLIENTSEQ_FIELD_NUMBER = 4;
    public static final int TERMINALTYPE_FIELD_NUMBER = 5;
    public static final int STRING_DEVICEID_FIELD_NUMBER = 6;
    public static final int STRING_ROM_FIELD_NUMBER = 7;
    public static final int STRING_OSVERSION_FIELD_NUMBER = 8;
    public static final int STRING_DEVICE_FIELD_NUMBER = 9;
    public static final int LIST_REPORTITEM_FIELD_NUMBER = 10;

    /**
     * String fields default to "", so an unset field reads as empty rather than null.
     */
    public final PBStringField string_clientVersion = PBField.initString("");
    public final PBStringField string_uid = PBField.initString("");
    public final PBStringField string_clientBuild = PBField.initString("");
    public final PBUInt32Field uint_clientSeq = PBField.initUInt32(0);
    public final PBUInt32Field terminalType = PBField.initUInt32(0);
    public final PBStringField string_deviceID = PBField.initString("");
    public final PBStringField string_rom = PBField.initString("");
    public final PBStringField string_osVersion = PBField.initString("");
    public final PBStringField string_device = PBField.initString("");
    /**
     * Starts empty, and one ReportItem is added per event in the batch.
     */
    public final PBRepeatMessageField<ReportItem> list_reportItem = PBField.initRepeatMessage(ReportItem.class);

    /**
     * Each tag is the field number times 8 plus the wire type. For example, 10 = 1×8+2 is a
     * length-delimited string, 32 = 4×8+0 is a varint and 82 = 10×8+2 holds the embedded
     * ReportItem messages. The three arrays are positional: the nth tag, name and default describe
     * one field, and each name must match the Java field. The repeated field has a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 26, 32, 40, 50, 58, 66, 74, 82},
      new String[] {"string_clientVersion", "string_uid", "string_clientBuild", "uint_clientSeq", "terminalType", "string_deviceID", "string_rom", "string_osVersion", "string_device", "list_reportItem"},
      new Object[] {"", "", "", 0, 0, "", "", "", "", null},
      ReportData.class);
  }

  /**
   * One reported event, with its network type, identifying strings and a list of values.
   */
  public static final class ReportItem extends MessageMicro<ReportItem> {
    public static final int NETWORKTYPE_FIELD_NUMBER = 1;
    public static final int STRING_BID_FIELD_NUMBER = 2;
    public static final int STRING_TID_FIELD_NUMBER = 3;
    public static final int STRING_OPERNAME_FIELD_NUMBER = 4;
    public static final int STRING_MODULE_FIELD_NUMBER = 5;
    public static final int STRING_ACTION_FIELD_NUMBER = 6;
    public static final int LIST_REPORTVALUE_FIELD_NUMBER = 7;

    /**
     * This is a varint field, so its tag below is 8 = 1×8+0 rather than a string tag.
     */
    public final PBUInt32Field networkType = PBField.initUInt32(0);
    public final PBStringField string_bid = PBField.initString("");
    public final PBStringField string_tid = PBField.initString("");
    public final PBStringField string_opername = PBField.initString("");
    public final PBStringField string_module = PBField.initString("");
    public final PBStringField string_action = PBField.initString("");
    public final PBRepeatMessageField<ReportValue> list_reportValue = PBField.initRepeatMessage(ReportValue.class);

    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {8, 18, 26, 34, 42, 50, 58},
      new String[] {"networkType", "string_bid", "string_tid", "string_opername", "string_module", "string_action", "list_reportValue"},
      new Object[] {0, "", "", "", "", "", null},
      ReportItem.class);
  }

  /**
   * One named value of an event, with its value kept as a string and valueType as a number.
   */
  public static final class ReportValue extends MessageMicro<ReportValue> {
    public static final int STRING_FIELDNAME_FIELD_NUMBER = 1;
    public static final int STRING_VALUE_FIELD_NUMBER = 2;
    public static final int VALUETYPE_FIELD_NUMBER = 3;

    public final PBStringField string_fieldName = PBField.initString("");
    public final PBStringField string_value = PBField.initString("");
    public final PBUInt32Field valueType = PBField.initUInt32(0);

    /**
     * valueType is a varint, so its tag is 24 = 3×8+0, while the two strings use 10 and 18.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] {10, 18, 24},
      new String[] {"string_fieldName", "string_value", "valueType"},
      new Object[] {"", "", 0},
      ReportValue.class);
  }
}
