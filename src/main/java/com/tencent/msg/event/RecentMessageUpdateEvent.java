package com.tencent.msg.event;

import com.tencent.msg.data.ChatMessage;

/**
 * A message of a conversation arrived, was sent, or changed its send status; it is now that
 * conversation's last message.
 */
public class RecentMessageUpdateEvent {
  public ChatMessage message;

  public RecentMessageUpdateEvent(ChatMessage message) {
    this.message = message;
  }
}
