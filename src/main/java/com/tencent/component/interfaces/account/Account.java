package com.tencent.component.interfaces.account;

import com.tencent.component.interfaces.channel.Channel;

/**
 * 帐号：登录状态机、通道和帐号信息的入口。
 */
public interface Account {

    /**
     * 登录平台。The ordinal is what gets stored as the last login platform, so the order is fixed.
     */
    enum LoginType {
        QQ, WX, QZone, CUSTOM, GUEST
    }

    enum LoginState {
        OK, BUSY, FAIL
    }

    interface OnLogin {
        /**
         * bizData is the rsp_biz of the merged login reply.
         */
        void onSucceed(byte[] bizData);

        void onFail(int errorCode, String errorMsg);
    }

    interface OnLogout {
        void onLogout();
    }

    interface OnKickoff {
        void onKickoff(int code, String msg);
    }

    void loginWithPassword(LoginType type, String account, String pswd, OnLogin callback);

    void loginQuick(LoginType type, OnLogin callback);

    /**
     * Logs in again with the platform of the last login.
     */
    void loginAuto(OnLogin loginCallback, byte[] ticketKey, byte[] businessInfo);

    void loginWithTicket(LoginType type, Object ticket, OnLogin callback);

    void logout(OnLogout callback, boolean sendToServer);

    LoginState getLoginState();

    Channel getChannel();

    AccountInfo getAccountInfo();

    void addKickoffListener(OnKickoff listener);

    void onIdle();
}
