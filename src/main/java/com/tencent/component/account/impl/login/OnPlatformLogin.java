package com.tencent.component.account.impl.login;

/**
 * Result of a platform login (QQ, WeChat, ticket). Success means the platform tickets are in
 * CoreInfo.
 */
public interface OnPlatformLogin {
    void onLoginSuccess();

    /**
     * type is what the login caller gets as error code; code is the platform's own code.
     */
    void onLoginFail(int type, int code, String msg);
}
