package com.tencent.lcs.module.kickout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.account.Account;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.module.im.IMCenter;

/**
 * When the account is kicked off (WNS, a forcelogout push or IM), drops the IM login and tells
 * every client as push 9 with KEY_KICKOUT_MSG.
 */
public class KickoutCenter implements LcsRuntimeComponent, Account.OnKickoff {

    final String logTag = "lcskickout_log";
    Context context;
    Account account;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
        account.addKickoffListener(this);
    }

    @Override
    public void onKickoff(int code, String msg) {
        LogUtil.e(logTag, "kicked off, code " + code + ", " + msg);
        LcsRuntime.getInstance().getComponent(IMCenter.class).kickOut();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_KICKOUT_MSG", msg);
        LcsRuntime.getInstance().sendRequest(null, 9, bundle);
    }

    /**
     * After a login, asks other terminals on this device logged in as the same uid to drop it.
     */
    public void sendKickBroadcast() {
        Intent intent = new Intent("multi_terminal_kickoff");
        intent.putExtra("uid", account.getAccountInfo().getUid());
        context.sendBroadcast(intent);
    }
}
