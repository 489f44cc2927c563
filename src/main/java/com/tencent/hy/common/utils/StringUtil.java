package com.tencent.hy.common.utils;

public class StringUtil {

    /**
     * True for null and for "". A string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
