/*
 * Has a single callback that receives the raw bytes; nothing here parses them.
 */
package com.tencent.now.framework.login;

/**
 * 接收登录返回的业务数据（KEY_ACCOUNT_BIZDATA）
 */
public interface OnLoginBizDataRecv {

    void onBizDataRecv(byte[] bizData);
}
