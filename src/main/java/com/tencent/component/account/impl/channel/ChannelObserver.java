/*
 * Listens to WNS client callbacks for the account channel and mostly just logs them. Two callbacks
 * act. A login failure with code 3020 calls the kickoff listener given to the constructor. A
 * server state change is packed into a Bundle and passed to the channel-event listener set through
 * setChannelEvent. Other overloads log the code and, for a few known codes, an extra line, with no
 * further effect.
 */
package com.tencent.component.account.impl.channel;

import android.os.Bundle;
import android.os.Message;

import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.wns.client.WnsObserver;

import java.util.Map;

public class ChannelObserver extends WnsObserver {
    final String logTag = "channelobserver_log";
    /**
     * May be null; the kickoff path checks it before calling.
     */
    OnInnerKickoff kickoff;
    /**
     * Null until setChannelEvent is called; state changes arriving before then are only logged.
     */
    Channel.OnChannelEvent channelEvent;

    public ChannelObserver(OnInnerKickoff kickoffListener) {
        this.kickoff = kickoffListener;
    }


    @Override
    public void a(long uin, int reason) {
        LogUtil.i(logTag, "onServerLoginSucc");
    }

    @Override
    public void a(long uin, int errCode, String message) {
        LogUtil.e(logTag, "onServerLoginFailed [uin:" + uin + ",errCode:" + errCode + "]");
        // Only 3020 triggers a kickoff; any other code is just logged above.
        switch (errCode) {
            case 3020: {
                LogUtil.e("wns_kickout", "need re-login, sso received:" + message);
                /**
                 * 被踢下线，需要重新登录
                 */
                if (null != this.kickoff) {
                    // The kickoff is reported with type 2 and the server's message unchanged.
                    this.kickoff.onKickoff(2, message);
                }
                break;
            }
        }
    }

    @Override
    public void a(int errCode, long seqNo) {
        LogUtil.d(logTag, "wns " + "心跳成功？:" + (errCode == 0));
    }

    @Override
    public void a() {
        LogUtil.i(logTag, "onlineStateUpdate");
    }

    @Override
    public void a(int type) {
        LogUtil.d(logTag, "start suicide, empty implementation now");
    }

    @Override
    public void onOtherEvent(Message msg) {
        LogUtil.i(logTag, "onOtherEvent");
    }

    @Override
    public void a(int errCode, String message) {
        LogUtil.e(logTag, "onInternalError errCode:" + errCode);
        switch (errCode) {
            case 580:
                try {
                    // The message must be a decimal integer; anything else prints a stack trace
                    // and is otherwise ignored.
                    int code = Integer.parseInt(message);
                    LogUtil.e(logTag, "device connected to a captive portal  network , ssid=" + code);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void a(String nameAccount, int errCode) {
        LogUtil.e(logTag, "onAuthFailed [nameAccount:" + nameAccount + ",errCode:" + errCode + "]");
        // Codes 1 and 15 add one log line; no other code does anything beyond the log above.
        switch (errCode) {
            case 1:
            case 15: {
                LogUtil.i(logTag, "onSuicideTime");
                break;
            }
        }
    }

    @Override
    public void a(Map<String, Map<String, Object>> loginLogInfo) {
    }

    @Override
    public void a(long time) {
        LogUtil.i(logTag, "onServiceConnected");
    }

    @Override
    public void a(int errCode, String message, String url) {
        LogUtil.i(logTag, "onExpVersionLimit");
        switch (errCode) {
            case 1915: {
                LogUtil.e(logTag, "no permission access beta version,code:" + errCode + ",message:" + message + ",url:" + url);
                break;
            }
        }
    }

    @Override
    public void a(int oldState, int newState) {
        LogUtil.d(logTag, "onServerStateUpdate " + "  oldState=" + oldState + ",newState=" + newState);
        // Example: a move from state 1 to 2 sends a Bundle with event "onServerStateUpdate",
        // oldState 1 and newState 2.
        if (channelEvent != null) {
            Bundle data = new Bundle();
            data.putString("event", "onServerStateUpdate");
            data.putInt("oldState", oldState);
            data.putInt("newState", newState);
            channelEvent.onChannelEvent(data);
        }

    }

    public void setChannelEvent(Channel.OnChannelEvent channelEvent) {
        this.channelEvent = channelEvent;
    }
}
