package com.tencent.qt.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads fields of binary packets, in network byte order.
 */
public class IOUtils {

  /**
   * A 4-byte unsigned big-endian int.
   */
  public static long readInt(InputStream in) throws IOException {
    byte[] b = readBytes(in, 4);
    return ((b[0] & 0xffL) << 24) | ((b[1] & 0xffL) << 16) | ((b[2] & 0xffL) << 8) | (b[3] & 0xffL);
  }

  /**
   * Exactly count bytes; EOFException when the stream ends before.
   */
  public static byte[] readBytes(InputStream in, int count) throws IOException {
    byte[] b = new byte[count];
    int read = 0;
    while (read < count) {
      int n = in.read(b, read, count - read);
      if (n < 0) {
        throw new EOFException();
      }
      read += n;
    }
    return b;
  }

  /**
   * The bytes up to a 0 byte or the end of the stream, decoded in charset; the 0 is consumed.
   */
  public static String readCString(InputStream in, String charset) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int c;
    while ((c = in.read()) > 0) {
      out.write(c);
    }
    return new String(out.toByteArray(), charset);
  }
}
