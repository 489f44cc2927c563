/*
 * Declares an empty public class, LcsConst, with no fields or methods.
 */
package com.tencent.lcs.module;

public class LcsConst {

}
