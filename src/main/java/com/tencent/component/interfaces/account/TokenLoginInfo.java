package com.tencent.component.interfaces.account;

/**
 * Token login data of an account (the tof key and its app id, sent as cookies). Nothing in the
 * account layer fills it yet.
 */
public class TokenLoginInfo {
    public String key;
    public String appId;
}
