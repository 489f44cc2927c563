/*
 * Drives sign-in as a small state machine over LoginState. Each public login entry point sets the
 * autoLogin flag, picks a platform strategy through prepareLogin and passes itself in as the
 * callback. When the platform reports success, the flow runs a merged business login over an inner
 * channel, then a wns auth and a wns login. Only after these does it set the state to OK, start
 * the heartbeat and hand back the business data. The shared CoreInfo is filled at each step, and
 * the last login type is cached in StorageCenter for auto login. Kickoff and logout reset the
 * state and tell the server according to loginMode.
 */
package com.tencent.component.account;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.qq.taf.jce.HexUtil;
import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.channel.ChannelCenter;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.channel.InnerChannelTask;
import com.tencent.component.account.impl.channel.OnCsError;
import com.tencent.component.account.impl.channel.OnCsRecv;
import com.tencent.component.account.impl.channel.OnCsTimeout;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.kickoff.OnInnerKickoff;
import com.tencent.component.account.impl.login.LoginFactory;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.login.platform.PlatformLogin;
import com.tencent.component.account.impl.protocol.LoginMergedProto;
import com.tencent.component.account.impl.protocol.LoginProto;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.interfaces.account.Account;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.component.utils.HexUtils;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <pre>
 *
 * 1.调用入口
 * 2.状态机接口
 * 3.数据保存
 *
 *</pre>
 */

public class AccountImpl implements  OnInnerKickoff, OnPlatformLogin , Account {

    final String logTag = "account_log";
    final String exchangeInfoKey = "ilive.uid.account32.auth.ExchangeUidInfo";

    Context context;

    /**
     * 登录状态
     */
    LoginState loginState;

    /**
     * 帐号信息
     */
    CoreInfo coreInfo = new CoreInfo();

    /**
     * 当前的平台的登录策略
     */
    PlatformLogin platformLogin;

    /**
     * 登录回调
     */
    OnLogin loginCallback;

    /**
     * kickoff回调
     */
    ConcurrentLinkedQueue<OnKickoff> kickoffListeners = new ConcurrentLinkedQueue<>();

    /**
     * 当前是否是自动登录
     */
    boolean autoLogin = true;

    /**
     * 自动登录关联的业务层需要的数据
     */
    byte[] ticketKey;
    /**
     * businessInfo is copied into the merged login request as req_biz when it is not null.
     */
    byte[] businessInfo;

    /**
     * 通道中心
     */
    ChannelCenter channelCenter;

    /**
     * The object starts in FAIL, so a kickoff that arrives before any login is ignored.
     * AccountRuntime must be initialised before its CsMgr service is fetched, and CsMgr receives
     * this object and the shared coreInfo.
     */
    public AccountImpl(Context context, boolean isTestEvn) {
        LogUtil.e(logTag, "create account object, test env? " + isTestEvn);

        this.context = context;
        loginState = LoginState.FAIL;
        AccountRuntime.init(context);

        AccountRuntime.getService(CsMgr.class).init(this, coreInfo, isTestEvn);

        channelCenter  = new ChannelCenter(this);
    }

    /**
     * Every explicit login clears autoLogin, so the merged request later carries login_mode 2
     * instead of 1. prepareLogin has to run first because it creates platformLogin.
     */
    @Override
    public void loginWithPassword(LoginType type, String account, String pswd, OnLogin callback) {
        autoLogin = false;
        prepareLogin(type, callback);
        platformLogin.loginPswd(account, pswd,this);
    }

    @Override
    public void loginQuick(LoginType type, OnLogin callback) {
        autoLogin = false;
        prepareLogin(type, callback);
        platformLogin.loginQuick(this);
    }

