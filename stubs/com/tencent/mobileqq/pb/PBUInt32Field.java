// Stand-in for the protobuf "micro" runtime's uint32 (varint, held in a Java int) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBUInt32Field extends PBPrimitiveField<Integer> {
  public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0, false);

  PBUInt32Field(int value, boolean hasFlag) {
    super(value, hasFlag);
  }

  public int get() {
    return value;
  }

  public void set(int value) {
    setValue(value);
  }

  @Override
  int valueWireType() {
    return WireFormat.WIRETYPE_VARINT;
  }

  @Override
  void writeValue(CodedOutputStream out, Integer value) throws IOException {
    out.writeUInt32NoTag(value);
  }

  @Override
  Integer readValue(CodedInputStream in) throws IOException {
    return in.readUInt32();
  }

  @Override
  Integer toValue(Object defaultValue) {
    return ((Number) defaultValue).intValue();
  }
}
