/*
 * Empty interface declaring no methods; BaseTab implements it.
 */
package com.tencent.commonui.tab.framework;

public interface ITab
{
}
