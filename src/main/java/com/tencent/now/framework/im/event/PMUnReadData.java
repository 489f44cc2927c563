/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.tencent.now.framework.im.event;

public class PMUnReadData {
}
