package com.tencent.now.framework.login;

/**
 * 随登录请求发往LCS的业务数据
 */
public class LoginBizData {

    //以KEY_LOGIN_BIZDATA发送
    public byte[] bizData;

    //以KEY_LOGIN_BIZDATA_V2发送
    public byte[] bizDataV2;
}
