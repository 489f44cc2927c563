/*
 * Answers request 13 with the LCS process id and the account's login state as text, and logs the
 * reply bundle together with the account that asked.
 */
package com.tencent.lcs.module.debug;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * Debug requests: logs the LCS state and answers with it as reply 13, which clients drop.
 */
public class LcsDebugCenter implements LcsRuntimeComponent, ClientRequest {

    final String logTag = "lcsdebug_log";
    Account account;

    @Override
    public int what() {
        return 13;
    }

    @Override
    public void process(ToService r) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PID", android.os.Process.myPid());
        // Relies on setAccount having run before the first request arrives.
        bundle.putString("KEY_LOGIN_STATE", String.valueOf(account.getLoginState()));
        LogUtil.i(logTag, "debug request from " + r.account + ": " + bundle);
        // Passing r addresses the reply to this request.
        LcsRuntime.getInstance().sendRequest(r, bundle);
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
