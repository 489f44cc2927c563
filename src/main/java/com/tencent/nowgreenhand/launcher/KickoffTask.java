/*
 * Handles a forced logout from the server. execute registers a kickout listener on the LCS client.
 * On a kickout, handleKickoff posts a LogoutEvent and asks the login manager to log out. Once
 * logout reports back, it opens the login screen with an error type and message, then ends the
 * process.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;
import android.content.Intent;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.lcs.module.kickout.OnKickoutListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.login.LogoutEvent;
import com.tencent.now.framework.login.OnLogoutResult;

public class KickoffTask implements Launcher.Task {
    @Override
    public void execute(Context context) {
        AppRuntime.getLcsClient().setKickoutListener(new OnKickoutListener() {
            @Override
            public void onKickout(final String reason) {
                LogUtil.error("wns_kickout", "recv wns kickout callback " + reason);
                // Kickouts from this listener always use code 999. That takes the default branch
                // below, so KEY_ERR_TYPE is 5.
                handleKickoff(999, reason);
            }
        });
    }

    /**
     * The code picks the error type passed to the login screen: code 5 gives type 4 and any other
     * code gives type 5. The message is passed through unchanged in both cases.
     */
    public void handleKickoff(final int code, final String msg) {
        LogUtil.error("kickoff", "handle kickoff, code=" + code + ",msg=" + msg);
        // The order is to announce the logout, then log out. The login screen opens only after
        // logout reports a result.
        EventCenter.post(new LogoutEvent(65535, msg));
        AppRuntime.getLoginMgr().logout(new OnLogoutResult() {
            @Override
            public void onLogout() {
                // Implicit intent resolved by the action "sfc.app.login"; it carries no animation.
                Intent intent = new Intent("sfc.app.login");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (code) {
                    case 5:
                        intent.putExtra("KEY_ERR_TYPE", 4);
                        intent.putExtra("KEY_ERR_MSG", msg);
                        break;
                    default:
                        intent.putExtra("KEY_ERR_TYPE", 5);
                        intent.putExtra("KEY_ERR_MSG", msg);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // AppRuntime.getContext() is used here, and Android needs FLAG_ACTIVITY_NEW_TASK
                // to start an activity from a non-activity context.
                AppRuntime.getContext().startActivity(intent);

                // The process ends right after the login activity is requested, so no code after
                // this line runs.
                System.exit(0);
            }
        });
    }
}
