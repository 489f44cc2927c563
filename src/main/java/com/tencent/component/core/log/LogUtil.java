/*
 * Writes formatted messages to the Android log at a chosen priority, and every public method ends
 * in print. The many differently named methods are aliases over v, d, i, w and e. The debug flag
 * is the only state: it is true until init sets it, and when it is false, verbose and debug lines
 * are dropped while info, warn and error still print. Of init's arguments, only debug is used.
 */
package com.tencent.component.core.log;

import android.content.Context;
import android.util.Log;

/**
 * Static logging front for the whole app, written to the Android log. A message with extra
 * arguments is a String.format pattern; without arguments it is printed as it is.
 */
public class LogUtil {

    /**
     * Debug and verbose lines are printed until init turns them off.
     */
    private static boolean debug = true;

    public static void init(Context context, String logPath, boolean debug) {
        LogUtil.debug = debug;
    }

    private static String format(String msg, Object... args) {
        // With no arguments msg is not treated as a pattern, so a literal % prints as it is; a
        // null msg prints as "null".
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        // A pattern that does not fit its arguments makes String.format throw
        // IllegalFormatException back to the caller.
        return String.format(msg, args);
    }

    private static void print(int priority, String tag, String msg, Object... args) {
        // Priorities rise from VERBOSE through DEBUG to INFO, so with debug off only INFO and
        // higher pass.
        if (!debug && priority < Log.INFO) {
            return;
        }
        Log.println(priority, String.valueOf(tag), format(msg, args));
    }

    public static void v(String tag, String msg, Object... args) {
        print(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        print(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, String msg, Object... args) {
        print(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, msg, args);
    }

    /**
     * A call e(tag, msg, someThrowable) picks this overload over the varargs one, because Java
     * tries fixed-arity methods first.
     */
    public static void e(String tag, String msg, Throwable tr) {
        // No arguments are passed, so the message and stack trace are printed as text and a %
        // inside them is not read as a pattern.
        print(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void e(String tag, Throwable tr) {
        logException(tag, tr);
    }

    public static void e(Throwable tr) {
        printStackTrace(tr);
    }

    public static void verbose(String tag, String msg, Object... args) {
        v(tag, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        d(tag, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        w(tag, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        e(tag, msg, args);
    }

    public static void log(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    public static void logMessage(String tag, String msg, Object... args) {
        i(tag, msg, args);
    }

    /**
     * Always logs under the fixed tag "LogUtil", whatever the caller's tag.
     */
    public static void printStackTrace(Throwable tr) {
        print(Log.ERROR, "LogUtil", Log.getStackTraceString(tr));
    }

    public static void printException(Throwable tr) {
        printStackTrace(tr);
    }

    public static void logException(String tag, Throwable tr) {
        print(Log.ERROR, tag, Log.getStackTraceString(tr));
    }

    public static void exception(String tag, Throwable tr) {
        logException(tag, tr);
    }
}
