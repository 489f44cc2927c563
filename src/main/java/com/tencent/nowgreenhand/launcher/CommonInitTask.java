/*
 * Sets up logging with the Context and then the multi-process storage centre, in that order.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.now.framework.launcher.Launcher;

/**
 * 模块初始化方法
 *
 */
public class CommonInitTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        // LogUtil is initialised first so that the log call right after it, and those in later
        // tasks, have a logger to write to.
        LogUtil.init(context, null, false);

        LogUtil.info("appboot", "common init task");

        MultiProcessStorageCenter.init(context);
    }
}
