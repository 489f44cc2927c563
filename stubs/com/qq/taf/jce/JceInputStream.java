// Stand-in for the JCE library's reader: the TARS/JCE wire format written by JceOutputStream.
// Fields are found by tag (skipping the ones before it); what to read is given by a prototype,
// as in JCE: a Map prototype holds one entry whose key and value are the item prototypes, a List
// prototype one element.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

  private final ByteBuffer buf;
  private String encoding = "UTF-8";
  private byte type;
  private int tag;

  public JceInputStream(byte[] bytes) {
    this.buf = ByteBuffer.wrap(bytes);
  }

  public void setServerEncoding(String encoding) {
    this.encoding = encoding;
  }

  /** Reads the next head into type/tag and returns its length in bytes. */
  private int readHead() {
    int b = buf.get() & 0xFF;
    type = (byte) (b & 0x0F);
    tag = b >> 4;
    if (tag == 15) {
      tag = buf.get() & 0xFF;
      return 2;
    }
    return 1;
  }

  private int peekHead() {
    int position = buf.position();
    int length = readHead();
    buf.position(position);
    return length;
  }

  /** Moves to the field with the given tag; false when the stream or struct ends before it. */
  public boolean skipToTag(int wanted) {
    try {
      while (buf.hasRemaining()) {
        int length = peekHead();
        if (type == JceType.STRUCT_END) {
          return false;
        }
        if (wanted <= tag) {
          return wanted == tag;
        }
        buf.position(buf.position() + length);
        skipField(type);
      }
    } catch (BufferUnderflowException e) {
      throw new JceDecodeException("stream ends inside a field");
    }
    return false;
  }

  private void skipField() {
    readHead();
    skipField(type);
  }

  private void skipField(byte fieldType) {
    switch (fieldType) {
      case JceType.BYTE:
        skip(1);
        break;
      case JceType.SHORT:
        skip(2);
        break;
      case JceType.INT:
      case JceType.FLOAT:
        skip(4);
        break;
      case JceType.LONG:
      case JceType.DOUBLE:
        skip(8);
        break;
      case JceType.STRING1:
        skip(buf.get() & 0xFF);
        break;
      case JceType.STRING4:
        skip(buf.getInt());
        break;
      case JceType.MAP: {
        int size = read(0, 0, true);
        for (int i = 0; i < size * 2; i++) {
          skipField();
        }
        break;
      }
      case JceType.LIST: {
        int size = read(0, 0, true);
        for (int i = 0; i < size; i++) {
          skipField();
        }
        break;
      }
      case JceType.SIMPLE_LIST:
        readHead();
        skip(read(0, 0, true));
        break;
      case JceType.STRUCT_BEGIN:
        while (true) {
          readHead();
          if (type == JceType.STRUCT_END) {
            break;
          }
          skipField(type);
        }
        break;
      case JceType.STRUCT_END:
      case JceType.ZERO_TAG:
        break;
      default:
        throw new JceDecodeException("unknown type " + fieldType);
    }
  }

  private void skip(int length) {
    buf.position(buf.position() + length);
  }

  /** Positions at the field and reads its head; false (or an error when required) if absent. */
  private boolean at(int wanted, boolean required) {
    if (skipToTag(wanted)) {
      readHead();
      return true;
    }
    if (required) {
      throw new JceDecodeException("required field " + wanted + " missing");
    }
    return false;
  }

  public boolean read(boolean value, int tag, boolean required) {
    return read((byte) (value ? 1 : 0), tag, required) != 0;
  }

  public byte read(byte value, int tag, boolean required) {
    return (byte) readInteger(value, tag, required, JceType.BYTE);
  }

  public short read(short value, int tag, boolean required) {
    return (short) readInteger(value, tag, required, JceType.SHORT);
  }

  public int read(int value, int tag, boolean required) {
    return (int) readInteger(value, tag, required, JceType.INT);
  }

  public long read(long value, int tag, boolean required) {
    return readInteger(value, tag, required, JceType.LONG);
  }

  /** An integer written in any width up to the widest the caller accepts. */
  private long readInteger(long value, int wanted, boolean required, byte widest) {
    if (!at(wanted, required)) {
      return value;
    }
    if (type > widest && type != JceType.ZERO_TAG) {
      throw new JceDecodeException("type " + type + " where an integer of type " + widest + " was expected");
    }
    switch (type) {
      case JceType.ZERO_TAG:
        return 0;
      case JceType.BYTE:
        return buf.get();
      case JceType.SHORT:
        return buf.getShort();
      case JceType.INT:
        return buf.getInt();
      case JceType.LONG:
        return buf.getLong();
      default:
        throw new JceDecodeException("type " + type + " is not an integer");
    }
  }

  public float read(float value, int tag, boolean required) {
    if (!at(tag, required)) {
      return value;
    }
    if (type == JceType.ZERO_TAG) {
      return 0;
    }
    if (type != JceType.FLOAT) {
      throw new JceDecodeException("type " + type + " is not a float");
    }
    return buf.getFloat();
  }

  public double read(double value, int tag, boolean required) {
    if (!at(tag, required)) {
      return value;
    }
    switch (type) {
      case JceType.ZERO_TAG:
        return 0;
      case JceType.FLOAT:
        return buf.getFloat();
      case JceType.DOUBLE:
        return buf.getDouble();
      default:
        throw new JceDecodeException("type " + type + " is not a double");
    }
  }

  public String readString(int tag, boolean required) {
    if (!at(tag, required)) {
      return null;
    }
    int length;
    if (type == JceType.STRING1) {
      length = buf.get() & 0xFF;
    } else if (type == JceType.STRING4) {
      // The JCE library rejects a negative or overlong STRING4 length with JceDecodeException;
      // this stub checks neither, so a negative length fails when the array is made.
      length = buf.getInt();
    } else {
      throw new JceDecodeException("type " + type + " is not a string");
    }
    byte[] text = new byte[length];
    buf.get(text);
    try {
      return new String(text, encoding);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public byte[] read(byte[] value, int tag, boolean required) {
    if (!at(tag, required)) {
      return value;
    }
    if (type == JceType.SIMPLE_LIST) {
      readHead();
      if (type != JceType.BYTE) {
        throw new JceDecodeException("simple list of type " + type);
      }
      byte[] out = new byte[read(0, 0, true)];
      buf.get(out);
      return out;
    }
    if (type == JceType.LIST) {
      // A negative size fails here when the array is made, where the JCE library throws
      // JceDecodeException.
      byte[] out = new byte[read(0, 0, true)];
      for (int i = 0; i < out.length; i++) {
        out[i] = read(out[0], 0, true);
      }
      return out;
    }
    throw new JceDecodeException("type " + type + " is not a byte list");
  }

  public <K, V> HashMap<K, V> readMap(Map<K, V> prototype, int tag, boolean required) {
    if (!at(tag, required)) {
      // An absent map gives null here, where the JCE library gives an empty map; an empty
      // prototype fails here on next(), where the library also returns an empty map.
      return null;
    }
    if (type != JceType.MAP) {
      throw new JceDecodeException("type " + type + " is not a map");
    }
    Map.Entry<K, V> item = prototype.entrySet().iterator().next();
    HashMap<K, V> out = new HashMap<K, V>();
    // A negative size gives an empty map here, while the JCE library throws JceDecodeException for
    // it.
    int size = read(0, 0, true);
    for (int i = 0; i < size; i++) {
      K key = readAs(item.getKey(), 0);
      V value = readAs(item.getValue(), 1);
      out.put(key, value);
    }
    return out;
  }

  public <T> List<T> readList(List<T> prototype, int tag, boolean required) {
    if (!at(tag, required)) {
      return null;
    }
    if (type != JceType.LIST) {
      throw new JceDecodeException("type " + type + " is not a list");
    }
    int size = read(0, 0, true);
    List<T> out = new ArrayList<T>(size);
    for (int i = 0; i < size; i++) {
      out.add(readAs(prototype.get(0), 0));
    }
    return out;
  }

  @SuppressWarnings("unchecked")
  private <T> T readAs(T prototype, int tag) {
    return (T) read((Object) prototype, tag, true);
  }

  /** Reads a value of the prototype's kind; absent and not required gives null. */
  @SuppressWarnings("unchecked")
  public Object read(Object prototype, int tag, boolean required) {
    if (!skipToTag(tag)) {
      if (required) {
        throw new JceDecodeException("required field " + tag + " missing");
      }
      return null;
    }
    if (prototype instanceof Boolean) {
      return read(false, tag, true);
    } else if (prototype instanceof Byte) {
      return read((byte) 0, tag, true);
    } else if (prototype instanceof Short) {
      return read((short) 0, tag, true);
    } else if (prototype instanceof Integer) {
      return read(0, tag, true);
    } else if (prototype instanceof Long) {
      return read(0L, tag, true);
    } else if (prototype instanceof Float) {
      return read(0f, tag, true);
    } else if (prototype instanceof Double) {
      return read(0d, tag, true);
    } else if (prototype instanceof String) {
      return readString(tag, true);
    } else if (prototype instanceof byte[]) {
      return read((byte[]) null, tag, true);
    } else if (prototype instanceof Map) {
      return readMap((Map<Object, Object>) prototype, tag, true);
    } else if (prototype instanceof List) {
      return readList((List<Object>) prototype, tag, true);
    }
    // The stub has no branch for JceStruct values or for arrays other than byte[], so those
    // prototypes throw here, unlike the JCE library, which decodes them.
    throw new JceDecodeException("no JCE decoding for " + (prototype == null ? "null" : prototype.getClass()));
  }
}