    /**
     * Replays the platform cached by the last prepareLogin. With nothing cached (-1, also written
     * by a server logout), it fails at once with type 1015. The callback is stored before that
     * because onLoginFail reads it from the field.
     */
    @Override
    public void loginAuto(OnLogin loginCallback, byte[] ticketKey, byte[] businessInfo) {
        autoLogin = true;
        this.ticketKey = ticketKey;
        this.businessInfo = businessInfo;

        final LoginType pastType = getLastLoginType();
        if (pastType == null) {
            this.loginCallback = loginCallback;
            onLoginFail(1015, 0, "Invalid Login");
            return;
        }

        prepareLogin(pastType, loginCallback);
        platformLogin.loginAuto(this);
    }

    @Override
    public void loginWithTicket(LoginType type, Object ticket, OnLogin callback) {
        autoLogin = false;
        prepareLogin(type, callback);
        platformLogin.loginWithTicket(ticket,this);
    }

    /**
     * The state becomes FAIL at once, before wns confirms the logout. With sendToServer, the
     * cached platform is forgotten, so the next loginAuto fails with 1015. A logout request is
     * then sent whose protocol follows loginMode: biz type 12544 for mode 1, 30840 for mode 2, and
     * nothing for any other mode.
     */
    @Override
    public void logout(final OnLogout callback, boolean sendToServer) {
        this.loginState = LoginState.FAIL;

        if (sendToServer) {
            //cache第三方登录的状态
            StorageCenter.putInt(
                    "KEY_LOGIN_PLATFORM",
                    -1
            );

            if (platformLogin == null) {
                return;
            }

            // 退出厂商
            platformLogin.logout();

            // Mode 2 is the value a successful merged login records in coreInfo.
            if (coreInfo.loginMode == 1) {
                LoginProto.LogoutReq logoutReq = new LoginProto.LogoutReq();
                // 通知业务服务器
                new InnerChannelTask()
                        .setBizType(12544)
                        .setPriority(2)
                        .send(logoutReq);

            } else if (coreInfo.loginMode == 2) {
                LoginMergedProto.LogoutReq logoutReq = new LoginMergedProto.LogoutReq();
                new InnerChannelTask()
                        .setBizType(30840)
                        .setPriority(2)
                        .send(logoutReq);
            }
        }

        // The heartbeat stops and the wns session logs out whether or not the server was told.
        AccountRuntime.getService(CsMgr.class).stopHearbeat();
        AccountRuntime.getService(CsMgr.class).logout(new RemoteCallback.LogoutCallback() {
            @Override
            public void a(RemoteData.LogoutArgs args, RemoteData.LogoutResult result) {
                LogUtil.e(logTag, "logout wns ok");
                // coreInfo is cleared only inside this callback, so account info stays readable
                // until wns confirms the logout.
                loginState = LoginState.FAIL;
                AccountImpl.this.coreInfo.clear();

                if (callback != null) {
                    callback.onLogout();
                }
            }
        });
    }

    @Override
    public LoginState getLoginState() {
        return loginState;
    }

    @Override
    public Channel getChannel() {
        return channelCenter;
    }

    @Override
    public AccountInfo getAccountInfo() {
        return coreInfo;
    }

    /**
     * The concurrent queue lets listeners be added from any thread, even while onKickoff is
     * iterating over it.
     */
    @Override
    public void addKickoffListener(OnKickoff listener) {
        kickoffListeners.add(listener);
    }

    @Override
    public void onIdle() {

    }

    //---------------------------------- ================== Inner Interfaces ==================----------------------------------------

    /**
     * @return last login type which should be saved when login succeed before
     */
    LoginType getLastLoginType() {
        final int pastType = StorageCenter.getInt(
                "KEY_LOGIN_PLATFORM",
                -1
        );

        LogUtil.e(logTag, "last login type " + pastType);

        return pastType == -1 ? null : LoginType.values()[pastType];
    }

