package com.tencent.now.app.common.widget.HListView.util;

public class MathUtils {

    /**
     * value limited to [low, high].
     */
    public static int clamp(int value, int low, int high) {
        return value < low ? low : (value > high ? high : value);
    }
}
