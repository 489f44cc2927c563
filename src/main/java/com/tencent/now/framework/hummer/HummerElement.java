package com.tencent.now.framework.hummer;

/**
 * One piece of a HummerMessage; toString gives the text it stands for.
 */
public abstract class HummerElement {
}
