// Stand-in for the JCE WUP library's UniAttribute (the version-2 form): named values, each kept
// as its JCE encoding under its JCE type name, i.e. a map name -> {type name -> bytes}. The whole
// attribute travels as that map under tag 0.
package com.qq.jce.wup;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.HashMap;
import java.util.Map;

public class UniAttribute extends a {

  /** name -> (JCE type name -> the value's encoding under tag 0). */
  protected HashMap<String, HashMap<String, byte[]>> a = new HashMap<String, HashMap<String, byte[]>>();

  /** Stores a value: a Boolean, number, String or byte[]. */
  public void put(String name, Object value) {
    JceOutputStream out = new JceOutputStream();
    out.setServerEncoding(encodeName);
    out.write(value, 0);
    HashMap<String, byte[]> typed = new HashMap<String, byte[]>();
    typed.put(typeName(value), out.toByteArray());
    a.put(name, typed);
  }

  /** The value stored under the name, or null. Throws ObjectCreateException for a type it lacks. */
  public Object c(String name) {
    HashMap<String, byte[]> typed = a.get(name);
    if (typed == null || typed.isEmpty()) {
      return null;
    }
    Map.Entry<String, byte[]> entry = typed.entrySet().iterator().next();
    JceInputStream in = new JceInputStream(entry.getValue());
    in.setServerEncoding(encodeName);
    return in.read(prototype(entry.getKey()), 0, true);
  }

  public byte[] encode() {
    JceOutputStream out = new JceOutputStream();
    out.setServerEncoding(encodeName);
    out.write(a, 0);
    return out.toByteArray();
  }

  /** Replaces the content with the attribute encoded in the bytes. */
  public void a(byte[] bytes) {
    HashMap<String, byte[]> typedPrototype = new HashMap<String, byte[]>();
    typedPrototype.put("", new byte[0]);
    HashMap<String, HashMap<String, byte[]>> prototype = new HashMap<String, HashMap<String, byte[]>>();
    prototype.put("", typedPrototype);
    JceInputStream in = new JceInputStream(bytes);
    in.setServerEncoding(encodeName);
    HashMap<String, HashMap<String, byte[]>> read = in.readMap(prototype, 0, false);
    a = read != null ? read : new HashMap<String, HashMap<String, byte[]>>();
  }

  private static String typeName(Object value) {
    if (value instanceof Boolean) {
      return "bool";
    } else if (value instanceof Byte) {
      return "char";
    } else if (value instanceof Short) {
      return "short";
    } else if (value instanceof Integer) {
      return "int32";
    } else if (value instanceof Long) {
      return "int64";
    } else if (value instanceof Float) {
      return "float";
    } else if (value instanceof Double) {
      return "double";
    } else if (value instanceof String) {
      return "string";
    } else if (value instanceof byte[]) {
      return "list<char>";
    }
    throw new ObjectCreateException("no JCE type for " + (value == null ? "null" : value.getClass()));
  }

  private static Object prototype(String typeName) {
    switch (typeName) {
      case "bool":
        return Boolean.FALSE;
      case "char":
        return (byte) 0;
      case "short":
        return (short) 0;
      case "int32":
        return 0;
      case "int64":
        return 0L;
      case "float":
        return 0f;
      case "double":
        return 0d;
      case "string":
        return "";
      case "list<char>":
        return new byte[0];
      default:
        throw new ObjectCreateException("cannot make a value of type " + typeName);
    }
  }
}
