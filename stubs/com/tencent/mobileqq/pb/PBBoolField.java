// Stand-in for the protobuf "micro" runtime's bool (varint 0 or 1) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBBoolField extends PBPrimitiveField<Boolean> {
  PBBoolField(boolean value, boolean hasFlag) {
    super(value, hasFlag);
  }

  public boolean get() {
    return value;
  }

  public void set(boolean value) {
    setValue(value);
  }

  @Override
  int valueWireType() {
    return WireFormat.WIRETYPE_VARINT;
  }

  @Override
  void writeValue(CodedOutputStream out, Boolean value) throws IOException {
    out.writeBoolNoTag(value);
  }

  @Override
  Boolean readValue(CodedInputStream in) throws IOException {
    return in.readBool();
  }

  @Override
  Boolean toValue(Object defaultValue) {
    return (Boolean) defaultValue;
  }
}
