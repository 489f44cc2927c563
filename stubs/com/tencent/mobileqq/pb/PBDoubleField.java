// Stand-in for the protobuf "micro" runtime's double (fixed 64-bit) field.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

public final class PBDoubleField extends PBPrimitiveField<Double> {
  PBDoubleField(double value, boolean hasFlag) {
    super(value, hasFlag);
  }

  public double get() {
    return value;
  }

  public void set(double value) {
    setValue(value);
  }

  @Override
  int valueWireType() {
    return WireFormat.WIRETYPE_FIXED64;
  }

  @Override
  void writeValue(CodedOutputStream out, Double value) throws IOException {
    out.writeDoubleNoTag(value);
  }

  @Override
  Double readValue(CodedInputStream in) throws IOException {
    return in.readDouble();
  }

  @Override
  Double toValue(Object defaultValue) {
    return ((Number) defaultValue).doubleValue();
  }
}
