/*
 * Handles login-related broadcasts, but only in a process whose name ends in ":plugin"; in any
 * other process the broadcast is ignored. The "cmd" extra picks the branch: automatic login, login
 * with QQ or WeChat credentials taken from the "extra" bundle, or a switch for the
 * AppMisc.ShangFen flag and the web view. Each login branch ends in onLoginSucceeded or
 * onLoginFailed. Those methods write the outcome onto the received Intent and have ChannelMgr
 * broadcast it as "plugin.login.result", so the ChannelMgr singleton must already have a Context.
 */
package com.tencent.now.mainpage.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.ProcessUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.HostData;
import com.tencent.now.framework.login.OnLoginResult;
import com.tencent.now.mainpage.activity.MainActivity;
import com.tencent.smtt.sdk.QbSdk;

public class ChannelReceiver extends BroadcastReceiver {
    final String tag = "plugin.login";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String procName = ProcessUtils.getProcessName(context);
        if (procName.endsWith(":plugin")) {
            String cmd = intent.getStringExtra("cmd");
            Bundle extra = intent.getBundleExtra("extra");
            // Host data is overwritten only when a non-empty package name arrives; the "appUid"
            // int is stored as hostVersion and becomes 0 when that extra is absent.
            if (!TextUtils.isEmpty(intent.getStringExtra("pkgName"))) {
                HostData.hostName = intent.getStringExtra("pkgName");
                HostData.hostVersion = intent.getIntExtra("appUid", 0);
            }
            Log.i("plugin.login", "recv brodacat, cmd " + cmd);
            if ("login.auto".equals(cmd)) {
                AppRuntime.getLoginMgr().loginAuto(new OnLoginResult() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i("plugin.login", "auto login ok");
                        onLoginSucceeded(true, intent);
                    }

                    @Override
                    public void onFail(int i, String msg) {
                        LogUtil.i("plugin.login", "auto login fail");
                        onLoginFailed(true, intent);
                    }
                }, null);
            } else if ("shell.login.ok".equals(cmd)) {
                Bundle authParams = new Bundle();
                Intent authIntent = new Intent();
                if (extra != null) {
                    String channelId = extra.getString("channelid");
                    // The device channel is replaced only when the bundle carries "channelid".
                    if (channelId != null) {
                        DeviceUtils.setChannel(channelId);
                        LogUtil.i("plugin.login", "channel id is " + DeviceUtils.getChannel());
                    }
                    // A non-zero WTAPPID selects QQ login (platform 2) with the QQ number and A2
                    // bytes. Otherwise WeChat (platform 1) is tried, which needs a non-empty
                    // WXAPPID or fails at once with auto=false.
                    if (extra.getInt("WTAPPID", 0) != 0) {
                        authParams.putInt("WTAPPID", extra.getInt("WTAPPID", 0));
                        authParams.putLong("QQ", extra.getLong("QQ", 0));
                        authParams.putByteArray("A2", extra.getByteArray("A2"));
                        authIntent.putExtra("platform", 2);
                        // putExtras copies every key of authParams as a top-level extra of
                        // authIntent, next to "platform".
                        authIntent.putExtras(authParams);
                    } else {
                        String wxAppId = extra.getString("WXAPPID");
                        if (TextUtils.isEmpty(wxAppId)) {
                            onLoginFailed(false, intent);
                            return;
                        }
                        authIntent.putExtra("WXAPPID", extra.getString("WXAPPID"));
                        authIntent.putExtra("WXCODE", extra.getString("WXCODE"));
                        authIntent.putExtra("platform", 1);
                    }
                    // loginAuth gets the freshly built authIntent, not the received one; the
                    // received intent is kept only to carry the result back.
                    AppRuntime.getLoginMgr().loginAuth(null, authIntent, new OnLoginResult() {
                        @Override
                        public void onSuccess() {
                            LogUtil.i("plugin.login", "auth login ok");
                            onLoginSucceeded(false, intent);
                        }

                        @Override
                        public void onFail(int i, String msg) {
                            LogUtil.e("plugin.login", "auth login fail");
                            // On failure the error code, message and the login manager's upgrade
                            // URL are added to the received intent before it is broadcast with a
                            // false result.
                            intent.putExtra("code", i);
                            intent.putExtra("msg", msg);
                            intent.putExtra("jump_url", AppRuntime.getLoginMgr().getUpgradeUrl());
                            onLoginFailed(false, intent);
                        }
                    });
                } else {
                    onLoginSucceeded(true, intent);
                }
            } else if ("plugin.login.wx.auto".equals(cmd)) {
                AppRuntime.getLoginMgr().loginAuto(new OnLoginResult() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i("plugin.login", "auto login ok");
                        onLoginSucceeded(true, intent);
                    }

                    @Override
                    public void onFail(int i, String msg) {
                        LogUtil.i("plugin.login", "auto login fail " + msg);
                        onLoginFailed(true, intent);
                    }
                }, null);
            } else if ("shell.oat".equals(cmd)) {
                // "finish" defaults to false when absent. That enables or disables ShangFen, and a
                // false value also makes QbSdk use the system WebView from then on.
                boolean onoff = intent.getBooleanExtra("finish", false);
                AppMisc.ShangFen.setEnabled(onoff);
                if (!onoff) {
                    QbSdk.forceSysWebView();
                    LogUtil.i("plugin.login", "using system webview");
                }
            }
        }
    }

    /**
     * Starts MainActivity in a new task and then broadcasts the received intent with result true
     * and the auto flag. Its cmd becomes "plugin.login.result", which matches none of the branches
     * in onReceive, so it is ignored if it comes back here.
     */
    void onLoginSucceeded(boolean auto, Intent intent) {
        Intent homeIntent = new Intent(AppRuntime.getContext(), MainActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppRuntime.getContext().startActivity(homeIntent);
        intent.putExtra("plugin.login.result", true);
        intent.putExtra("auto", auto);
        ChannelMgr.getInstance().sendCommand("plugin.login.result", intent);
    }

    /**
     * Sends the same result broadcast as onLoginSucceeded with the flag false and starts no
     * activity.
     */
    void onLoginFailed(boolean auto, Intent intent) {
        intent.putExtra("plugin.login.result", false);
        intent.putExtra("auto", auto);
        ChannelMgr.getInstance().sendCommand("plugin.login.result", intent);
    }

}
