// Stand-in for the protobuf "micro" runtime's field base: the init* factories the generated
// message classes call, and the per-field encoding that MessageMicro drives. The wire format is
// protobuf's own, written and read through protobuf-java's CodedOutputStream/CodedInputStream.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public abstract class PBField<T> {

  public static PBUInt32Field initUInt32(int value) {
    return new PBUInt32Field(value, false);
  }

  public static PBUInt64Field initUInt64(long value) {
    return new PBUInt64Field(value, false);
  }

  public static PBInt32Field initInt32(int value) {
    return new PBInt32Field(value, false);
  }

  public static PBEnumField initEnum(int value) {
    return new PBEnumField(value, false);
  }

  public static PBBoolField initBool(boolean value) {
    return new PBBoolField(value, false);
  }

  public static PBDoubleField initDouble(double value) {
    return new PBDoubleField(value, false);
  }

  public static PBStringField initString(String value) {
    return new PBStringField(value, false);
  }

  public static PBBytesField initBytes(ByteStringMicro value) {
    return new PBBytesField(value, false);
  }

  public static <T> PBRepeatField<T> initRepeat(PBField<T> helper) {
    return new PBRepeatField<T>(helper);
  }

  public static <T extends MessageMicro<T>> PBRepeatMessageField<T> initRepeatMessage(Class<T> type) {
    return new PBRepeatMessageField<T>(type);
  }

  /** Writes the field under the given tag (field number << 3 | wire type), if it holds a value. */
  abstract void writeTo(CodedOutputStream out, int tag) throws IOException;

  /**
   * Reads one occurrence of the field whose tag carried the given wire type. Returns false when
   * that wire type does not fit the field, so the caller skips it like an unknown field.
   */
  abstract boolean readFrom(CodedInputStream in, int wireType) throws IOException;

  /** Resets the field to the default named in its message's field map. */
  abstract void clear(Object defaultValue);

  /** The wire type a single value of this kind travels with. */
  int valueWireType() {
    return WireFormat.WIRETYPE_LENGTH_DELIMITED;
  }

  /** Writes one value without tag; used by repeated fields with this field as helper. */
  void writeValue(CodedOutputStream out, T value) throws IOException {
    throw new UnsupportedOperationException();
  }

  /** Reads one value without tag; used by repeated fields with this field as helper. */
  T readValue(CodedInputStream in) throws IOException {
    throw new UnsupportedOperationException();
  }
}
