/*
 * Calls OfflineWebGlobal.preloadDefaults once with no arguments and does not use the Context.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;

import com.tencent.now.framework.launcher.Launcher;
import com.tencent.offline.OfflineWebGlobal;

/**
 * 模块初始化方法
 */
public class OfflineWebInitTask implements Launcher.Task {

    @Override
    public void execute(Context context) {
        OfflineWebGlobal.preloadDefaults();
    }
}
