// Stand-in for the JCE library's HexUtil: bytes as upper-case hex text.
package com.qq.taf.jce;

public final class HexUtil {

  private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

  private HexUtil() {
  }

  /** Two hex digits per byte, upper case; null gives "". */
  public static String a(byte[] bytes) {
    if (bytes == null) {
      return "";
    }
    char[] out = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
      out[2 * i + 1] = DIGITS[bytes[i] & 0xF];
    }
    return new String(out);
  }
}
