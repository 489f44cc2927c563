/*
 * A setting row with a rounded switch drawn as its right compound drawable. setCheck keeps
 * checked, the view's selected state and the switch colour in step. A click flips them through
 * setCheck before the base class notifies the listener.
 */
package com.tencent.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * 带开关的设置行。点击先翻转 checked，再通知监听者，所以监听者读到的是新值；setCheck 只改状态，
 * 不通知。开关画在行的右侧：开为绿色，关为灰色。
 */
public class ToggleSettingItemView extends SettingItemView {

    private static final int COLOR_ON = Color.parseColor("#FF4CD964");
    private static final int COLOR_OFF = Color.parseColor("#FFC8C8C8");

    private final GradientDrawable switchDrawable = new GradientDrawable();

    public ToggleSettingItemView(Context context) {
        this(context, null);
    }

    public ToggleSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: on a density-2 screen the switch is 88 by 48 px with 24 px corners, and
        // the 12 dp radius is half the height, so the ends are fully round.
        switchDrawable.setCornerRadius(12 * density);
        switchDrawable.setSize((int) (44 * density), (int) (24 * density));
        setCompoundDrawablesWithIntrinsicBounds(null, null, switchDrawable, null);
        // Gives the switch its off colour at creation, with checked false.
        setCheck(false);
    }

    public void setCheck(boolean check) {
        checked = check;
        setSelected(check);
        switchDrawable.setColor(check ? COLOR_ON : COLOR_OFF);
    }

    @Override
    protected void onItemClick() {
        // Because the flip happens before super runs, a listener that calls setCheck itself
        // overrides the flip.
        setCheck(!checked);
        super.onItemClick();
    }
}
