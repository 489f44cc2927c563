/*
 * Drives login and logout through LcsTask commands and keeps login state in step with the account
 * service. loginAuto and loginAuth both mark the state BUSY, start the auth timer and send command
 * 1 with a mode bundle. On a success result they hand the account biz data to the receiver,
 * recreate account runtimes, post a LoginEvent and call the callback. On failure they record the
 * code and message, set a failure state and post a failed LoginEvent. logout sends command 2 and
 * tears down account runtimes on reply, while onAccountChanged follows uid changes reported
 * through the account listener.
 */
package com.tencent.now.framework.login;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.ipc.LcsHelper;
import com.tencent.lcs.ipc.OnLcsError;
import com.tencent.lcs.ipc.OnLcsRecv;
import com.tencent.lcs.module.account.AccountProxy;
import com.tencent.lcs.module.account.OnAccountListener;
import com.tencent.now.app.AppRuntime;

/**
 * 登录管理器
 */
public class LoginManager implements OnAccountListener {

    /**
     * BUSY lasts from the start of a login until an error or a 100 or 200 result replaces it;
     * NO_LAST_LOGIN comes only from auto login on error code 1015.
     */
    public enum LoginState {
        BUSY,
        FAIL,
        SUCCEED,
        NO_LAST_LOGIN, ;
    }

    //登录日志tag
    final String logTag = "af_login_log";
    //当前登录状态
    private LoginState loginState = LoginState.FAIL;
    //上次最近登录的用户ID
    long currentUid = 0;

    //登录结果回调
    private OnLoginResult loginResultCallback;

    //登录错误信息
    private String errorMessage;
    /**
     * Last failure code from either login path; a success does not clear it.
     */
    private int errorCode;

    //升级地址
    private String upgradeUrl;

    //授权开始的时间
    long authStartTime = 0;
    //授权共花费的时间
    long authDurationMs = 0;

    //IOC回调
    OnLoginBizDataRecv bizDataReceiver;

    public LoginManager() {

    }

    /**
     * 页面创建时调用：没有登录在进行时，按LCS中的账号同步登录状态
     */
    public void init() {
        // A login in progress is left BUSY, so a page created mid-login does not overwrite it with
        // the account service's current answer.
        if (loginState != LoginState.BUSY) {
            loginState = isLoggedIn() ? LoginState.SUCCEED : LoginState.FAIL;
        }
    }

    /**
     * 自动登录
     * 此模式不用填写登录账号
     * @param resultCallback    登录回调
     */
    public void loginAuto(final OnLoginResult resultCallback, LoginBizData loginBizData) {
        LogUtil.i(logTag, "login auto");

        // Kept in a field rather than captured, so cancelAutoLogin can detach it before the task
        // replies; a later loginAuto also replaces it.
        loginResultCallback = resultCallback;
        loginState = LoginState.BUSY;

        // Timing stops only on a success result; after a failure, authStartTime keeps its value
        // until the next login restarts it.
        setAuthTiming(true);

        Bundle param = new Bundle();
        param.putInt("KEY_LOGIN_MODE", 1);
        // Both biz payloads are optional, and each one is added only when non-null.
        if (null != loginBizData) {
            if (null != loginBizData.bizData) {
                param.putByteArray("KEY_LOGIN_BIZDATA", loginBizData.bizData);
            }
            if (null != loginBizData.bizDataV2) {
                param.putByteArray("KEY_LOGIN_BIZDATA_V2", loginBizData.bizDataV2);
            }
        }

        // The auto-login task times out after 10000 ms, against 1800000 ms (30 minutes) for
        // loginAuth.
        new LcsTask()
                .setCmd(1)
                .setErrorListener(new OnLcsError() {
                    @Override
                    public void onError(int lcsCode, String msg) {
                        errorMessage = msg;
                        errorCode = lcsCode;
                        loginState = LoginState.FAIL;

                        LogUtil.e(logTag, "auto login fail: " + msg);


                        // A nonzero uid in the runtime account info means a login already took
                        // effect, so only a log line is written; no event is posted, no callback
                        // runs, and the callback stays attached.
                        if (AppRuntime.getAccountInfo().getUid() != 0) {
                            LogUtil.i(logTag, "already login ok, do nothing");
                        } else {
                            EventCenter.post(new LoginEvent(false, lcsCode, msg, null));

                        if (null != loginResultCallback) {
                            loginResultCallback.onFail(lcsCode, msg);
                        }
                        cancelAutoLogin();
                        }
                    }
                })
                .setRecvListener(new OnLcsRecv() {
                    @Override
                    public void onRecv(Bundle bundle) {
                        // Only results 100 and 200 are handled; any other result changes no state
                        // and leaves it BUSY, but the callback is still detached below.
                        switch (LcsHelper.getBizResult(bundle)) {
                            case 100: //登录成功
                            {
                                //更新登录状态
                                loginState = LoginState.SUCCEED;
                                setAuthTiming(false);

                                //设置账号数据
                                if (null != bizDataReceiver) {
                                    LogUtil.d(logTag, "parse account info[login auto, succeed]");
                                    // Biz data reaches the receiver before account runtimes are
                                    // recreated and before the success event and callback.
                                    bizDataReceiver.onBizDataRecv(bundle.getByteArray("KEY_ACCOUNT_BIZDATA"));
                                }

                                //重新创建和当前账号相关的runtime
                                AppRuntime.createAccountRuntimes();

                                //成功处理，发送成功event
                                EventCenter.post(new LoginEvent(true, 0, null, bundle.getByteArray("KEY_ACCOUNT_BIZDATA")));
                                if (null != loginResultCallback) {
                                    loginResultCallback.onSuccess();
                                }
                                LogUtil.d(logTag, "auto login succeed");
                            }
                            break;

                            case 200:  //登录失败
                            {
                                errorMessage = LcsHelper.getBizErrMsg(bundle);
                                errorCode = LcsHelper.getBizErrCode(bundle);
                                // Error code 1015 maps to NO_LAST_LOGIN and every other code maps
                                // to FAIL.
                                loginState = errorCode == 1015 ? LoginState.NO_LAST_LOGIN : LoginState.FAIL;

                                //设置账号数据
                                if (null != bizDataReceiver) {
                                    LogUtil.d(logTag, "parse account info[login auto, fail]");
                                    // A failure still passes the reply's biz data to the receiver
                                    // and to the posted event.
                                    bizDataReceiver.onBizDataRecv(bundle.getByteArray("KEY_ACCOUNT_BIZDATA"));
                                }
                                EventCenter.post(new LoginEvent(false, errorCode, errorMessage, bundle.getByteArray("KEY_ACCOUNT_BIZDATA")));

                                //错误处理，发送错误event
                                if (null != loginResultCallback) {
                                    loginResultCallback.onFail(errorCode, errorMessage);
                                }

                                LogUtil.e(logTag, "自动登录失败! " + LcsHelper.getBizErrMsg(bundle));
                            }
                            break;
                        }

                        // Runs for every reply, so the stored callback is dropped once the task
                        // has answered.
                        cancelAutoLogin();
                    }
                })
                .setTimeout(10000)
                .send(param);
    }

