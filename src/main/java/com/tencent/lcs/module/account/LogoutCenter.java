package com.tencent.lcs.module.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * handle logout request from client, and tell result
 */
public class LogoutCenter implements LcsRuntimeComponent, ClientRequest {

    Account account;

    @Override
    public int what() {
        // Request code 2 routes client logout requests here.
        return 2;
    }

    @Override
    public void process(ToService r) {
        // KEY_LOGOUT_CLEAN_INFO defaults to true when the key is absent.
        doLogout(r.data.getBoolean("KEY_LOGOUT_CLEAN_INFO", true), r);
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    void doLogout(boolean cleanInfo, final ToService r) {
        // The callback is empty, so nothing waits for logout to complete.
        account.logout(new Account.OnLogout() {

            @Override
            public void onLogout() {

            }
        }, cleanInfo);

        // The account is already marked logged out: tell clients, as after login
        LcsRuntime.getInstance().getComponent(AccountCenter.class).pushAccount2Client(null);

        // The reply is sent right away with code 0, before the IM logout below.
        Bundle bundle = LcsHelper.buildBundle(0, 0, null, null);
        LcsRuntime.getInstance().sendRequest(r, bundle);

        // im logout
        LcsRuntime.getInstance().getComponent(IMCenter.class).logout();
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }
}
