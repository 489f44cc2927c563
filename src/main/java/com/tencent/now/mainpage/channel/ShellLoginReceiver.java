/*
 * Handles login broadcasts without any process check. "login.auto" runs automatic login, and any
 * other command, or a missing one, tries a credential login from top-level extras of the received
 * Intent. Results go through onLoginSucceeded and onLoginFailed, which behave like those in
 * ChannelReceiver and broadcast "plugin.login.result" through ChannelMgr.
 */
package com.tencent.now.mainpage.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.mainpage.activity.MainActivity;

public class ShellLoginReceiver extends BroadcastReceiver {
    final String tag = "shellapp.loginbroadcast";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String cmd = intent.getStringExtra("cmd");
        // A missing cmd becomes "login", which falls through to the credential branch below.
        if (cmd == null) {
            cmd = "login";
        }
        LogUtil.i("loginreceiver", "recv login broadcast, cmd " + cmd);
        if ("login.auto".equals(cmd)) {
            AppRuntime.getLoginMgr().loginAuto(new OnLoginResult() {
                @Override
                public void onSuccess() {
                    LogUtil.i("shellapp.loginbroadcast", "auto login ok");
                    onLoginSucceeded(true, intent);
                }

                @Override
                public void onFail(int i, String msg) {
                    LogUtil.i("shellapp.loginbroadcast", "auto login fail");
                    onLoginFailed(true, intent);
                }
            }, null);
        } else {
            Bundle authParams = new Bundle();
            // Credentials are read straight from the received intent. A non-zero WTAPPID means QQ
            // (platform 2); otherwise the mere presence of a WXAPPID key means WeChat (platform
            // 1). With neither, failure is reported with auto=false and no login is attempted.
            if (intent.getIntExtra("WTAPPID", 0) != 0) {
                authParams.putInt("WTAPPID", intent.getIntExtra("WTAPPID", 0));
                authParams.putLong("QQ", intent.getLongExtra("QQ", 0));
                authParams.putByteArray("A2", intent.getByteArrayExtra("A2"));
                // "platform" is written onto the received intent itself. That intent is what
                // loginAuth gets, so the login manager sees the original extras plus this key.
                intent.putExtra("platform", 2);
            } else if (intent.hasExtra("WXAPPID")) {
                authParams.putString("WXAPPID", intent.getStringExtra("WXAPPID"));
                authParams.putString("WXCODE", intent.getStringExtra("WXCODE"));
                intent.putExtra("platform", 1);
            } else {
                onLoginFailed(false, intent);
                return;
            }
            // The intent given to loginAuth is also the one sent back with the result, so extras
            // added by either step stay on it.
            AppRuntime.getLoginMgr().loginAuth(null, intent, new OnLoginResult() {
                @Override
                public void onSuccess() {
                    LogUtil.i("shellapp.loginbroadcast", "auth login ok");
                    onLoginSucceeded(false, intent);
                }

                @Override
                public void onFail(int i, String msg) {
                    LogUtil.e("shellapp.loginbroadcast", "auth login fail");
                    // Unlike ChannelReceiver, no code, message or upgrade URL is attached on
                    // failure.
                    onLoginFailed(false, intent);
                }
            });
        }
    }

    void onLoginSucceeded(boolean auto, Intent intent) {
        Intent homeIntent = new Intent(AppRuntime.getContext(), MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(homeIntent);
        intent.putExtra("plugin.login.result", true);
        intent.putExtra("auto", auto);
        ChannelMgr.getInstance().sendCommand("plugin.login.result", intent);
    }

    void onLoginFailed(boolean auto, Intent intent) {
        intent.putExtra("plugin.login.result", false);
        intent.putExtra("auto", auto);
        ChannelMgr.getInstance().sendCommand("plugin.login.result", intent);
    }

}
