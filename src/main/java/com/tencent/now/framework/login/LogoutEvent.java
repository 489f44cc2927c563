/*
 * A plain holder: the constructor stores the reason code and message without checking either.
 */
package com.tencent.now.framework.login;

/**
 * 登出事件
 */
public class LogoutEvent {

    //登出原因码，主动登出为0，被踢为65535
    public int code;

    //登出提示信息
    public String message;

    public LogoutEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
