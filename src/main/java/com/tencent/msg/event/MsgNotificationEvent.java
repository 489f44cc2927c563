package com.tencent.msg.event;

/**
 * A chat message from friendId arrived; senderName is the nick, or the uid when it is unknown.
 */
public class MsgNotificationEvent {
  public String senderName;
  public long friendId;

  public MsgNotificationEvent(String senderName, long friendId) {
    this.senderName = senderName;
    this.friendId = friendId;
  }
}
