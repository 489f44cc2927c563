/*
 * Base page that holds an id, a model, a title and a fragment. Its hooks for selection,
 * right-button clicks and content-proxy listeners do nothing unless a subclass overrides them.
 */
package com.tencent.commonui.tab.framework;

import android.support.v4.app.Fragment;

import com.tencent.commonui.tab.model.PageModel;
import com.tencent.now.framework.page.IPageContentProxyListener;

public class Page implements IPage
{
    private int pageId;
    private PageModel pageModel;
    protected String title;
    protected Fragment fragment;
    public void setPageSelected(boolean selected) {
    }
    public String getTitle(){
        // A null title becomes four spaces, so callers get text instead of null.
        return title != null ? title : "    ";
    }
    public void onRightButtonClick() {
    }

    public int getRightButtonIcon(){
        return 0;
    };
    public Fragment getFragment(){
        return fragment;
    };
    public int getPageId(){
        return pageId;
    };

    public PageModel getPageModel(){
        return pageModel;
    };

    public void setContentProxyListener(IPageContentProxyListener listener) {
    }
}
