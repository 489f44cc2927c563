/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.now.app.web.util;

public class Https2334Util {
}
