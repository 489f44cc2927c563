/*
 * Tracks how channel requests turn out and reports them as AccountReport events. recordSuccess
 * adds to a success count and a total cost, while reportFailure and reportTimeout add to a failure
 * count and post their own report at once. startMonitor clears the counters and schedules
 * reportTask on the "csmonitor" thread 60 seconds later. Each run of reportTask then posts a
 * summary, clears the counters and schedules itself again 30 seconds later. All counter updates
 * and the summary hold the lock on the CsMonitor instance.
 */
package com.tencent.component.account.impl.channel;

import android.os.Bundle;

import com.tencent.component.account.impl.AccountReport;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;

public class CsMonitor {
    /**
     * Counts failures and timeouts since the last summary. Guarded by the instance lock.
     */
    int failCount;
    /**
     * Sum of the costs passed to recordSuccess in the current window. The summary logs it as
     * milliseconds.
     */
    long totalCost;
    int successCount;
    final String logTag = "csmonitor_log";
    final String threadName = "csmonitor";
    // Reports the success rate and average cost, resets the counters and reschedules itself.
    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            long avgCost = 0;
            // Holds the same lock as the synchronized record and report methods, so the summary
            // and the reset see one consistent set of counts.
            synchronized (CsMonitor.this) {
                // Skips the summary when nothing was recorded, which also rules out a zero divisor
                // on the next line.
                if (CsMonitor.this.successCount != 0 || CsMonitor.this.failCount != 0) {
                    // Uses integer percentages that truncate. For example, 45 successes and 5
                    // failures give 4500 / 50 = 90.
                    int rate = (CsMonitor.this.successCount * 100) / (CsMonitor.this.successCount + CsMonitor.this.failCount);
                    // If every call in the window failed, avgCost stays 0 and is not divided by
                    // zero. Otherwise, 45 successes with a totalCost of 9000 give 200.
                    if (CsMonitor.this.successCount != 0) {
                        avgCost = CsMonitor.this.totalCost / CsMonitor.this.successCount;
                    }
                    LogUtil.i(CsMonitor.this.logTag, "cs succeed rate " + rate + "%(" + CsMonitor.this.successCount + "/" + (CsMonitor.this.successCount + CsMonitor.this.failCount) + "), avgcost " + avgCost + "ms");
                    Bundle data = new Bundle();
                    data.putString("tid", "personal_live_liveroom_quality");
                    data.putString("module", "csmon");
                    data.putString("action", "cost");
                    data.putString("obj1", String.valueOf(CsMonitor.this.successCount));
                    data.putString("obj2", String.valueOf(CsMonitor.this.failCount));
                    data.putString("obj3", String.valueOf(avgCost));
                    data.putString("res2", AppConfig.isLocalBuild() ? "1" : "0");
                    EventCenter.post(new AccountReport(data));
                }
                // The counters are cleared even when no summary was posted, so each window starts
                // from zero.
                CsMonitor.this.failCount = 0;
                CsMonitor.this.successCount = 0;
                CsMonitor.this.totalCost = 0L;
            }
            // Scheduled outside the lock. This keeps the task repeating every 30 seconds once it
            // has been started.
            ThreadCenter.postDelayed(this, 30000L, CsMonitor.this.threadName);
        }
    };

    public CsMonitor() {
    }

    public void startMonitor() {
        this.successCount = 0;
        this.failCount = 0;
        this.totalCost = 0L;
        // The first summary comes after 60 seconds, and later ones come every 30 seconds.
        ThreadCenter.postDelayed(this.reportTask, 60000L, this.threadName);
    }

    public synchronized void recordSuccess(long cost) {
        this.totalCost += cost;
        this.successCount++;
    }

    /**
     * Counts a failure for the next summary and posts a separate "fail" report. The codes are
     * written in hex, so 255 becomes "0xff". res1 is "1" when a retry is needed.
     */
    public synchronized void reportFailure(int category, int subCategory, int costTimeSec, boolean needRetry) {
        this.failCount++;
        Bundle data = new Bundle();
        data.putString("tid", "personal_live_liveroom_quality");
        data.putString("module", "csmon");
        data.putString("action", "fail");
        data.putString("obj1", "0x" + Integer.toHexString(category));
        data.putString("obj2", "0x" + Integer.toHexString(subCategory));
        data.putString("obj3", String.valueOf(costTimeSec));
        data.putString("res1", needRetry ? "1" : "0");
        data.putString("res2", AppConfig.isLocalBuild() ? "1" : "0");
        EventCenter.post(new AccountReport(data));
    }

    /**
     * Counts a timeout as a failure in the success rate. The "timeout" report carries only the two
     * hex codes and the build flag.
     */
    public synchronized void reportTimeout(int bizType, int cmdByte) {
        this.failCount++;
        Bundle data = new Bundle();
        data.putString("tid", "personal_live_liveroom_quality");
        data.putString("module", "csmon");
        data.putString("action", "timeout");
        data.putString("obj1", "0x" + Integer.toHexString(bizType));
        data.putString("obj2", "0x" + Integer.toHexString(cmdByte));
        data.putString("res2", AppConfig.isLocalBuild() ? "1" : "0");
        EventCenter.post(new AccountReport(data));
    }
}
