/*
 * Builds AlertDialogs from plain strings and click listeners without showing them. Both two-button
 * variants end in the themed createDialog, which skips the title when it is empty and fills the
 * negative and positive buttons. The one-button variant builds its own dialog with the default
 * theme and only a positive button.
 */
package com.tencent.qui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 通用提示对话框：标题（可为空）、内容和一到两个按钮。The dialogs are returned unshown.
 */
public class NowDialogUtil {

    public static Dialog createDialog(Context context, String title, String content,
                                      String negativeText, String positiveText,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener positiveListener) {
        // Theme 0 makes AlertDialog.Builder fall back to the context's default alert dialog theme.
        return createDialog(context, 0, title, content, negativeText, positiveText,
                negativeListener, positiveListener);
    }

    public static Dialog createDialog(Context context, int theme, String title, String content,
                                      String negativeText, String positiveText,
                                      DialogInterface.OnClickListener negativeListener,
                                      DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        // A null or empty title leaves the title unset, so no title area appears instead of a
        // blank one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Each builder call returns the builder, so the chain ends in create(), which builds the
        // dialog but does not show it.
        return builder.setMessage(content)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }

    public static Dialog createTwoButtonDialog(Context context, String title, String content,
                                               String leftText, String rightText,
                                               DialogInterface.OnClickListener leftListener,
                                               DialogInterface.OnClickListener rightListener) {
        // Left maps to the negative button and right to the positive one, purely by argument
        // order.
        return createDialog(context, title, content, leftText, rightText, leftListener, rightListener);
    }

    public static Dialog createOneButtonDialog(Context context, String title, String content,
                                               String buttonText,
                                               DialogInterface.OnClickListener listener) {
        // Uses the single-argument Builder, so it always gets the default theme; there is no theme
        // parameter here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.setMessage(content).setPositiveButton(buttonText, listener).create();
    }
}
