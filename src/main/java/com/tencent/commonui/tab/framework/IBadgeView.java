/*
 * Empty interface that declares no methods.
 */
package com.tencent.commonui.tab.framework;

public interface IBadgeView
{
}
