/*
 * Answers client login requests and restores login at startup by driving the Account, then reports
 * back through LcsRuntime. process and tryToRestore both queue their work on ThreadCenter under
 * the name lcslogin. The request field holds the client request to answer, and is null for a
 * restore. doLogin turns platform and mode into one Account login call with this object as
 * callback. onSucceed and onFail then push account state to clients and reply to any pending
 * request. setAccount must run before doLogin, which reads account.
 */
package com.tencent.lcs.module.account;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.AppMisc;
import com.tencent.lcs.core.LcsRuntime;
import com.tencent.lcs.core.LcsRuntimeComponent;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.module.im.IMCenter;
import com.tencent.lcs.module.kickout.KickoutCenter;
import com.tencent.lcs.service.reqrsp.ClientRequest;
import com.tencent.lcs.service.reqrsp.ToService;

/**
 * handle login request from client, and tell result
 */
public class LoginCenter implements Account.OnLogin, LcsRuntimeComponent, ClientRequest {

    final String logTag = "lcslogin_log";
    final String threadName = "lcslogin";
    Context context;
    Account account;
    ToService request;

    @Override
    public int what() {
        return 1;
    }

    /**
     * Every login step passes through here, so it runs under the lcslogin thread name rather than
     * on the caller's thread.
     */
    void runOnLoginThread(Runnable runage) {
        ThreadCenter.post(runage, threadName);
    }

    @Override
    public void process(final ToService r) {
        runOnLoginThread(new Runnable() {
            @Override
            public void run() {
                // Set on the login thread, so a restore still queued or running there keeps null.
                request = r;
                LogUtil.d(logTag, "process login request, seq " + r.seq);
                handleLoginRequest();
            }
        });
    }

