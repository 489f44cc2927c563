// Part of the stand-in backend, not of any SDK: the access layer's JSON codec. A CS request sent
// with codec 1 (wnshead.ForwardReq.codec, as the web pages' cstask.fetch does) carries JSON; the
// access layer turns it into the service's protobuf request, field by field under the proto field
// names, and the service's protobuf reply back into JSON. Bytes travel as base64 text.
package com.tencent.wns.backend;

import android.util.Base64;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBDoubleField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBPrimitiveField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

final class JsonCodec {

  private JsonCodec() {
  }

  /** The JSON object as a message of the named class; names it does not know are left out. */
  static MessageMicro<?> toPb(String className, String json) throws JSONException {
    MessageMicro<?> message = Pb.create(className);
    fill(message, new JSONObject(json));
    return message;
  }

  static String toJson(MessageMicro<?> message) throws JSONException {
    return object(message).toString();
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void fill(MessageMicro<?> message, JSONObject json) throws JSONException {
    for (Iterator<String> names = json.keys(); names.hasNext(); ) {
      String name = names.next();
      Object field = field(message, name);
      if (field == null) {
        continue;
      }
      Object value = json.get(name);
      if (field instanceof PBRepeatField) {
        JSONArray array = (JSONArray) value;
        for (int i = 0; i < array.length(); i++) {
          ((PBRepeatField) field).add(element((PBRepeatField<?>) field, array.get(i)));
        }
      } else if (field instanceof MessageMicro) {
        fill((MessageMicro<?>) field, (JSONObject) value);
        ((MessageMicro<?>) field).setHasFlag(true);
      } else if (field instanceof PBDoubleField) {
        ((PBDoubleField) field).set((Double) scalar(field, value));
      } else {
        Pb.set(message, name, scalar(field, value));
      }
    }
  }

  private static Object element(PBRepeatField<?> field, Object value) throws JSONException {
    if (field instanceof PBRepeatMessageField) {
      MessageMicro<?> element = (MessageMicro<?>) Pb.create(((Class<?>) hidden(PBRepeatMessageField.class, "type", field)).getName());
      fill(element, (JSONObject) value);
      return element;
    }
    Object helper = hidden(PBRepeatField.class, "helper", field);
    Object scalar = scalar(helper, value);
    return scalar instanceof byte[] ? ByteStringMicro.copyFrom((byte[]) scalar) : scalar;
  }

  /** The JSON value in the Java type the field of this kind holds (bytes as byte[]). */
  private static Object scalar(Object field, Object value) {
    if (field instanceof PBStringField) {
      return String.valueOf(value);
    } else if (field instanceof PBBytesField) {
      return Base64.decode(String.valueOf(value), Base64.NO_WRAP);
    } else if (field instanceof PBBoolField) {
      return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
    } else if (field instanceof PBDoubleField) {
      return Double.valueOf(String.valueOf(value));
    } else if (field instanceof PBUInt64Field) {
      return Long.valueOf(String.valueOf(value));
    }
    return Integer.valueOf(String.valueOf(value));
  }

  private static JSONObject object(MessageMicro<?> message) throws JSONException {
    JSONObject json = new JSONObject();
    for (Field declared : message.getClass().getFields()) {
      if (Modifier.isStatic(declared.getModifiers())) {
        continue;
      }
      Object field = field(message, declared.getName());
      if (field instanceof PBRepeatField) {
        if (((PBRepeatField<?>) field).has()) {
          JSONArray array = new JSONArray();
          for (Object element : ((PBRepeatField<?>) field).get()) {
            array.put(value(element));
          }
          json.put(declared.getName(), array);
        }
      } else if (field instanceof MessageMicro) {
        if (((MessageMicro<?>) field).has()) {
          json.put(declared.getName(), object((MessageMicro<?>) field));
        }
      } else if (field instanceof PBPrimitiveField && ((PBPrimitiveField<?>) field).has()) {
        json.put(declared.getName(), value(hidden(PBPrimitiveField.class, "value", field)));
      }
    }
    return json;
  }

  private static Object value(Object element) throws JSONException {
    if (element instanceof MessageMicro) {
      return object((MessageMicro<?>) element);
    } else if (element instanceof ByteStringMicro) {
      return Base64.encodeToString(((ByteStringMicro) element).toByteArray(), Base64.NO_WRAP);
    }
    return element;
  }

  /** The message's proto field of this name, or null. */
  private static Object field(MessageMicro<?> message, String name) {
    try {
      Object field = message.getClass().getField(name).get(message);
      return field instanceof PBField ? field : null;
    } catch (NoSuchFieldException | IllegalAccessException e) {
      return null;
    }
  }

  /** A field of the micro runtime the generated classes keep to themselves. */
  private static Object hidden(Class<?> owner, String name, Object target) {
    try {
      Field field = owner.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(target);
    } catch (NoSuchFieldException | IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
