/*
 * Builds and shows a SingleWheelDialog or DoubleWheelDialog in one call. The shorter overloads
 * fill in a default fragment tag or empty preselection strings and forward to the two full
 * overloads. Those create a fresh dialog, run its setters and then call show with the given
 * manager and tag.
 */
package com.tencent.misc.widget.wheelview.dialog;

import android.app.FragmentManager;

import java.util.List;

/**
 * 用于助手类统一管理
 */

public class WheelDialogHelper {

    public static final String WHEEL_TITLE = "wheel_title";

    /**
     * Single-wheel overload that uses SingleWheelDialog.TAG as the fragment tag.
     */
    public static void showWheelDialog(String oldStr, String title, List<String> rightScreen,
                                       android.app.FragmentManager fragmentManager, SingleWheelDialog.SelectListener listener
    ) {
        showWheelDialog(oldStr, title, rightScreen, fragmentManager, SingleWheelDialog.TAG, listener);
    }

    /**
     * Single-wheel overload with a caller-chosen tag and no preselection: the empty oldStr fails
     * the dialog's isEmpty check.
     */
    public static void showWheelDialog(String title,
                                       List<String> rightScreen,
                                       android.app.FragmentManager fragmentManager,
                                       String wheelDialogTag,
                                       SingleWheelDialog.SelectListener listener) {
        showWheelDialog("", title, rightScreen, fragmentManager, wheelDialogTag, listener);
    }

    /**
     * 显示wheel的dialog的简便方法
     *
     * @param oldStr           默认选中的元素
     * @param title
     * @param rightScreen      显示的元素的list
     * @param fragmentManager
     * @param wheelDialogTag   tag时为了确保唯一性，可以直接用SingleWheelDialog.TAG；
     * @param selectedListener 滚动轮盘的回调
     */
    public static void showWheelDialog(String oldStr,
                                       String title,
                                       List<String> rightScreen,
                                       android.app.FragmentManager fragmentManager,
                                       String wheelDialogTag,
                                       SingleWheelDialog.SelectListener selectedListener) {
        // Each call creates a new dialog. The setters run before show, so the fields are set by
        // the time onCreateView reads them. A second call with the same tag adds another instance
        // rather than reusing one.
        SingleWheelDialog singleWheelDialog = new SingleWheelDialog();
        singleWheelDialog.setData(oldStr, rightScreen);
        singleWheelDialog.setListener(selectedListener);
        singleWheelDialog.setTitle(title);
        singleWheelDialog.show(fragmentManager, wheelDialogTag);
    }

    /**
     * Uses DoubleWheelDialog.TAG as the fragment tag.
     */
    public static void showWheelDialog(String oldMainStr,
                                       String oldSubStr,
                                       String title,
                                       List<DoubleWheelBean> all,
                                       FragmentManager fragmentManager,
                                       DoubleWheelDialog.SelectListener listener) {
        showWheelDialog(oldMainStr, oldSubStr, title, all, fragmentManager, DoubleWheelDialog.TAG, listener);
    }

    /**
     * Double-wheel overload with a caller-chosen tag and empty strings for both the main and the
     * sub preselection.
     */
    public static void showWheelDialog(String title,
                                       List<DoubleWheelBean> all,
                                       FragmentManager fragmentManager,
                                       String wheelDialogTag,
                                       DoubleWheelDialog.SelectListener listener) {
        showWheelDialog("", "", title, all, fragmentManager, wheelDialogTag, listener);
    }

    public static void showWheelDialog(String oldMainStr,
                                       String oldSubStr,
                                       String title,
                                       List<DoubleWheelBean> all,
                                       FragmentManager fragmentManager,
                                       String wheelDialogTag,
                                       DoubleWheelDialog.SelectListener listener) {
        // Listener, data and title are all set before show. A null list reaches setData, which
        // ignores it and leaves the dialog with no beans.
        DoubleWheelDialog dialog = new DoubleWheelDialog();
        dialog.setListener(listener);
        dialog.setData(oldMainStr, oldSubStr, all);
        dialog.setTitle(title);
        dialog.show(fragmentManager, wheelDialogTag);
    }
}
