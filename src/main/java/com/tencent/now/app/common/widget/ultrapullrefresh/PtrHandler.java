package com.tencent.now.app.common.widget.ultrapullrefresh;

import android.view.View;

/**
 * Decides whether a pull may start a refresh, and runs it.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
