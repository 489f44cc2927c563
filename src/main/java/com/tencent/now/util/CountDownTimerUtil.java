/*
 * Counts down millisInFuture in steps of countDownInterval, calling onTick on each step and
 * onFinish at the end, driven by messages with code 1 on a Handler. start records an absolute
 * finishTime on the elapsedRealtime clock and posts the first message at once. Every handled
 * message recomputes the time left from finishTime, so late delivery does not build up drift.
 * cancel and the handler share the object's lock, so a message handled after cancel returns
 * without calling back.
 */
package com.tencent.now.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * timer
 */

public abstract class CountDownTimerUtil {
    private boolean cancelled = false;
    private boolean tickEnabled = false;
    private long finishTime;
    private final long millisInFuture;
    private final long countDownInterval;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        handler.removeMessages(1);
    }

    public final synchronized CountDownTimerUtil start() {
        this.cancelled = false;
        if (millisInFuture <= 0) {
            // A zero or negative duration finishes at once, inside start, with no tick.
            onFinish();
        } else {
            finishTime = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
        }
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerUtil.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = finishTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    if (tickEnabled) {
                        onTick(millisLeft);
                    }
                    sendMessageDelayed(obtainMessage(1), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long delay = lastTickStart + countDownInterval - SystemClock.elapsedRealtime();
                    // If onTick overran, whole intervals are skipped: an interval of 1000 with a
                    // 2300 ms tick gives -1300, then -300, then 700.
                    while (delay < 0)
                        delay += countDownInterval;

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        }
    };

}
