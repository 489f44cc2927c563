/*
 * Declares a public class in this package with an empty body and no members.
 */
package com.tencent.commonui.view;

public class RightButtonHelper {
}
