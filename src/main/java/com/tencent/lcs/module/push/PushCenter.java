/*
 * Relays pushes from the account's channel into the LCS runtime. setAccount registers a forwarding
 * receiver, and each push is packed into a Bundle with its command and body and sent as runtime
 * request 5. Only the receiver created by the latest setAccount forwards anything, and none does
 * after onDestroy.
 */
package com.tencent.lcs.module.push;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;

public class PushCenter implements Channel.OnPush, LcsRuntimeComponent {
    Account account;
    private volatile Channel.OnPush activeOnPush;

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        // A fresh callback is made for each account; the identity check silences receivers
        // registered for earlier accounts without removing them from their channels.
        activeOnPush = new Channel.OnPush() {
            @Override
            public void onPush(int cmd, byte[] body, Bundle meta) {
                if (activeOnPush == this) {
                    PushCenter.this.onPush(cmd, body, meta);
                }
            }
        };
        account.getChannel().addPushReceiver(new Channel.PushReceiver(0, activeOnPush));
    }

    @Override
    public void onDestroy() {
        // Clearing the field makes the identity check fail in every registered callback.
        activeOnPush = null;
    }

    @Override
    public void onPush(int cmd, byte[] body, Bundle meta) {
        if (meta == null) {
            meta = new Bundle();
        }

        meta.putInt("KEY_PUSH_CMD", cmd);
        meta.putByteArray("KEY_PUSH_DATA", body);
        LcsRuntime.getInstance().sendRequest(null, 5, meta);
    }
}
