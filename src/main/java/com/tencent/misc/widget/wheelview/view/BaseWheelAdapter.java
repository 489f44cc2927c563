package com.tencent.misc.widget.wheelview.view;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * wheel的需要实现此类
 */
public abstract class BaseWheelAdapter {
    // Text settings
    public static final int DEFAULT_TEXT_COLOR = 0xFF000000;
    public static final int LABEL_COLOR = 0xFF700070;
    public static final int DEFAULT_TEXT_SIZE = 20;
    // Text size
    protected int textSize = DEFAULT_TEXT_SIZE;
    // Text color
    protected int textColor = DEFAULT_TEXT_COLOR;

    /**
     * 获取可滚动的条目的数量
     *
     * @return the count of wheel items
     */
    public abstract int getItemsCount();

    /**
     * 获取每个条目的View
     *
     * @param index       the item index
     * @param convertView the view, 可以为null
     * @param parent      the parent view that contains the wheel
     * @return the item view
     */
    public abstract View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空的条目
     *
     * @param convertView the old view 可以复用
     * @param parent      the parent view
     */
    public abstract View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 获取条目的文本
     *
     * @param index the item index
     * @return the charsequence representation of item
     */
    public abstract CharSequence getItemText(int index);

    /**
     * Shared item styling: centered, one line, cut off with an ellipsis at the end. textSize is in
     * sp.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
    }
}
