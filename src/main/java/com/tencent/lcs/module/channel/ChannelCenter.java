package com.tencent.lcs.module.channel;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * handle CS requests from client: sends KEY_CHANNEL_DATA over the account channel and replies with
 * biz code 0 and the reply bytes, 1 for a timeout, or 2 with the error code and message.
 */
public class ChannelCenter implements LcsRuntimeComponent, ClientRequest {

    final String logTag = "lcschannel_log";
    Account account;

    @Override
    public int what() {
        // Request code 3 routes client CS requests here.
        return 3;
    }

    @Override
    public void process(final ToService r) {
        Bundle data = r.data;
        int cmd = data.getInt("KEY_CHANNEL_CMD");
        int subCmd = data.getInt("KEY_CHANNEL_SUBCMD");
        String strCmd = data.getString("KEY_CHANNEL_STR_CMD");
        byte[] payload = data.getByteArray("KEY_CHANNEL_DATA");
        LogUtil.d(logTag, "cs request 0x" + Integer.toHexString(cmd) + "/0x" + Integer.toHexString(subCmd) + ", seq " + r.seq);

        Channel.OnChannel reply = new Channel.OnChannel() {
            @Override
            public void onRecv(byte[] bytes) {
                LcsRuntime.getInstance().sendRequest(r, LcsHelper.buildBundle(0, 0, null, bytes));
            }

            @Override
            public void onError(int code, String msg) {
                LcsRuntime.getInstance().sendRequest(r, LcsHelper.buildBundle(2, code, msg, null));
            }

            @Override
            public void onTimeout() {
                LcsRuntime.getInstance().sendRequest(r, LcsHelper.buildBundle(1, 0, null, null));
            }
        };
        // A named command goes out by its name; otherwise by cmd/subcmd with the codec flag.
        if (strCmd != null) {
            account.getChannel().send(strCmd, payload, reply);
        } else {
            account.getChannel().send(cmd, subCmd, payload, reply, data.getInt("KEY_CHANNEL_CODEC"));
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }
}
