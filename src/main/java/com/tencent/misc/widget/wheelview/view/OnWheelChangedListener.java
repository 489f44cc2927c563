package com.tencent.misc.widget.wheelview.view;

/**
 * 滚动轮监听器接口
 *
 */
public interface OnWheelChangedListener {
    /**
     * 滚动轮修改时回调
     *
     * @param wheel        被修改的滚动轮
     * @param oldValue   旧的选择项
     * @param newValue   当前选择项
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
