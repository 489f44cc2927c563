// Stand-in for the protobuf "micro" runtime's int32 (varint; negative values sign-extended to ten bytes) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public class PBInt32Field extends PBPrimitiveField<Integer> {
  PBInt32Field(int value, boolean hasFlag) {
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
    out.writeInt32NoTag(value);
  }

  @Override
  Integer readValue(CodedInputStream in) throws IOException {
    return in.readInt32();
  }

  @Override
  Integer toValue(Object defaultValue) {
    return ((Number) defaultValue).intValue();
  }
}
