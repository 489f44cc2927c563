package com.tencent.component.utils;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lets the page draw under a translucent status bar, and moves the root's content down by the
     * status bar height so nothing is covered. Below API 19 the status bar stays as it is.
     */
    public static void setupStatusBar(Activity activity, ViewGroup root) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + getStatusBarHeight(activity),
                root.getPaddingRight(), root.getPaddingBottom());
    }

    /**
     * The system's status_bar_height dimension in pixels, or 0 when the system does not define it.
     */
    static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
