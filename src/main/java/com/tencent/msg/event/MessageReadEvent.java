package com.tencent.msg.event;

/**
 * The conversation with uid was marked read.
 */
public class MessageReadEvent {
  public long uid;

  public MessageReadEvent(long uid) {
    this.uid = uid;
  }
}
