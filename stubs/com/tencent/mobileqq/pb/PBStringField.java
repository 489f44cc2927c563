// Stand-in for the protobuf "micro" runtime's string (length-delimited UTF-8) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBStringField extends PBPrimitiveField<String> {
  public static final PBStringField __repeatHelper__ = new PBStringField("", false);

  PBStringField(String value, boolean hasFlag) {
    super(value, hasFlag);
  }

  public String get() {
    return value;
  }

  public void set(String value) {
    setValue(value);
  }

  @Override
  int valueWireType() {
    return WireFormat.WIRETYPE_LENGTH_DELIMITED;
  }

  @Override
  void writeValue(CodedOutputStream out, String value) throws IOException {
    out.writeStringNoTag(value);
  }

  @Override
  String readValue(CodedInputStream in) throws IOException {
    return in.readString();
  }

  @Override
  String toValue(Object defaultValue) {
    return (String) defaultValue;
  }
}
