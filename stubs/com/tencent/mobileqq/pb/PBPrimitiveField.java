// Stand-in for the protobuf "micro" runtime: common part of the single-valued scalar fields
// (a value plus its has flag, written only once set).
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public abstract class PBPrimitiveField<T> extends PBField<T> {
  T value;
  boolean hasFlag;

  PBPrimitiveField(T value, boolean hasFlag) {
    this.value = value;
    this.hasFlag = hasFlag;
  }

  public boolean has() {
    return hasFlag;
  }

  void setValue(T value) {
    this.value = value;
    this.hasFlag = true;
  }

  @Override
  void writeTo(CodedOutputStream out, int tag) throws IOException {
    if (hasFlag) {
      out.writeUInt32NoTag(tag);
      writeValue(out, value);
    }
  }

  @Override
  boolean readFrom(CodedInputStream in, int wireType) throws IOException {
    if (wireType != valueWireType()) {
      return false;
    }
    setValue(readValue(in));
    return true;
  }

  @Override
  void clear(Object defaultValue) {
    value = toValue(defaultValue);
    hasFlag = false;
  }

  /** The field map's default in this field's Java type. */
  abstract T toValue(Object defaultValue);
}
