/*
 * Adapts a list of strings to a wheel, drawing each item as a single-line, centered TextView whose
 * height comes from DeviceManager.dip2px(mContext, 44). The list is held by reference, so
 * setContents or changes to the caller's list change what getItemsCount, getItem and getItemText
 * report.
 */
package com.tencent.misc.widget.wheelview.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.misc.utils.DeviceManager;

import java.util.List;

/**
 * wheel提供string数据
 */

public class StringWheelAdapter extends BaseWheelAdapter {

    protected Context mContext;
    private final int DEFAULT_TEXTVIEW_HEIGHT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected LayoutInflater mInflater;
    private List<String> mContents;

    public StringWheelAdapter(Context context, List<String> contents){
        this.mContext = context;
        this.mContents = contents;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps the list reference only; DoubleWheelDialog redraws the wheel itself with
     * invalidateWheel after calling this.
     */
    public void setContents(List<String> contents) {
        this.mContents = contents;
    }

    @Override
    public int getItemsCount() {
        return mContents.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null, and a null string is shown as empty text. A passed-in
        // convertView is cast to TextView, so it has to be one.
        View view = null;
        if (index >= 0 && index < getItemsCount()) {

            if (convertView == null) {
                convertView = new TextView(mContext);
            }
            CharSequence text = mContents.get(index) == null ? "" : mContents.get(index);
            TextView textView = (TextView) convertView;
            ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceManager.dip2px(mContext, 44));
            textView.setLayoutParams(textViewParams);
            textView.setText(text);
            textView.setTextColor(DEFAULT_TEXT_COLOR);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(17);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLines(1);

            view = convertView;
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Ignores convertView and builds a fresh view on each call, with the same height and
        // styling as real items but colored with textColor instead of DEFAULT_TEXT_COLOR.
        TextView textView = new TextView(mContext);
        ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceManager.dip2px(mContext, 44));
        textView.setLayoutParams(textViewParams);
        textView.setText("");
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(17);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
        return textView;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Unlike getItem, this does no range check and passes the index straight to the list.
        return mContents.get(index);
    }
}
