// Stand-in for the protobuf "micro" runtime's uint32 (varint, held in a Java int) field: read as the
// int32 field reads, written without the int32's sign extension.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class PBUInt32Field extends PBInt32Field {
  public static final PBUInt32Field __repeatHelper__ = new PBUInt32Field(0, false);

  PBUInt32Field(int value, boolean hasFlag) {
    super(value, hasFlag);
  }

  @Override
  void writeValue(CodedOutputStream out, Integer value) throws IOException {
    out.writeUInt32NoTag(value);
  }
}
