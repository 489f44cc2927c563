package com.tencent.component.core.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs tasks on the UI thread, on one shared background thread, or on threads named by the
 * caller (one HandlerThread per name, started on first use). A task posted with a HandlerKeyable
 * key carries the key as its token, so the owner can remove one task or all of its tasks later.
 * post, postDelayed, postKeyed and the UI methods run on the UI thread; postTask, postDelayedTask
 * and the background methods run on the shared background thread.
 */
public class ThreadCenter {

    /**
     * Marks an owner whose tasks are grouped under it.
     */
    public interface HandlerKeyable {
    }

    private static final String BACKGROUND_THREAD = "ThreadCenter_background";

    private static Handler uiHandler;
    private static final Map<String, HandlerThread> threads = new HashMap<String, HandlerThread>();
    private static final Map<String, Handler> handlers = new HashMap<String, Handler>();

    public static void init() {
        getUIHandler();
        getHandler(BACKGROUND_THREAD);
    }

    private static synchronized Handler getUIHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static synchronized HandlerThread getHandlerThread(String name) {
        HandlerThread thread = threads.get(name);
        if (thread == null) {
            thread = new HandlerThread(name);
            thread.start();
            threads.put(name, thread);
            handlers.put(name, new Handler(thread.getLooper()));
        }
        return thread;
    }

    public static synchronized Handler getHandler(String name) {
        getHandlerThread(name);
        return handlers.get(name);
    }

    private static synchronized List<Handler> allHandlers() {
        List<Handler> all = new ArrayList<Handler>(handlers.values());
        all.add(getUIHandler());
        return all;
    }

    private static void post(Handler handler, HandlerKeyable key, Runnable task, long delayMillis) {
        handler.postAtTime(task, key, SystemClock.uptimeMillis() + delayMillis);
    }

    // ---------------- UI thread ----------------

    public static void post(Runnable task) {
        post(getUIHandler(), null, task, 0);
    }

    public static void post(HandlerKeyable key, Runnable task) {
        post(getUIHandler(), key, task, 0);
    }

    public static void postUITask(Runnable task) {
        post(getUIHandler(), null, task, 0);
    }

    public static void postUITask(HandlerKeyable key, Runnable task) {
        post(getUIHandler(), key, task, 0);
    }

    public static void runOnUiThread(Runnable task) {
        post(getUIHandler(), null, task, 0);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        post(getUIHandler(), null, task, delayMillis);
    }

    public static void postDelayed(HandlerKeyable key, Runnable task, long delayMillis) {
        post(getUIHandler(), key, task, delayMillis);
    }

    public static void postDelayedUITask(Runnable task, long delayMillis) {
        post(getUIHandler(), null, task, delayMillis);
    }

    public static void postDelayedUITask(HandlerKeyable key, Runnable task, long delayMillis) {
        post(getUIHandler(), key, task, delayMillis);
    }

    public static void postKeyed(HandlerKeyable key, Runnable task, long delayMillis) {
        post(getUIHandler(), key, task, delayMillis);
    }

    /**
     * On the shared background thread when background is true, else on the UI thread.
     */
    public static void post(Runnable task, boolean background) {
        post(background ? getHandler(BACKGROUND_THREAD) : getUIHandler(), null, task, 0);
    }

    // ---------------- shared background thread ----------------

    public static void postTask(Runnable task) {
        post(getHandler(BACKGROUND_THREAD), null, task, 0);
    }

    public static void postBackgroundTask(Runnable task) {
        postTask(task);
    }

    public static void postBackground(Runnable task) {
        postTask(task);
    }

    public static void postDefaultTask(Runnable task) {
        postTask(task);
    }

    public static void runAsync(Runnable task) {
        postTask(task);
    }

    public static void runInBackground(Runnable task) {
        postTask(task);
    }

    public static void postDelayedTask(HandlerKeyable key, Runnable task, long delayMillis) {
        post(getHandler(BACKGROUND_THREAD), key, task, delayMillis);
    }

    // ---------------- named threads ----------------

    public static void post(Runnable task, String threadName) {
        post(getHandler(threadName), null, task, 0);
    }

    public static void postTask(Runnable task, String threadName) {
        post(task, threadName);
    }

    public static void execute(Runnable task, String threadName) {
        post(task, threadName);
    }

    public static void runOnThread(Runnable task, String threadName) {
        post(task, threadName);
    }

    public static void postDelayed(Runnable task, long delayMillis, String threadName) {
        post(getHandler(threadName), null, task, delayMillis);
    }

    // ---------------- removal ----------------

    /**
     * Removes the pending runs of task posted under key, on every thread. A null key removes the
     * task whatever key it was posted with.
     */
    public static void remove(HandlerKeyable key, Runnable task) {
        for (Handler handler : allHandlers()) {
            handler.removeCallbacks(task, key);
        }
    }

    public static void removeTask(HandlerKeyable key, Runnable task) {
        remove(key, task);
    }

    public static void removeUITask(HandlerKeyable key, Runnable task) {
        remove(key, task);
    }

    public static void removeUITask(Runnable task) {
        remove(null, task);
    }

    /**
     * Removes every pending task posted under key, on every thread.
     */
    public static void clear(HandlerKeyable key) {
        if (key == null) {
            return;
        }
        for (Handler handler : allHandlers()) {
            handler.removeCallbacksAndMessages(key);
        }
    }

    public static void removeAllTasks(HandlerKeyable key) {
        clear(key);
    }

    public static void removeCallbacks(HandlerKeyable key) {
        clear(key);
    }

    public static void removeKeyed(HandlerKeyable key) {
        clear(key);
    }
}
