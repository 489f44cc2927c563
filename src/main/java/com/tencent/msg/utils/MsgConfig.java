/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.msg.utils;

public class MsgConfig {
}
