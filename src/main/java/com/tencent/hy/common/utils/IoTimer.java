/*
 * Runs timer tasks whose ticks are messages on the "timer_looper" thread, while their runnables
 * run on "io_looper", or on the main looper if that thread has none. A task's message code is its
 * id plus 100. On each fire, the handler checks that the task is still in tasks, posts a
 * TaskRunnable to the callback handler, and lets the task reschedule itself after its interval.
 */
package com.tencent.hy.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class IoTimer {

    private static IoTimer instance = null;

    private static final Object lock = new Object();
    private int nextId = 1;
    private Queue<Integer> freeIds = null;
    private TimerHandler handler;
    private Handler callbackHandler;
    private Map<Integer, TimerTask> tasks;

    private IoTimer() {
        Looper timerLooper = ThreadCenter.getHandlerThread("timer_looper").getLooper();
        // Without a timer looper no tick could be delivered, so construction fails outright.
        if (timerLooper == null) {
            throw new IllegalStateException("timer looper not found");
        }

        Looper looper = ThreadCenter.getHandlerThread("io_looper").getLooper();
        if (looper == null) {
            LogUtil.warn("IoTimer", "io looper not found, use ui main looper");
            looper = Looper.getMainLooper();
        }

        handler = new TimerHandler(timerLooper);
        callbackHandler = new Handler(looper);
        tasks = new HashMap<Integer, TimerTask>();
        freeIds = new LinkedList<Integer>();
    }

    class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // do nothing for all what < 100
            if (msg.what >= 100) {
                TimerTask tick = (TimerTask) msg.obj;
                // skip the task if its timer has been cancelled
                if (!hasTask(tick.timerId)) {
                    return;
                }
                // post to the callback looper
                callbackHandler.post(new TaskRunnable(tick));
                // tick runs after the post, so a task's final run is still dispatched before the
                // task removes itself.
                tick.tick();
            }
        }
    }

    private class TimerTask {
        IoTimer owner;
        int timerId;
        long interval;// ms
        int remaining;
        Runnable runnable;

        void tick() {
            // remaining counts the runs left. With 3, the task runs at 3, 2 and 1 and is then
            // removed. Both 0 and 1 run once. A negative count matches neither branch and repeats
            // until removeTask is called.
            if ((remaining == 0) || (remaining == 1)) {
                owner.removeTask(timerId);
            } else if (remaining > 1) {
                remaining--;
            }
            // The message is sent even after removal; the next fire finds no task and returns.
            Message m = owner.handler.obtainMessage(owner.toMessageWhat(timerId), this);
            owner.handler.sendMessageDelayed(m, interval);
        }
    }

    protected void dispatch(TimerTask task) {
        if (task.runnable != null) {
            task.runnable.run();
        }
    }

    private class TaskRunnable implements Runnable {
        final TimerTask task;

        public TaskRunnable(TimerTask target) {
            task = target;
        }

        @Override
        public void run() {
            dispatch(task);
        }
    }

    private synchronized TimerTask removeTask(int timerId) {
        TimerTask timerTask = tasks.remove(timerId);
        // The contains check keeps an id from being queued twice if removeTask runs again for it.
        if (!freeIds.contains(timerId)) {
            freeIds.offer(timerId);
        }
        return timerTask;
    }

    private synchronized boolean hasTask(int timerId) {
        return tasks.containsKey(timerId);
    }

    private int toMessageWhat(int timerId) {
        return timerId + 100;
    }
}
