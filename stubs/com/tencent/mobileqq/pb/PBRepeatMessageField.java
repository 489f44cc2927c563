// Stand-in for the protobuf "micro" runtime's repeated message field: each element is a whole
// message of the given class, written length-delimited under the field's tag.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBRepeatMessageField<T extends MessageMicro<T>> extends PBRepeatField<T> {
  private final Class<T> type;

  PBRepeatMessageField(Class<T> type) {
    super(null);
    this.type = type;
  }

  @Override
  int elementWireType() {
    return WireFormat.WIRETYPE_LENGTH_DELIMITED;
  }

  @Override
  void writeElement(CodedOutputStream out, T element) throws IOException {
    out.writeByteArrayNoTag(element.toByteArray());
  }

  @Override
  T readElement(CodedInputStream in) throws IOException {
    T element = MessageMicro.newInstance(type);
    element.readMessage(in);
    return element;
  }
}
