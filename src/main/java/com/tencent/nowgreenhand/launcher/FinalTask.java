/*
 * Sends a single "client"/"start" report after a delay, so it is not sent during the start-up
 * itself.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.report.ReportTask;

public class FinalTask implements Launcher.Task {
    @Override
    public void execute(Context context) {
        // The report is built and sent 10000 ms (10 s) after execute posts it; ThreadCenter
        // receives null as its first argument.
        ThreadCenter.postDelayedTask(null, new Runnable() {
            @Override
            public void run() {
                ReportTask reportTask = new ReportTask().setModule("client").setAction("start");
                reportTask.report();
            }
        }, 10000);
    }
}
