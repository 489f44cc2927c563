/*
 * Lets the web module put the page's view inside a pull-to-refresh container, turn refreshing on
 * or off, start or stop it, and be told when the user pulls.
 */
package com.tencent.now.app.web.webframework.widget;

import android.view.View;

/**
 * A pull-to-refresh container that holds the page's view.
 */
public interface IWebRefreshParent {

    void attachContentView(View child);

    void removeContentView();

    void setEnableRefresh(boolean enableRefresh);

    void setRefreshListener(RefreshListener listener);

    void startRefresh();

    void stopRefresh();

    interface RefreshListener {
        <T extends View> void onRefresh(T refreshView);
    }
}
