package com.tencent.now.framework.hummer;

/**
 * How a HummerMessage is shown; the default style is the only one.
 */
public class HummerStyle {
}
