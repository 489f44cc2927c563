package com.tencent.now.app.common.widget.ultrapullrefresh;

/**
 * The header's states while the content is pulled and refreshed.
 */
public interface PtrUIHandler {
    void onPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator);

    // back at rest, nothing shown
    void resetLoading(PtrFrameLayout frame);

    // pulled far enough: releasing refreshes
    void showRefreshText(PtrFrameLayout frame);

    // refreshing
    void showLoading(PtrFrameLayout frame);

    // pulled, not yet far enough
    void hideAll(PtrFrameLayout frame);
}
