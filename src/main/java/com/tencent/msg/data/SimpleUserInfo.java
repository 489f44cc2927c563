package com.tencent.msg.data;

/**
 * Nick and avatar of a chat peer or of the current account.
 */
public class SimpleUserInfo {
  public long uid;
  public String nickName;
  public String avatarUrl;
}
