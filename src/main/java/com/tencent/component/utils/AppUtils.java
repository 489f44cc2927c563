/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.component.utils;

public class AppUtils {
}
