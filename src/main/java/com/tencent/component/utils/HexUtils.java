/*
 * Converts between hexadecimal strings and byte arrays, two characters per byte, with lowercase
 * output.
 */
package com.tencent.component.utils;

public class HexUtils {
    public static byte[] hexToBytes(String str) {
        if (str == null || str.equals("")) {
            return null;
        }
        // An odd-length string drops its last character, and any non-hex character counts as 0;
        // for example, "7f" gives 7*16+15 = 127, and "ff" gives 255, which the byte cast stores as
        // -1.
        byte[] digest = new byte[str.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            char c1 = str.charAt(2 * i);
            char c2 = str.charAt(2 * i + 1);
            byte b1 = hexCharToNibble(c1);
            byte b2 = hexCharToNibble(c2);
            byte b = (byte) (b1 * 16 + b2);
            digest[i] = b;
        }
        return digest;
    }

    public static byte hexCharToNibble(char c) {
        if (c >= '0' && c <= '9') {
            return (byte) (c - '0');
        }
        if (c >= 'a' && c <= 'f') {
            return (byte) (c - 'a' + 10);
        }
        if (c >= 'A' && c <= 'F') {
            return (byte) (c - 'A' + 10);
        }
        return 0;
    }

    public static String bytesToHex(byte[] bs) {
        if (bs == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String hex;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xff stops negative bytes from sign-extending, and a single digit is
            // zero-padded, so -1 gives "ff" and 10 gives "0a".
            hex = Integer.toHexString(bs[i] & 0xff);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
