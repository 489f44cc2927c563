package com.tencent.now.framework.login;

/**
 * 登出结果回调
 */
public interface OnLogoutResult {

    //登出完成，此时和账号相关的runtime已销毁
    void onLogout();
}