    /**
     * 授权登录
     * @param platform          指定平台授权登录
     * @param data              授权数据（可选，传空则由底层发起指定平台的授权流程）
     * @param resultCallback    登录回调
     */
    public void loginAuth(Platform platform, Intent data, final OnLoginResult resultCallback) {
        LogUtil.i(logTag, "login auth");

        // loginAuth never stores its callback, so cancelAutoLogin has no effect on it.
        loginState = LoginState.BUSY;

        setAuthTiming(true);

        //配置授权参数
        Bundle param = new Bundle();
        // Without ticket data, mode 2 is sent with the platform's ordinal, so platform must be
        // non-null. With data, mode 4 is sent and the platform comes from the intent's "platform"
        // extra, so the platform argument is ignored.
        if (null == data) { //此时需要指定平台，朝底层发起相关的授权流程
            param.putInt("KEY_LOGIN_MODE", 2);
            param.putInt("KEY_LOGIN_PLATFORM", platform.ordinal());
        } else { //已有授权数据，朝底层发起授权流程
            int platformInt = 0;
            try {
                // Any exception while reading the extra leaves platform 0, the same as a missing
                // extra.
                platformInt = data.getIntExtra("platform", 0);
            } catch (Exception e) {
            }
            param.putInt("KEY_LOGIN_PLATFORM", platformInt);
            param.putInt("KEY_LOGIN_MODE", 4);
            param.putParcelable("KEY_LOGIN_TICKET_DATA", data);
        }

        //发起授权请求
        new LcsTask()
                .setCmd(1)
                .setErrorListener(new OnLcsError() {
                    @Override
                    public void onError(int lcsCode, String msg) {
                        errorCode = lcsCode;
                        errorMessage = msg;
                        loginState = LoginState.FAIL;

                        EventCenter.post(new LoginEvent(false, errorCode, errorMessage, null));
                        // resultCallback is called without a null check here and in both result
                        // branches, so callers must pass one.
                        resultCallback.onFail(lcsCode, msg);
                        LogUtil.e(logTag, "授权登录失败 " + msg);
                    }
                })
                .setRecvListener(new OnLcsRecv() {
                    @Override
                    public void onRecv(Bundle bundle) {
                        switch (LcsHelper.getBizResult(bundle)) {
                            case 100: //登录成功
                            {
                                //更新登录状态
                                loginState = LoginState.SUCCEED;
                                setAuthTiming(false);

                                //设置账号数据
                                if (null != bizDataReceiver) {
                                    LogUtil.d(logTag, "parse account info[login auth, succeed]");
                                    bizDataReceiver.onBizDataRecv(bundle.getByteArray("KEY_ACCOUNT_BIZDATA"));
                                }

                                //重新创建和当前账号相关的runtime
                                AppRuntime.createAccountRuntimes();

                                //成功处理，发送成功event
                                EventCenter.post(new LoginEvent(true, 0, null, bundle.getByteArray("KEY_ACCOUNT_BIZDATA")));
                                resultCallback.onSuccess();
                                LogUtil.d(logTag, "授权登录成功");

                            }
                            break;

                            case 200:  //登录失败
                            {
                                errorMessage = LcsHelper.getBizErrMsg(bundle);
                                errorCode = LcsHelper.getBizErrCode(bundle);

                                //设置账号数据
                                if (null != bizDataReceiver) {
                                    LogUtil.d(logTag, "parse account info[login auth, fail]");
                                    bizDataReceiver.onBizDataRecv(bundle.getByteArray("KEY_ACCOUNT_BIZDATA"));
                                }

                                // Unlike auto login, every failure code maps to FAIL here.
                                loginState = LoginState.FAIL;
                                EventCenter.post(new LoginEvent(false, errorCode, errorMessage, bundle.getByteArray("KEY_ACCOUNT_BIZDATA")));
                                resultCallback.onFail(errorCode, errorMessage);
                                LogUtil.e(logTag, "授权登录失败! " + errorMessage);
                            }
                            break;
                        }
                    }
                })
                .setTimeout(1800000)
                .send(param);
    }

