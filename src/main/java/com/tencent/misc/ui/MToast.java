/*
 * Shows a centered toast, short or long, whose view is inflated from an app layout and filled with
 * the text; the context comes from AppRuntime, so callers pass no Context.
 */
package com.tencent.misc.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.afwrapper.R;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class MToast {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * last goes straight to setDuration. A Toast must be built on a thread with a Looper, usually
     * the main thread, or the constructor throws.
     */
    private static void show(String text, int last) {
        LogUtil.i("MToast", text);
        Context context = AppRuntime.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_order_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_tv);
        textView.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(last);
        toast.setView(view);
        toast.show();
    }
}
