/*
 * Declares only an empty nested ERR_TYPE class with no constants.
 */
package com.tencent.lcs.module.im;

public class IMConst {
    public static class ERR_TYPE{
    }
}