    /**
     * Must run before any platformLogin call. It replaces the strategy, binds it to the shared
     * coreInfo and enters BUSY. It also caches the type ordinal before the platform login
     * finishes, so a later loginAuto replays this platform even if this attempt never succeeds.
     */
    void prepareLogin(LoginType type, OnLogin loginCallback) {
        this.loginCallback = loginCallback;

        platformLogin = LoginFactory.createLogin(type);
        platformLogin.setCoreInfo(coreInfo);

        this.loginState = LoginState.BUSY;

        //cache第三方登录的状态
        StorageCenter.putInt("KEY_LOGIN_PLATFORM", type.ordinal());

        AccountRuntime.getService(LoginQualityMonitor.class).resetTime();
    }

    @Override
    public void onLoginSuccess() {
        LogUtil.i(logTag, "platform login succeed!");
        AccountRuntime.getService(LoginQualityMonitor.class).resetTime();
        AccountRuntime.getService(LoginQualityMonitor.class).commitTime("time0");

        // Measures the whole merged-plus-wns chain for the cost log in the innermost success
        // branch.
        final long startTime = System.currentTimeMillis();
        loginMerged(new MergedLoginCallback() {
            @Override
            public void onSuccess() {
                AccountRuntime.getService(LoginQualityMonitor.class).commitTime("time3");
                loginWns(new LoginFlowCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(logTag, "login total cost " + (System.currentTimeMillis() - startTime));
                        // 登录成功
                        onLoginSucceed();
                    }

                    @Override
                    public void onFail() {
                        // wns登录失败
                        failLogin(true, 400002, 2025, -1, "网络异常(50008)");
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // 登录失败
                failLogin(true, 300002, 2026,
                        errorCode, errorMsg);
            }
        });
    }

    /**
     * 平台登录后都需要业务登录
     */
    void loginMerged(final MergedLoginCallback callback) {
        LogUtil.d(logTag, "using merged login way");

        LoginMergedProto.LoginReq loginReq = new LoginMergedProto.LoginReq();
        LoginMergedProto.LoginTicketInfo loginTicketInfo = new LoginMergedProto.LoginTicketInfo();
        LoginMergedProto.LoginBusinessInfo loginBusinessInfo = new LoginMergedProto.LoginBusinessInfo();

        loginTicketInfo.client_version.set(AppConfig.getVersionCode());
        loginTicketInfo.login_type.set(coreInfo.loginType);
        loginTicketInfo.client_type.set(AppConfig.getClientType());
        LoginMergedProto.TicketInfo ticketInfo = new LoginMergedProto.TicketInfo();
        // Credentials depend on coreInfo.loginType. Type 0 sends the numeric account id and
        // hex-encoded a2, st and stKey, with auth_appid taken from extraFlags unless that is 0,
        // when getMidasAppId is used instead. Types 1, 2 and 4 send openId, with accessToken in
        // both access_token and auth_key, and only type 1 adds an app id. Any other type sends
        // ticket info with no credentials.
        switch (coreInfo.loginType) {
            case 0:
                loginTicketInfo.account_id.set(String.valueOf(coreInfo.originalQq));
                loginTicketInfo.auth_appid.set(
                        String.valueOf(coreInfo.extraFlags == 0 ? AppConfig.getMidasAppId() : coreInfo.extraFlags));
                ticketInfo.auth_key.set(HexUtils.bytesToHex(coreInfo.a2));
                ticketInfo.st.set(HexUtils.bytesToHex(coreInfo.st));
                ticketInfo.stkey.set(HexUtils.bytesToHex(coreInfo.stKey));
                break;
            case 1:
                loginTicketInfo.account_id.set(coreInfo.openId);
                loginTicketInfo.auth_appid.set(String.valueOf(AppConfig.getWxAppId()));
                ticketInfo.access_token.set(coreInfo.accessToken);
                ticketInfo.auth_key.set(coreInfo.accessToken);
                break;
            case 2:
                loginTicketInfo.account_id.set(coreInfo.openId);
                ticketInfo.access_token.set(coreInfo.accessToken);
                ticketInfo.auth_key.set(coreInfo.accessToken);
                break;
            case 4:
                loginTicketInfo.account_id.set(coreInfo.openId);
                ticketInfo.access_token.set(coreInfo.accessToken);
                ticketInfo.auth_key.set(coreInfo.accessToken);
                break;

            default: {

            }
                break;
        }

        loginTicketInfo.ticket_info.set(ticketInfo);
        loginReq.login_ticket_info.set(loginTicketInfo);

        //登录环境信息
        loginBusinessInfo.machine_code.set(DeviceUtils.getDeviceId());
        // 1 marks an automatic login; 2 marks one started through password, quick or ticket login.
        loginBusinessInfo.login_mode.set(autoLogin ? 1 : 2);
        final String channelId = DeviceUtils.getChannel();
        loginBusinessInfo.channel_id.set(channelId == null ? "" : channelId);
        // Reading the IMEI may throw, for example without the needed permission; the empty default
        // keeps adid set either way.
        String imei = "";
        try {
            imei = DeviceUtils.getImei();
        } catch (Exception e) {
            LogUtil.i(logTag, "permission failed");
        }
        loginBusinessInfo.adid.set(imei);
        if (businessInfo != null) {
            loginBusinessInfo.req_biz.set(ByteStringMicro.copyFrom(businessInfo));
        }

        loginReq.login_business_info.set(loginBusinessInfo);


        new InnerChannelTask()
                .setBizType(30840)
                .setPriority(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LoginMergedProto.LoginRsp loginRsp = new LoginMergedProto.LoginRsp();

                        // A zero result succeeds, any other result fails with the server's code
                        // and message, and any exception thrown inside this block, parsing
                        // included, fails with 2024.
                        try {
                            loginRsp.mergeFrom(data);
                            // bizData is stored before the result is checked; onLoginSucceed later
                            // hands it to the caller.
                            coreInfo.bizData = loginRsp.bizinfo.rsp_biz.get().toByteArray();
                            if (loginRsp.result.get() == 0) {
                                if (coreInfo.originalQq == 386344578L) {
                                    Toast.makeText(context, "NEW login", Toast.LENGTH_LONG).show();
                                }
                                LogUtil.v(logTag, "login succeed");

                                LoginMergedProto.AccountBaseInfo baseInfo = loginRsp.account_base_info.get();
                                coreInfo.uid = baseInfo.uid.get();
                                coreInfo.tinyId = baseInfo.tinyid.get();
                                // 合并登录，logout 时据此通知服务器
                                coreInfo.loginMode = 2;

                                // The server's tickets replace the ones that were sent, with the
                                // hex strings converted back to bytes; the wns auth step then uses
                                // this a2.
                                LoginMergedProto.TicketInfo cookie = loginRsp.tickets.get();
                                coreInfo.a2 = HexUtils.hexToBytes(cookie.auth_key.get());
                                coreInfo.accessToken = cookie.access_token.get();
                                coreInfo.st = HexUtils.hexToBytes(cookie.st.get());
                                coreInfo.stKey = HexUtils.hexToBytes(cookie.stkey.get());

                                callback.onSuccess();

                            } else {
                                callback.onFail(loginRsp.result.get(), loginRsp.errMsg.get());
                            }
                        } catch (Exception e) {
                            callback.onFail(2024, e.getMessage());
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onFail(2023, "网络异常(40100)");
                    }
                })
                .setRetryTimes(2)
                .send(loginReq);
    }

