// Stand-in for the protobuf "micro" runtime's bytes (length-delimited) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBBytesField extends PBPrimitiveField<ByteStringMicro> {
  public static final PBBytesField __repeatHelper__ = new PBBytesField(ByteStringMicro.EMPTY, false);

  PBBytesField(ByteStringMicro value, boolean hasFlag) {
    super(value, hasFlag);
  }

  public ByteStringMicro get() {
    return value;
  }

  public void set(ByteStringMicro value) {
    setValue(value);
  }

  @Override
  int valueWireType() {
    return WireFormat.WIRETYPE_LENGTH_DELIMITED;
  }

  @Override
  void writeValue(CodedOutputStream out, ByteStringMicro value) throws IOException {
    out.writeByteArrayNoTag(value.toByteArray());
  }

  @Override
  ByteStringMicro readValue(CodedInputStream in) throws IOException {
    return ByteStringMicro.copyFrom(in.readByteArray());
  }

  @Override
  ByteStringMicro toValue(Object defaultValue) {
    return (ByteStringMicro) defaultValue;
  }
}
