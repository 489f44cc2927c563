/*
 * Subclass of NativePageContentProxy that adds nothing and inherits its scroll reporting.
 */
package com.tencent.commonui.tab.pagecontentproxy.ext;

public class FollowPageContentProxy extends NativePageContentProxy
{
}
