/*
 * Shows toasts from any thread, with at most one toast kept at a time, and shows or hides the soft
 * keyboard for a window token. A toast request is wrapped in a runnable that runs at once on the
 * main thread or is posted to it. The runnable first cancels the previous toast through release
 * and then records the new one in currentToast, so release can always reach the toast now on
 * screen. The keyboard helpers only forward to InputMethodManager.
 */
package com.tencent.now.app.misc.ui;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tencent.now.app.AppRuntime;

/**
 * 界面小工具：toast和软键盘
 */
public class UIUtil
{
    /**
     * Bound to the main looper, so a toast asked for from a worker thread is still built and shown
     * on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The toast on screen, replaced by the next one and dropped by release.
     */
    private static Toast currentToast;

    public static void showToast(String text, boolean longTime)
    {
        // Offset 0 selects the system's default toast position.
        showToast(text, longTime, 0);
    }

    /**
     * @param yOffset distance from the bottom in pixels; 0 keeps the system position
     */
    public static void showToast(final String text, final boolean longTime, final int yOffset)
    {
        Runnable show = new Runnable()
        {
            @Override
            public void run()
            {
                // Cancelling first means a new toast replaces the old one at once instead of
                // waiting behind it.
                release();
                Toast toast = Toast.makeText(AppRuntime.getContext(), text,
                        longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (yOffset != 0)
                {
                    // For example, yOffset 200 shows the toast centered horizontally, 200 pixels
                    // above the bottom edge.
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                }
                currentToast = toast;
                toast.show();
            }
        };
        // Already on the main thread, the toast is shown synchronously; from any other thread it
        // is shown later, once the main looper runs it.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            show.run();
        }
        else
        {
            mainHandler.post(show);
        }
    }

    /**
     * Cancels the toast on screen.
     */
    public static void release()
    {
        if (currentToast != null)
        {
            currentToast.cancel();
            currentToast = null;
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken)
    {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideSoftKeyboard(Context context, IBinder windowToken)
    {
        // Same behavior as hideSoftInput under a second name.
        hideSoftInput(context, windowToken);
    }

    public static void showSoftKeyboard(Context context, IBinder windowToken)
    {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles, so when the keyboard is already showing, the call hides it instead.
        imm.toggleSoftInputFromWindow(windowToken, InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
