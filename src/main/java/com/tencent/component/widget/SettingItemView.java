/*
 * A TextView row that sends its own clicks through onItemClick to at most one listener. It passes
 * itself, so the listener can read checked or the text. Subclasses override onItemClick to change
 * their state before the listener runs.
 */
package com.tencent.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 设置页的一行。行的文字就是 android:text；点击时把自己交给 setItemClickAction 设入的监听者。
 * checked 由子类（开关行）维护，普通行始终为 false。
 */
public class SettingItemView extends TextView {

    public interface OnSettingItemClickListener {
        void onSettingItemClick(SettingItemView settingItemView);
    }

    /**
     * Public and written by subclasses; nothing in this class sets it.
     */
    public boolean checked = false;

    private OnSettingItemClickListener itemClickListener;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed in the constructor, so a later setOnClickListener call on the row replaces it
        // and the item listener is no longer reached.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    public void setItemClickAction(OnSettingItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 子类在通知监听者之前更新自己的状态。
     */
    protected void onItemClick() {
        if (itemClickListener != null) {
            itemClickListener.onSettingItemClick(this);
        }
    }
}
