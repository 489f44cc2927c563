/*
 * Handles request 10 from a client carrying KEY_IS_FOREGROUND. It sets the CsMgr background flag
 * to the opposite of that value and sends the same flag to all clients as push 10. The account
 * given by setAccount is stored, but process does not read it.
 */
package com.tencent.lcs.module.bgswitch;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * handle foreground/background switches of the app: tells WNS, and passes KEY_IS_FOREGROUND on to
 * every client as push 10.
 */
public class BgSwitchCenter implements LcsRuntimeComponent, ClientRequest {

    final String logTag = "lcsbgswitch_log";
    Account account;

    @Override
    public int what() {
        // Request code 10 routes foreground changes here.
        return 10;
    }

    @Override
    public void process(ToService r) {
        // A missing key reads as false, so CsMgr is put in the background.
        boolean foreground = r.data.getBoolean("KEY_IS_FOREGROUND", false);
        LogUtil.i(logTag, "app foreground? " + foreground);
        LcsRuntime.getInstance().getComponent(CsMgr.class).setBackground(!foreground);

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_FOREGROUND", foreground);
        // A fresh bundle carries only the flag, not the rest of the request data; the null target
        // addresses every client.
        LcsRuntime.getInstance().sendRequest(null, 10, bundle);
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
