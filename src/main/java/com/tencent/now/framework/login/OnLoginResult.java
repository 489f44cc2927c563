package com.tencent.now.framework.login;

/**
 * 登录结果回调
 */
public interface OnLoginResult {

    //登录成功
    void onSuccess();

    //登录失败，code为LCS错误码或业务错误码
    void onFail(int code, String msg);
}
