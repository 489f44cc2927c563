package com.tencent.now.app.common.widget.listview;

import android.widget.AbsListView;

/**
 * Told which way a list is being scrolled.
 */
public interface IScrollDirection {

    /**
     * The list content moves down; top is the first visible position.
     */
    void onScrollDown(AbsListView view, int top);

    /**
     * The list content moves up; bottom is the last visible position.
     */
    void onScrollUp(AbsListView view, int bottom);
}
