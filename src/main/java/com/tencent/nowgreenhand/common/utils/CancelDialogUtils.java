/*
 * Empty class with no members, so nothing in it runs.
 */
package com.tencent.nowgreenhand.common.utils;

public class CancelDialogUtils {

}
