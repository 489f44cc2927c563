package com.nostra13.universalfileloader.utils;

import android.util.Log;

/**
 * Log of the file loader. Messages are format strings, filled only when arguments are given.
 */
public final class L {

    private static final String TAG = "FileLoader";

    private L() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void e(Throwable ex) {
        Log.e(TAG, ex.getMessage(), ex);
    }

    private static String format(String message, Object... args) {
        return args.length > 0 ? String.format(message, args) : message;
    }
}
