/*
 * Owns the Account of this process and reports its login state to client processes as Bundles.
 * onCreate keeps the context, and init builds the account and forwards its channel events through
 * IPCEventCenter. pushAccount2Client sends the Bundle from createAccountBundle to another process;
 * LoginCenter calls it after every login result. init must have built the account before
 * getAccount, getInfo, createAccountBundle or onDestroy, since they all read account directly.
 */
package com.tencent.lcs.module.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.account.AccountImpl;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.module.event.IPCEventCenter;

/**
 * Holds the account instance and publishes the account state to clients.
 */
public class AccountCenter implements RuntimeComponent {

    final String logTag = "lcsaccount_log";
    Context context;
    Account account;

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        account.onIdle();
    }

    public void init(Context c, boolean debugMode) {
        // An account is built only when the app id is not 1000; otherwise account stays unset.
        if (AppConfig.getAppId() != 1000) {
            account = new AccountImpl(c, debugMode);
            LogUtil.e(logTag, "using double channel");
            // Each channel event Bundle is posted unchanged through IPCEventCenter under the event
            // name channelevent.
            account.getChannel().setOnChannelEvent(new Channel.OnChannelEvent() {
                @Override
                public void onChannelEvent(Bundle bundle) {
                    LcsRuntime.getInstance().getComponent(IPCEventCenter.class).post("com.tencent.now:lcs", "channelevent", bundle);
                }
            });
        }
    }

    // 刷新account状态给client
    public void pushAccount2Client(String toProc) {
        // LoginCenter passes null for toProc after each login success or failure.
        LcsRuntime.getInstance().sendRequest(toProc, 6, createAccountBundle());
    }

    public Account getAccount() {
        return account;
    }

    public AccountInfo getInfo() {
        return account.getAccountInfo();
    }

    /**
     * Builds a bundle with the login result and, when logged in, the account info.
     */
    public Bundle createAccountBundle() {
        // Any state other than OK counts as not logged in, BUSY included.
        boolean result = account.getLoginState() == Account.LoginState.OK;
        LogUtil.v(logTag, "app login ok? " + result);
        Bundle bundle = new Bundle();
        // For example, state OK gives 100 and BUSY gives 200, the same two values that
        // AccountProxy.parseLoginBundle and LoginCenter replies use.
        bundle.putInt("KEY_LOGIN_RESULT", result ? 100 : 200);
        if (result) {
            // Account info is added only on success, so a failure Bundle carries just the result
            // code.
            getInfo().saveToBundle(bundle);
        }
        return bundle;
    }
}
