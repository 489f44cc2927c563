// Stand-in for the JCE library's writer: the TARS/JCE wire format. Each value starts with a head
// (tag in the high nibble and type in the low one, or 0xF0|type and a tag byte for tags >= 15);
// integers take the smallest width that holds them (ZERO_TAG for 0), strings up to 255 bytes a
// one-byte length, byte arrays travel as SIMPLE_LIST, maps and lists as a size then their items
// (map keys under tag 0, values under tag 1; list items under tag 0). Numbers are big-endian.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Map;

/**
 * Builds the JCE byte stream in memory, each write adding a head and then the value. Unlike the
 * JCE library, whose generic write also encodes JceStruct values and arrays of primitives and of
 * objects, this stub handles only the kinds listed below.
 */
public class JceOutputStream {

  private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  private final DataOutputStream out = new DataOutputStream(bytes);
  private String encoding = "UTF-8";

  public void setServerEncoding(String encoding) {
    this.encoding = encoding;
  }

  public byte[] toByteArray() {
    return bytes.toByteArray();
  }

  public void writeHead(byte type, int tag) {
    try {
      if (tag < 15) {
        out.writeByte((tag << 4) | type);
      } else {
        out.writeByte(0xF0 | type);
        out.writeByte(tag);
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public void write(boolean value, int tag) {
    write((byte) (value ? 1 : 0), tag);
  }

  public void write(byte value, int tag) {
    if (value == 0) {
      writeHead(JceType.ZERO_TAG, tag);
    } else {
      writeHead(JceType.BYTE, tag);
      raw(1, value);
    }
  }

  public void write(short value, int tag) {
    if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
      write((byte) value, tag);
    } else {
      writeHead(JceType.SHORT, tag);
      raw(2, value);
    }
  }

  public void write(int value, int tag) {
    if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
      write((short) value, tag);
    } else {
      writeHead(JceType.INT, tag);
      raw(4, value);
    }
  }

  public void write(long value, int tag) {
    if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
      write((int) value, tag);
    } else {
      writeHead(JceType.LONG, tag);
      raw(8, value);
    }
  }

  public void write(float value, int tag) {
    writeHead(JceType.FLOAT, tag);
    raw(4, Float.floatToIntBits(value));
  }

  public void write(double value, int tag) {
    writeHead(JceType.DOUBLE, tag);
    raw(8, Double.doubleToLongBits(value));
  }

  public void write(String value, int tag) {
    byte[] text;
    try {
      text = value.getBytes(encoding);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
    if (text.length <= 255) {
      writeHead(JceType.STRING1, tag);
      raw(1, text.length);
    } else {
      writeHead(JceType.STRING4, tag);
      raw(4, text.length);
    }
    bytes.write(text, 0, text.length);
  }

  public void write(byte[] value, int tag) {
    writeHead(JceType.SIMPLE_LIST, tag);
    writeHead(JceType.BYTE, 0);
    write(value.length, 0);
    bytes.write(value, 0, value.length);
  }

  public void write(Map<?, ?> value, int tag) {
    writeHead(JceType.MAP, tag);
    write(value.size(), 0);
    for (Map.Entry<?, ?> entry : value.entrySet()) {
      write(entry.getKey(), 0);
      write(entry.getValue(), 1);
    }
  }

  public void write(Collection<?> value, int tag) {
    writeHead(JceType.LIST, tag);
    write(value.size(), 0);
    for (Object item : value) {
      write(item, 0);
    }
  }

  /** Writes any of the kinds above, chosen by the value's class. */
  public void write(Object value, int tag) {
    // Any other class, such as a JceStruct or an int array, throws IllegalArgumentException in
    // this stub, where the JCE library would encode it.
    if (value instanceof Boolean) {
      write(((Boolean) value).booleanValue(), tag);
    } else if (value instanceof Byte) {
      write(((Byte) value).byteValue(), tag);
    } else if (value instanceof Short) {
      write(((Short) value).shortValue(), tag);
    } else if (value instanceof Integer) {
      write(((Integer) value).intValue(), tag);
    } else if (value instanceof Long) {
      write(((Long) value).longValue(), tag);
    } else if (value instanceof Float) {
      write(((Float) value).floatValue(), tag);
    } else if (value instanceof Double) {
      write(((Double) value).doubleValue(), tag);
    } else if (value instanceof String) {
      write((String) value, tag);
    } else if (value instanceof byte[]) {
      write((byte[]) value, tag);
    } else if (value instanceof Map) {
      write((Map<?, ?>) value, tag);
    } else if (value instanceof Collection) {
      write((Collection<?>) value, tag);
    } else {
      throw new IllegalArgumentException("no JCE encoding for " + (value == null ? "null" : value.getClass()));
    }
  }

  private void raw(int width, long value) {
    try {
      switch (width) {
        case 1:
          out.writeByte((int) value);
          break;
        case 2:
          out.writeShort((int) value);
          break;
        case 4:
          out.writeInt((int) value);
          break;
        default:
          out.writeLong(value);
          break;
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
