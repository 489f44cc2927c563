// Stand-in for the protobuf "micro" runtime's message base. Each generated message class holds
// a static FieldMap made by initFieldMap from three parallel arrays: wire tags (field number << 3
// | wire type), the names of the Java fields that hold the values, and their defaults. Encoding
// walks the map in tag order and finds each field by name through reflection; parsing looks the
// field up by number and skips unknown fields. A nested message is itself a field of its parent:
// it is written only when its has flag is set (by set, setHasFlag or parsing).
package com.tencent.mobileqq.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageMicro<T extends MessageMicro<T>> extends PBField<T> {

  private static final Map<Class<?>, FieldMap> FIELD_MAPS = new ConcurrentHashMap<Class<?>, FieldMap>();

  private boolean hasFlag;

  public static final class FieldMap {
    final int[] tags;
    final Field[] fields;
    final Object[] defaults;
    final Map<Integer, Integer> indexByNumber = new HashMap<Integer, Integer>();

    FieldMap(int[] tags, String[] names, Object[] defaults, Class<?> type) {
      this.tags = tags;
      this.defaults = defaults;
      this.fields = new Field[names.length];
      for (int i = 0; i < names.length; i++) {
        try {
          fields[i] = type.getField(names[i]);
        } catch (NoSuchFieldException e) {
          throw new IllegalArgumentException(type.getName() + " has no field " + names[i], e);
        }
        indexByNumber.put(WireFormat.getTagFieldNumber(tags[i]), i);
      }
    }

    PBField<?> field(MessageMicro<?> message, int index) {
      try {
        return (PBField<?>) fields[index].get(message);
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static FieldMap initFieldMap(int[] tags, String[] names, Object[] defaults, Class<?> type) {
    FieldMap map = new FieldMap(tags, names, defaults, type);
    FIELD_MAPS.put(type, map);
    return map;
  }

  static <M extends MessageMicro<M>> M newInstance(Class<M> type) {
    try {
      return type.newInstance();
    } catch (InstantiationException e) {
      throw new IllegalStateException(e);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private FieldMap fieldMap() {
    return FIELD_MAPS.get(getClass());
  }

  public byte[] toByteArray() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CodedOutputStream out = CodedOutputStream.newInstance(bytes);
    try {
      writeFields(out);
      out.flush();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  public final int getSerializedSize() {
    return toByteArray().length;
  }

  private void writeFields(CodedOutputStream out) throws IOException {
    FieldMap map = fieldMap();
    for (int i = 0; i < map.tags.length; i++) {
      map.field(this, i).writeTo(out, map.tags[i]);
    }
  }

  @SuppressWarnings("unchecked")
  public T mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
    try {
      CodedInputStream in = CodedInputStream.newInstance(data);
      readFields(in);
      in.checkLastTagWas(0);
    } catch (IOException e) {
      throw new InvalidProtocolBufferMicroException(e);
    }
    return (T) this;
  }

  private void readFields(CodedInputStream in) throws IOException {
    FieldMap map = fieldMap();
    int tag;
    while ((tag = in.readTag()) != 0) {
      Integer index = map.indexByNumber.get(WireFormat.getTagFieldNumber(tag));
      boolean read = index != null && map.field(this, index).readFrom(in, WireFormat.getTagWireType(tag));
      if (!read && !in.skipField(tag)) {
        break;
      }
    }
  }

  /** Reads a length-delimited encoding of this message into it, as a field of its parent. */
  void readMessage(CodedInputStream in) throws IOException {
    int limit = in.pushLimit(in.readRawVarint32());
    readFields(in);
    in.checkLastTagWas(0);
    in.popLimit(limit);
    hasFlag = true;
  }

  @SuppressWarnings("unchecked")
  public T get() {
    return (T) this;
  }

  /** Makes this message a copy of the given one and marks it set. */
  public void set(T value) {
    byte[] bytes = value.toByteArray();
    clear();
    try {
      mergeFrom(bytes);
    } catch (InvalidProtocolBufferMicroException e) {
      throw new IllegalStateException(e);
    }
    hasFlag = true;
  }

  public boolean has() {
    return hasFlag;
  }

  public void setHasFlag(boolean hasFlag) {
    this.hasFlag = hasFlag;
  }

  /** Resets every field to its default from the field map and drops the has flag. */
  void clear() {
    FieldMap map = fieldMap();
    for (int i = 0; i < map.tags.length; i++) {
      map.field(this, i).clear(map.defaults[i]);
    }
    hasFlag = false;
  }

  @Override
  void writeTo(CodedOutputStream out, int tag) throws IOException {
    if (hasFlag) {
      out.writeUInt32NoTag(tag);
      out.writeByteArrayNoTag(toByteArray());
    }
  }

  @Override
  boolean readFrom(CodedInputStream in, int wireType) throws IOException {
    if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) {
      return false;
    }
    readMessage(in);
    return true;
  }

  @Override
  void clear(Object defaultValue) {
    clear();
  }
}
