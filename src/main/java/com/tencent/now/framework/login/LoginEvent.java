package com.tencent.now.framework.login;

/**
 * 登录结果事件
 */
public class LoginEvent {

    //登录结果
    public boolean success;

    //登录失败时的错误码
    public int errorCode;

    //登录失败时的提示信息
    public String message;

    //登录返回的biz数据
    public byte[] bizData;

    /**
     * 
     * @param success 结果
     * @param message 错误信息
     */
    public LoginEvent(boolean success, int errorCode, String message, byte [] bizData) {
        // LoginManager passes errorCode 0 and a null message on success. Failures from a transport
        // error carry null bizData.
        this.success = success;
        this.errorCode = errorCode;
        this.bizData = bizData;
        this.message = message;
    }
}