    public void tryToRestore() {
        // ShangFen apps never restore a login; only an explicit client request logs them in.
        if (AppMisc.ShangFen.isShangFenApp()) {
            return;
        }

        // With no request, any result of the restore reaches only the log, because replyLoginOk
        // and replyLoginFail skip a null request.
        request = null;
        runOnLoginThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(logTag, "try to restore login...");
                // The stored time is read only for logging; before any success the default 0 makes
                // the logged gap the whole epoch time in milliseconds.
                long time = StorageCenter.getLong("last_login_ok_time", 0L);
                LogUtil.i(logTag, "last login succeed time to now is " + (System.currentTimeMillis() - time));
                // Platform -1 with mode 1 replays the biz data saved by the last client request as
                // an auto login, which doLogin accepts even though -1 maps to no login type.
                doLogin(-1, 1, StorageCenter.get("login_biz"), StorageCenter.get("login_biz_v2"));
            }
        });
    }

    /**
     * Reads request.data, so it relies on process having set request before it runs.
     */
    void handleLoginRequest() {
        // 获取登录请求中的信息
        int platform = request.data.getInt("KEY_LOGIN_PLATFORM", -1);
        int mode = request.data.getInt("KEY_LOGIN_MODE", -1);
        byte[] bizData = request.data.getByteArray("KEY_LOGIN_BIZDATA");
        byte[] bizData_v2 = request.data.getByteArray("KEY_LOGIN_BIZDATA_V2");

        //save bizData
        StorageCenter.put("login_biz", bizData);
        // Saving the biz data here, before any login attempt, is what lets tryToRestore replay it
        // later.
        StorageCenter.put("login_biz_v2", bizData_v2);

        LogUtil.i(logTag, "login req, platform: " + platform + ", mode: " + mode);
        // Only auto login first checks the current state; the other modes always start a new
        // login.
        if (mode == 1) // 自动登录，则看当前是否已经登录了
        {
            final Account.LoginState state = LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().getLoginState();
            if (state == Account.LoginState.OK) {
                // 直接告诉client
                LogUtil.v(logTag, "login ok, and tell client NOW!");
                // An existing login is reported at once without calling the Account again.
                replyLoginOk();
                return;
            } else if (state == Account.LoginState.BUSY) {
                // 不需要做额外操作
                LogUtil.v(logTag, "already in auto login, wait...");
                // No reply is sent now; the running login ends in onSucceed or onFail, which
                // answers whichever request the field holds by then.
                return;
            }
            // 需要走后面的逻辑
        }
        LogUtil.v(logTag, "dologin");
        doLogin(platform, mode, bizData, bizData_v2);
    }

    /**
     * Do real login
     */
    void doLogin(int platform, int mode, byte[] bizData, byte[] bizData_v2) {
        // Stays null for any platform not listed below, such as 3 or -1.
        Account.LoginType type = null;
        // While a login is busy, this call sends no reply at all, so the requester hears back only
        // through the running login's callback.
        if (account.getLoginState() == Account.LoginState.BUSY) {
            LogUtil.e(logTag, "already in dologin, return");
        } else {
            LogUtil.v(logTag, "real login begin...");
            switch (platform) {
                case 0:
                    type = Account.LoginType.QQ;
                    break;
                case 1:
                    type = Account.LoginType.WX;
                    break;
                case 2:
                    type = Account.LoginType.QZone;
                    break;
                case 4:
                    type = Account.LoginType.CUSTOM;
                    break;
                case 5:
                    type = Account.LoginType.GUEST;
                    break;
                default:
                    break;
            }
            // 登录类型出错
            if (mode != 1 && type == null) {
                replyLoginFail(1015, "无效的登录类型");
            } else {
                // Mode 3 reads user name and password from the request, defaulting each to an
                // empty string, and mode 4 reads the ticket Parcelable, so both need a client
                // request.
                switch (mode) {
                    case 1:
                        LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginAuto(this, bizData, bizData_v2);
                        break;
                    case 2:
                        LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginQuick(type, this);
                        break;
                    case 3:
                        LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginWithPassword(type, request.data.getString("KEY_LOGIN_USER_NAME", ""), request.data.getString("KEY_LOGIN_PASSWORD", ""), this);
                        break;
                    case 4:
                        LcsRuntime.getInstance().getComponent(AccountCenter.class).getAccount().loginWithTicket(type, request.data.getParcelable("KEY_LOGIN_TICKET_DATA"), this);
                        break;
                    default:
                        // An unknown mode such as 7 fails through onFail, which also pushes
                        // account state to clients, unlike the invalid-type branch above.
                        onFail(1016, "无效的登录模式");
                        break;
                }
            }
        }
    }

    // reply login result to client, together with the account info.
    void replyLoginOk() {

        // A null request means a restore, so the result is only logged.
        if (request != null) {
            LogUtil.e(logTag, "get client req, tell him login OK");
            Bundle retBun = LcsHelper.buildBundle(100, 0, null, null);
            // 100 is the same success code that createAccountBundle writes and
            // AccountProxy.parseLoginBundle checks for.
            retBun.putInt("KEY_LOGIN_RESULT", 100);
            LcsRuntime.getInstance().getComponent(AccountCenter.class).getInfo().saveToBundle(retBun);
            LcsRuntime.getInstance().sendRequest(request, retBun);
        } else {
            LogUtil.e(logTag, "no client req");
        }
    }

    void replyLoginFail(int errno, String errtext) {
        if (request != null) {
            LogUtil.e(logTag, "get client req, tell him login FAIL");
            Bundle bundle = LcsHelper.buildBundle(200, errno, errtext, null);
            bundle.putInt("KEY_LOGIN_RESULT", 200);
            // Account info is written even on failure, which unlike createAccountBundle puts it in
            // a 200 result.
            LcsRuntime.getInstance().getComponent(AccountCenter.class).getInfo().saveToBundle(bundle);
            LcsRuntime.getInstance().sendRequest(request, bundle);
        } else {
            LogUtil.e(logTag, "no client req");
        }
    }

    @Override
    public void onSucceed(byte[] bizData) {
        // Order on success: start IM login, push the new state to clients, answer the requester,
        // then maybe broadcast the kick.
        LcsRuntime.getInstance().getComponent(IMCenter.class).login();
        LogUtil.i(logTag, "good, login succeed!");
        LcsRuntime.getInstance().getComponent(AccountCenter.class).pushAccount2Client(null);
        replyLoginOk();

        //登录成功后发送踢人广播
        if (!AppConfig.isDevAppId()
                && !AppConfig.isTrialAppId()
                && !AppConfig.isSpecialClient()) {
            LcsRuntime.getInstance().getComponent(KickoutCenter.class).sendKickBroadcast();
        }
        // Saved only on success; tryToRestore reads it back to log how long ago the last good
        // login was.
        StorageCenter.put("last_login_ok_time", System.currentTimeMillis());
    }

    @Override
    public void onFail(int errno, String errtext) {
        LogUtil.e(logTag, "login fail " + errno + ", " + errtext);
        // Failures also push state, so clients learn the account is not logged in even when no
        // request is waiting.
        LcsRuntime.getInstance().getComponent(AccountCenter.class).pushAccount2Client(null);
        replyLoginFail(errno, errtext);
    }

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
    }
}