    /**
     * 登录失败
     *
     * @param code 错误码
     * @param msg  错误码描述
     */
    @Override
    public void onLoginFail(int type, int code, String msg) {
        this.loginState = LoginState.FAIL;

        LogUtil.e(logTag, "login fail " + type +  "/" + code + " :" + msg);

        this.loginCallback.onFail(type, msg);
    }

    /**
     * 登录成功
     */
    void onLoginSucceed() {
        AccountRuntime.getService(LoginQualityMonitor.class).complete();
        coreInfo.loginTimestamp = SystemClock.elapsedRealtime();

        loginState = LoginState.OK;

        AccountRuntime.getService(CsMgr.class).startHearbeat();

        LogUtil.e(logTag, "[config] finalSucceed uid " + coreInfo.uid);

        this.loginCallback.onSucceed(coreInfo.bizData);
    }

    /**
     * 被T
     *
     * @param code
     */
    @Override
    public void onKickoff(int code, String msg) {
        LogUtil.e(logTag, "recv kickoff!!! code:" + code + ", msg: " + msg);

        if (loginState == LoginState.FAIL) {
            LogUtil.e(logTag, "invalid kickoff");
            return;
        }

        Iterator<OnKickoff> iter = kickoffListeners.iterator();
        while (iter.hasNext()) {
            iter.next().onKickoff(code, msg);
        }

        logout(
            new OnLogout() {
                @Override
                public void onLogout() {
                    LogUtil.i(logTag, "logout ok");
                }
            },
            true);
    }

