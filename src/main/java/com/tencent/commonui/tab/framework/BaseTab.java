/*
 * Generic tab typed by a View subclass; implements ITab and declares no members.
 */
package com.tencent.commonui.tab.framework;

import android.view.View;

public class BaseTab<TabView extends View> implements ITab
{
}
