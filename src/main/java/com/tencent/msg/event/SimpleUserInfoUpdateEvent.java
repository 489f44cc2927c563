package com.tencent.msg.event;

import com.tencent.msg.data.SimpleUserInfo;

/**
 * A user's nick and avatar arrived.
 */
public class SimpleUserInfoUpdateEvent {
  public SimpleUserInfo info;

  public SimpleUserInfoUpdateEvent(SimpleUserInfo info) {
    this.info = info;
  }
}
