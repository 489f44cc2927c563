/*
 * Writes daemon messages to the Android log at info level under the caller's tag.
 */
package com.obdavel.daemon.util;

import android.util.Log;

/**
 * 守护进程日志
 */
public class DaemonLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
