/*
 * Declares an empty public interface with no constants or methods.
 */
package com.tencent.now.app.web.util;

public interface PhotoConstants {
}
