/*
 * Supplies a numeric wheel whose items are minValue, minValue+multiple and so on up to maxValue,
 * or consecutive integers when multiple is 0. getItemsCount and getItemText derive the count and
 * labels from the range. getItem puts the label into a view made by getView and located by
 * getTextView, and configureTextView styles it when the default plain TextView is used. The
 * constructors chain down to the five-argument one, filling in defaults of 0 to 9, no format and
 * no multiple.
 */
package com.tencent.misc.widget.wheelview.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 根据给定范围返回数字的滚轮
 */
public class NumWheelAdapter extends BaseWheelAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;
    // 默认最小值
    private static final int DEFAULT_MIN_VALUE = 0;
    // 无资源常量
    protected static final int NO_RESOURCE = 0;
    // 文本视图资源常量
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    protected LayoutInflater inflater;
    protected Context context;

    /**
     * With itemResourceId at TEXT_VIEW_ITEM_RESOURCE and itemTextResourceId at NO_RESOURCE, as the
     * constructor sets them, each item is a new plain TextView that is also its own text view.
     */
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;
    private int minValue;
    private int maxValue;
    private int multiple; // 值间隔倍数
    private String label;
    private String format; // 字符串转换格式

    /**
     * 通过默认值范围构造新实例
     *
     * @param context
     */
    public NumWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * 通过给定值范围构造新实例
     *
     * @param context
     * @param minValue
     * @param maxValue
     */
    public NumWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * 通过给定值范围和给定字符串的格式构造新实例
     *
     * @param context
     * @param minValue 数字滚轮的最小值
     * @param maxValue 数字滚轮的最大值
     * @param format   字符串的显示格式
     */
    public NumWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, 0);
    }

    /**
     * 通过给定值范围和给定字符串的格式构造新实例
     *
     * @param context
     * @param minValue 数字滚轮的最小值
     * @param maxValue 数字滚轮的最大值
     * @param format   字符串的显示格式
     * @param multiple 值间隔倍数
     */
    public NumWheelAdapter(Context context, int minValue, int maxValue, String format, int multiple) {
        // Count is (maxValue - minValue) / multiple + 1, or maxValue - minValue + 1 without a
        // multiple. The defaults 0 and 9 give ten items.
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.multiple = multiple;

        itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
        itemTextResourceId = NO_RESOURCE;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Example: min 10, multiple 5 and index 2 give 20; with format "%02d", min 0 and index
            // 3 give "03". Indexes outside 0 to count-1 yield null.
            int value = multiple != 0 ? minValue + (index * multiple) : minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Integer division drops a partial step: min 0, max 10 and multiple 3 give 10/3+1 = 4
        // items, namely 0, 3, 6 and 9, so maxValue itself appears only when the range divides
        // evenly.
        return multiple != 0 ? (maxValue - minValue) / multiple + 1 : maxValue - minValue + 1;
    }

    /**
     * 管理视图的条目
     */
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = null;
        if (index >= 0 && index < getItemsCount()) {
            // A cached view is reused as is, and only a missing one is built from itemResourceId.
            // An out-of-range index returns null without touching the cached view.
            if (cachedView == null) {
                cachedView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(cachedView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                textView.setPadding(0, 3, 0, 3);
                // Default styling applies only in the plain TextView case; an inflated layout
                // keeps its own look.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            view = cachedView;
        }
        return view;
    }

    /**
     * 设置数字滚轮的标签
     * @param label 标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public View getEmptyItem(View convertedView, ViewGroup parent) {
        View view;
        if (convertedView == null) {
            view=getView(emptyItemResourceId, parent);
        } else {
            view = convertedView;
        }
        // An empty item is styled only when it is a plain TextView built for
        // TEXT_VIEW_ITEM_RESOURCE; getView returns null for NO_RESOURCE.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && view instanceof TextView) {
            configureTextView((TextView) view);
        }

        return view;
    }

    /**
     * 返回给定资源的文本视图
     *
     * @param view         the container view to pick from
     * @param resourceId   the resource Id to pick
     * @return the TextView of given view
     */
    public TextView getTextView(View view, int resourceId) {
        try {
            // NO_RESOURCE returns the view itself when it is a TextView and null otherwise, while
            // any other id is looked up inside the view. A failed cast becomes an
            // IllegalStateException that carries the original exception.
            if (resourceId == NO_RESOURCE && view instanceof TextView) {
                return (TextView) view;
            } else if (resourceId != NO_RESOURCE) {
                return (TextView) view.findViewById(resourceId);
            } else {
                return null;
            }
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    /**
     * 给定资源返回视图
     *
     * @param id       the resource ID
     * @param parent   the container view
     * @return the content view
     */
    public View getView(int id, ViewGroup parent) {
        // NO_RESOURCE gives no view, TEXT_VIEW_ITEM_RESOURCE a new TextView, and any other value
        // is treated as a layout id and inflated with parent but not attached to it.
        switch (id) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(id, parent, false);
        }
    }
}
