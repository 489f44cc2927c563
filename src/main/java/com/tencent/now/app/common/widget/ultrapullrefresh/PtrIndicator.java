package com.tencent.now.app.common.widget.ultrapullrefresh;

/**
 * How far the content is pulled down, against the distance that starts a refresh.
 */
public class PtrIndicator {
    private int currentOffset;
    private int refreshOffset;

    public int getCurrentOffset() {
        return currentOffset;
    }

    void setCurrentOffset(int offset) {
        currentOffset = offset;
    }

    public int getRefreshOffset() {
        return refreshOffset;
    }

    void setRefreshOffset(int offset) {
        refreshOffset = offset;
    }

    public boolean isOverRefreshOffset() {
        return refreshOffset > 0 && currentOffset >= refreshOffset;
    }

    public boolean isInStartPosition() {
        return currentOffset == 0;
    }
}
