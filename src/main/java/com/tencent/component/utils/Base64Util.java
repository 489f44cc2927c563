package com.tencent.component.utils;

import android.util.Base64;

public class Base64Util {

    /**
     * Decodes Base64 bytes with android.util.Base64 flags (0 is DEFAULT). Malformed input throws
     * IllegalArgumentException.
     */
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
