/*
 * Empty interface implemented by both Page and BasePageGroup.
 */
package com.tencent.commonui.tab.framework;

public interface IPage
{
}
