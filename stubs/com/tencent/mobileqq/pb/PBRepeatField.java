// Stand-in for the protobuf "micro" runtime's repeated field: a list whose elements are encoded
// by a helper field of the element type. Each element goes out under its own tag, unless the
// message's tag for a scalar field is length-delimited, in which case the elements are packed.
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PBRepeatField<T> extends PBField<List<T>> {
  private final PBField<T> helper;
  private List<T> value = new ArrayList<T>();

  PBRepeatField(PBField<T> helper) {
    this.helper = helper;
  }

  public List<T> get() {
    return value;
  }

  public T get(int index) {
    return value.get(index);
  }

  /** Takes the given list itself as the field's list. */
  public void set(List<T> value) {
    this.value = value;
  }

  public void add(T element) {
    value.add(element);
  }

  public int size() {
    return value.size();
  }

  public boolean has() {
    return !value.isEmpty();
  }

  @Override
  void writeTo(CodedOutputStream out, int tag) throws IOException {
    if (value.isEmpty()) {
      return;
    }
    if (WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED
        && elementWireType() != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
      ByteArrayOutputStream packed = new ByteArrayOutputStream();
      CodedOutputStream packedOut = CodedOutputStream.newInstance(packed);
      for (T element : value) {
        writeElement(packedOut, element);
      }
      packedOut.flush();
      out.writeUInt32NoTag(tag);
      out.writeByteArrayNoTag(packed.toByteArray());
      return;
    }
    for (T element : value) {
      out.writeUInt32NoTag(tag);
      writeElement(out, element);
    }
  }

  @Override
  boolean readFrom(CodedInputStream in, int wireType) throws IOException {
    if (wireType == elementWireType()) {
      value.add(readElement(in));
      return true;
    }
    if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
      return false;
    }
    // Packed scalars: one length-delimited run of values.
    int limit = in.pushLimit(in.readRawVarint32());
    while (in.getBytesUntilLimit() > 0) {
      value.add(readElement(in));
    }
    in.popLimit(limit);
    return true;
  }

  @Override
  void clear(Object defaultValue) {
    value = new ArrayList<T>();
  }

  int elementWireType() {
    return helper.valueWireType();
  }

  void writeElement(CodedOutputStream out, T element) throws IOException {
    helper.writeValue(out, element);
  }

  T readElement(CodedInputStream in) throws IOException {
    return helper.readValue(in);
  }
}
