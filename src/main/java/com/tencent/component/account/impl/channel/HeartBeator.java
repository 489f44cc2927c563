/*
 * Holds heartbeat state for one CoreInfo account: an interval, a beat counter and a running flag,
 * all kept in atomics. stop logs at error level and sets the running flag to false.
 */
package com.tencent.component.account.impl.channel;

import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.core.log.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class HeartBeator {
    AtomicLong beatInterval;
    final String logTag = "hearbeat_log";
    CoreInfo coreInfo;
    final String threadName = "heartbeat";
    public int status = 0;
    AtomicInteger beatCount = new AtomicInteger(0);
    AtomicBoolean running = new AtomicBoolean(false);
    Runnable beatTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    public HeartBeator(CoreInfo core) {
        // The interval starts at 60, and the AtomicLong lets it be changed from any thread.
        this.beatInterval = new AtomicLong(60L);
        this.coreInfo = core;
    }

    public void stop() {
        LogUtil.e(this.logTag, "heart beat stop");
        this.running.set(false);
    }
}
