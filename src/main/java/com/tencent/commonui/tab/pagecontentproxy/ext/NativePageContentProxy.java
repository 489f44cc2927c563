/*
 * Turns list scroll-direction callbacks into content shown and hidden events for a listener that
 * subclasses set.
 */
package com.tencent.commonui.tab.pagecontentproxy.ext;

import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.now.app.common.widget.listview.IScrollDirection;
import com.tencent.now.framework.page.IPageContentProxy;
import com.tencent.now.framework.page.IPageContentProxyListener;

public abstract class NativePageContentProxy implements IScrollDirection, IPageContentProxy {
    protected IPageContentProxyListener listener;

    @Override
    public void onScrollDown(AbsListView view, int top) {
        int headerViews = ((ListView) view).getHeaderViewsCount();
        // Shown fires only once top reaches the header count. With 2 header views, top 1 stays
        // silent and top 2 fires. The view must be a ListView for the cast above.
        if (listener != null && top >= headerViews) {
            listener.onPageContentShown();
        }
    }

    @Override
    public void onScrollUp(AbsListView view, int bottom) {
        if (listener != null) {
            listener.onPageContentHidden();
        }
    }
}
