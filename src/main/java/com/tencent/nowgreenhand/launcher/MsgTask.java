/*
 * Requests the IM manager and message manager components from AppRuntime and discards the returned
 * instances. Any setup they do comes as a side effect of getComponent.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;

import com.tencent.msg.data.MsgManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.framework.launcher.Launcher;

public class MsgTask implements Launcher.Task {
    @Override
    public void execute(Context context) {
        AppRuntime.getComponent(IMManager.class);
        AppRuntime.getComponent(MsgManager.class);
    }
}
