/*
 * Requests the NotificationMgr component from AppRuntime and discards the result. The effect comes
 * only from the lookup itself.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.nowgreenhand.notification.NotificationMgr;

public class NotificationTask implements Launcher.Task {
    @Override
    public void execute(Context context) {
        AppRuntime.getComponent(NotificationMgr.class);
    }
}
