/*
 * A public class with an empty body: it declares no fields, constructors or methods.
 */
package com.tencent.commonui.tab.utils;

public class PageFactory {
}
