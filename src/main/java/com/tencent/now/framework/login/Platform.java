/*
 * QQ is the only constant, so the value sent is always 0.
 */
package com.tencent.now.framework.login;

/**
 * 授权登录平台，ordinal即发往LCS的KEY_LOGIN_PLATFORM（0为手Q）
 */
public enum Platform {
    /**
     * A constant added before QQ would change the ordinal sent.
     */
    QQ,
}
