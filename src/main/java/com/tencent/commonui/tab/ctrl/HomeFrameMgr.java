/*
 * Declares the home frame's listener interfaces; only page selection declares a method, which
 * takes the selected PageModel.
 */
package com.tencent.commonui.tab.ctrl;

import com.tencent.commonui.tab.model.PageModel;

public class HomeFrameMgr
{
    public interface OnPageSelectedListener
    {
        void onPageSelected(PageModel pageModel);
    }

    public interface OnProfileClickListener
    {
    }

    public interface OnTabSelectedListener
    {
    }
}
