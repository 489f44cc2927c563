package com.tencent.component.interfaces.account;

import android.os.Bundle;

/**
 * 登录后的帐号信息和票据。
 */
public interface AccountInfo {

    int getLoginType();

    long getOriginalQq();

    long getTinyId();

    long getUid();

    byte[] getSt();

    byte[] getA2();

    byte[] getSkey();

    String getOpenId();

    String getAccessToken();

    /**
     * Writes the account under the KEY_ACCOUNT_* keys that AccountProxy reads back.
     */
    void saveToBundle(Bundle data);

    long getLoginTimestamp();

    TokenLoginInfo getTokenLoginInfo();
}
