/*
 * Process-wide singleton that sends a command as a broadcast with action "shell.login.recv" and
 * the command name in the "cmd" extra. setContext must be called before sendCommand, because the
 * broadcast is sent through the stored Context.
 */
package com.tencent.now.mainpage.channel;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;

public class ChannelMgr {
    /**
     * Created eagerly when the class loads, so getInstance returns the same object on every call.
     */
    private static ChannelMgr instance = new ChannelMgr();
    ConcurrentHashMap<String, ChannelCallback> callbacks;
    Context context;

    public static ChannelMgr getInstance() {
        return instance;
    }

    public ChannelMgr() {
        callbacks = new ConcurrentHashMap();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A caller's Intent is reused and only its action is overwritten, so extras already on it,
     * such as login results, go out with the broadcast.
     */
    public void sendCommand(String cmd, Intent intent) {
        if (intent == null) {
            intent = new Intent("shell.login.recv");
        } else {
            intent.setAction("shell.login.recv");
        }
        intent.putExtra("cmd", cmd);
        context.sendBroadcast(intent);
    }

}
