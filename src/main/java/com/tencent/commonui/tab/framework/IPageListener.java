/*
 * Adds nothing to ViewPager.OnPageChangeListener, so implementers handle its scroll, selection and
 * state callbacks.
 */
package com.tencent.commonui.tab.framework;

import android.support.v4.view.ViewPager;

public interface IPageListener extends ViewPager.OnPageChangeListener
{
}
