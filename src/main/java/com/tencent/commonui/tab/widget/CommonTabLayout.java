/*
 * A LinearLayout whose constructors all pass through to the three-argument one. That constructor
 * gives the layout a 4 dp elevation, converted to pixels for the device, so it is drawn raised
 * above its siblings. It also declares an empty OnStartLiveListener interface.
 */
package com.tencent.commonui.tab.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.misc.utils.DeviceManager;

public class CommonTabLayout extends LinearLayout {


    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setElevation(this, DeviceManager.dip2px(getContext(), 4.0f));
    }

    public interface OnStartLiveListener { }

}
