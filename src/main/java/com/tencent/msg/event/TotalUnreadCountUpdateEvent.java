package com.tencent.msg.event;

import android.util.LongSparseArray;

/**
 * Unread counts by peer uid, and their sum, after a query of all conversations.
 */
public class TotalUnreadCountUpdateEvent {
  public LongSparseArray<Long> unreadCounts;
  public long totalUnreadCount;

  public TotalUnreadCountUpdateEvent(LongSparseArray<Long> unreadCounts, long totalUnreadCount) {
    this.unreadCounts = unreadCounts;
    this.totalUnreadCount = totalUnreadCount;
  }
}
