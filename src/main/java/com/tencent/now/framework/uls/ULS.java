/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.tencent.now.framework.uls;

public class ULS {

}
