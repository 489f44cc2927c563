// Stand-in for the protobuf "micro" runtime's uint64 (varint, held in a Java long) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBUInt64Field extends PBPrimitiveField<Long> {
  public static final PBUInt64Field __repeatHelper__ = new PBUInt64Field(0L, false);

  PBUInt64Field(long value, boolean hasFlag) {
    super(value, hasFlag);
  }

  public long get() {
    return value;
  }

  public void set(long value) {
    setValue(value);
  }

  @Override
  int valueWireType() {
    return WireFormat.WIRETYPE_VARINT;
  }

  @Override
  void writeValue(CodedOutputStream out, Long value) throws IOException {
    out.writeUInt64NoTag(value);
  }

  @Override
  Long readValue(CodedInputStream in) throws IOException {
    return in.readUInt64();
  }

  @Override
  Long toValue(Object defaultValue) {
    return ((Number) defaultValue).longValue();
  }
}