    /**
     * 取消正在进行的自动登录
     */
    public void cancelAutoLogin() {
        LogUtil.e(logTag, "cancel auto login");
        loginResultCallback = null;
    }

    /**
     * 登出
     * @param callback 回调
     */
    public void logout(final OnLogoutResult callback) {
        // The reply handler sets FAIL, destroys account runtimes, runs the callback and only then
        // posts LogoutEvent with code 0.
        Bundle param = new Bundle();
        new LcsTask()
                .setCmd(2)
                .setRecvListener(new OnLcsRecv() {
                    @Override
                    public void onRecv(Bundle _in) {
                        //设置状态
                        loginState = LoginState.FAIL;

                        //销毁所有和当前账号相关的rumtime
                        AppRuntime.destroy();

                        //返回onLogout
                        callback.onLogout();

                        //发送登出event
                        EventCenter.post(new LogoutEvent(0, null));
                    }
                })
                .send(param);
    }

    /**
     * 有新登录了.get lcs中账户信息,设置runtime中账户信息
     */
    @Override
    public void onAccountChanged() {
        // A logged-out account resets currentUid to 0, a new uid triggers the receiver and a
        // success event, and the same uid changes nothing. Example: currentUid 0 and service uid
        // 42 gives one event and currentUid 42, and a second call with uid 42 only logs.
        final AccountProxy accountProxy = AppRuntime.getLcsClient().getAccountProxy();
        if (false == accountProxy.isLoggedIn()) {
            if (currentUid != 0) {
                currentUid = 0;
            }
        } else if (currentUid != accountProxy.getUid()) {
            //设置账号数据，如果上一个账号和这个UID不同，通知请求账号资料的runtime去请求

            if (null != bizDataReceiver) {
                LogUtil.d(logTag, "parse account info[update account]");
                bizDataReceiver.onBizDataRecv(accountProxy.bizData);
                // The event is posted only when a receiver is set, but currentUid is updated
                // either way, so a change seen without a receiver is never reported later.
                EventCenter.post(new LoginEvent(true, 0, null, accountProxy.bizData));
            }
            currentUid = accountProxy.getUid();
        }
        LogUtil.i(logTag, "update user info succeed! now uid: " + currentUid);
    }

    /**
     * 是否已经登录
     * @return true
     */
    public boolean isLoggedIn() {
        AccountProxy accountProxy = AppRuntime.getLcsClient().getAccountProxy();
        return accountProxy.isLoggedIn();
    }

    /**
     * Duration is the wall-clock gap between start and stop: start at 1000 and stop at 1450 gives
     * 450 ms. A stop without a start, or a second stop, leaves authDurationMs unchanged because
     * authStartTime is 0.
     */
    void setAuthTiming(boolean isStart) {
        if (isStart) {
            authStartTime = System.currentTimeMillis();
        } else {
            if (authStartTime != 0) {
                authDurationMs = System.currentTimeMillis() - authStartTime;
                authStartTime = 0;
            }
        }
    }

    /**
     * 设置帐号数据接收器
     */
    public void setBizDataReceiver(OnLoginBizDataRecv receiver) {
        bizDataReceiver = receiver;
    }

    /**
     * 设置更新地址
     * @param url 地址
     */
    public void setUpgradeUrl(String url) {
        LogUtil.i(logTag, "upgrade url " + url);
        upgradeUrl = url;
    }

    /**
     * 获取更新地址
     * @return url
     */
    public String getUpgradeUrl() {
        return upgradeUrl;
    }

}
