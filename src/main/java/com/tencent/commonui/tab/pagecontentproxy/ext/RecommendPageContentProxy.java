/*
 * Inherits NativePageContentProxy scroll reporting unchanged and adds only a static tag string.
 */
package com.tencent.commonui.tab.pagecontentproxy.ext;

public class RecommendPageContentProxy extends NativePageContentProxy
{
    private static String TAG = "RecommendPageContentProxy";
}
