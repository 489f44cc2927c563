/*
 * Holds only an empty nested listener interface with no methods.
 */
package com.tencent.nowgreenhand.common.utils;

public class BitmapUtils {

    public interface FastBlurListener {
    }
}
