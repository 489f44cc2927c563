package com.tencent.msg.data;

/**
 * One row of the recent message list.
 */
public class RecentContent {
  public long peerUid;
  /**
   * Time of the last message in seconds; 0 when there is none.
   */
  public int lastTime;
  public long unreadCount;
  /**
   * The peer's account type from the IM sig's official accounts: 0 a user, 2 and 3 official
   * accounts (3 customer service).
   */
  public int uidType;
}
