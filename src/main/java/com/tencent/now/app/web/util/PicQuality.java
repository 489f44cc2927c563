/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.tencent.now.app.web.util;

public abstract class PicQuality
{
}
