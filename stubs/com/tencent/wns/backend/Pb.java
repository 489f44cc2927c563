// Part of the stand-in backend, not of any SDK: reads and writes the app's own protobuf messages
// (micro runtime) by class name and dotted field path, e.g. "login_ticket_info.ticket_info.st".
// The backend thus speaks exactly the wire format of the app's proto classes without being
// compiled against them.
package com.tencent.wns.backend;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

import java.util.List;


public final class Pb {

  private Pb() {
  }

  /** A new, empty message of the named class (binary name, e.g. "a.b.Outer$Inner"). */
  public static MessageMicro<?> create(String className) {
    try {
      return (MessageMicro<?>) Class.forName(className).newInstance();
    } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
      throw new IllegalStateException("no proto class " + className, e);
    }
  }

  public static MessageMicro<?> parse(String className, byte[] bytes) throws InvalidProtocolBufferMicroException {
    MessageMicro<?> message = create(className);
    message.mergeFrom(bytes);
    return message;
  }

  public static long getLong(MessageMicro<?> message, String path) {
    Object field = field(message, path);
    if (field instanceof PBUInt64Field) {
      return ((PBUInt64Field) field).get();
    }
    return getInt(message, path);
  }

  public static int getInt(MessageMicro<?> message, String path) {
    Object field = field(message, path);
    if (field instanceof PBInt32Field) {
      return ((PBInt32Field) field).get();
    }
    throw new IllegalArgumentException(path + " is not an integer field");
  }

  public static String getString(MessageMicro<?> message, String path) {
    return ((PBStringField) field(message, path)).get();
  }

  public static byte[] getBytes(MessageMicro<?> message, String path) {
    return ((PBBytesField) field(message, path)).get().toByteArray();
  }

  /**
   * Sets a field from an Integer, Long, Double, Boolean, String, byte[] or message. Every message on
   * the path is marked set, so it is written out.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void set(MessageMicro<?> message, String path, Object value) {
    Object field = field(message, path);
    if (field instanceof PBInt32Field) {
      ((PBInt32Field) field).set(((Number) value).intValue());
    } else if (field instanceof PBUInt64Field) {
      ((PBUInt64Field) field).set(((Number) value).longValue());
    } else if (field instanceof PBDoubleField) {
      ((PBDoubleField) field).set(((Number) value).doubleValue());
    } else if (field instanceof PBBoolField) {
      ((PBBoolField) field).set((Boolean) value);
    } else if (field instanceof PBStringField) {
      ((PBStringField) field).set((String) value);
    } else if (field instanceof PBBytesField) {
      ((PBBytesField) field).set(ByteStringMicro.copyFrom((byte[]) value));
    } else if (field instanceof MessageMicro) {
      ((MessageMicro) field).set((MessageMicro) value);
    } else {
      throw new IllegalArgumentException(path + " cannot take " + value);
    }
    markPath(message, path);
  }

  /** The elements of a repeated field. */
  public static List<?> getList(MessageMicro<?> message, String path) {
    return ((PBRepeatField<?>) field(message, path)).get();
  }

  /** Appends an element to a repeated field. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void add(MessageMicro<?> message, String path, Object element) {
    ((PBRepeatField) field(message, path)).add(element);
    markPath(message, path);
  }

  private static void markPath(MessageMicro<?> message, String path) {
    int dot = path.lastIndexOf('.');
    while (dot > 0) {
      ((MessageMicro<?>) field(message, path.substring(0, dot))).setHasFlag(true);
      dot = path.lastIndexOf('.', dot - 1);
    }
  }

  /** The field object at the dotted path (a PB field or a nested message). */
  static Object field(MessageMicro<?> message, String path) {
    Object current = message;
    for (String name : path.split("\\.")) {
      try {
        current = current.getClass().getField(name).get(current);
      } catch (NoSuchFieldException | IllegalAccessException e) {
        throw new IllegalArgumentException(current.getClass().getName() + " has no field " + name, e);
      }
    }
    return current;
  }
}
