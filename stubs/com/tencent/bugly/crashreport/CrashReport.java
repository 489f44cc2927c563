// Stand-in for the crash reporting SDK's entry class: records uncaught exceptions in the app's
// log, with the user id set, then hands them on to the handler that was installed before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static volatile String userId;

    private static volatile boolean installed;

    public static synchronized void initCrashReport(Context context, String appId, boolean debug) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "crash in thread " + thread.getName() + ", user " + userId, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        Log.i(TAG, "crash report on, app " + appId + ", debug " + debug);
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