    /**
     * 登录到wns
     */
    void loginWns(final LoginFlowCallback callback) {
        AccountRuntime.getService(LoginQualityMonitor.class).resetTime();
        LogUtil.i(logTag, "auth/login wns begin...");

        if (coreInfo.loginType == 0 || coreInfo.loginType == 1
                || coreInfo.loginType == 2 || coreInfo.loginType == 4) {
            // tinyId comes from the merged login response, so loginMerged must have succeeded
            // first.
            final String uniId = String.valueOf(coreInfo.tinyId);
            LogUtil.v(logTag, "uniid: " + uniId);

            // 所有登录方式都使用同一种wns鉴权类型
            final int type = 7;

            LogUtil.v(logTag, "type: " + type);
            /**
             * wns auth
             */
            AccountRuntime.getService(CsMgr.class).loginAuth(
                    uniId,
                    HexUtil.a(coreInfo.a2),
                    type,
                    new RemoteCallback.OAuthLocalCallback() {
                        @Override
                        public void a(RemoteData.AuthArgs authArgs, RemoteData.OAuthResult authResult) {
                            LogUtil.v(logTag, "wns auth result: " + authResult.c());
                            if (authResult.c() == 0) {
                                /**
                                 * wns login
                                 */
                                AccountRuntime.getService(CsMgr.class).login(
                                        uniId,
                                        type,
                                        new RemoteCallback.LoginCallback() {
                                            @Override
                                            public void a(RemoteData.LoginArgs loginArgs, RemoteData.LoginResult loginResult) {
                                                AccountRuntime.getService(LoginQualityMonitor.class).commitTime("time4");
                                                LogUtil.v(logTag, "wns login result " + loginResult);

                                                // As with the auth, only a zero result is a success.
                                                if (callback != null) {
                                                    if (loginResult.c() == 0) {
                                                        callback.onSuccess();
                                                    } else {
                                                        callback.onFail();
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // wns auth fail
                                if (callback != null) {
                                    callback.onFail();
                                }
                            }
                        }
                    });
        } else {
            onLoginFail(1015,
                    -1, "网络异常(30009)");
        }
    }

    /**
     * Passes report and the codes to the quality monitor, then fails the login with error as the
     * type and subError as the code; reportCode goes only to the monitor. For a wns failure, the
     * monitor gets 400002, while the caller gets 2025 and the message, and -1 is only logged.
     */
    void failLogin(boolean report, int reportCode, int error, int subError, String errMsg) {
        AccountRuntime.getService(LoginQualityMonitor.class).handleFail(report, reportCode, error, subError);

        onLoginFail(error, subError, errMsg);
    }

    /**
     * Unlike LoginFlowCallback, whose onFail takes no arguments, this one carries the server's
     * result code and message on failure.
     */
    interface MergedLoginCallback {
        void onSuccess();

        void onFail(int errorCode, String errorMsg);
    }
    //---------------  ===== interfaces and classes ========= ----------------------

    interface LoginFlowCallback {
        void onSuccess();

        void onFail();
    }

}
