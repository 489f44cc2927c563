// Stand-in for the IM SDK's TIMMessage: a message of elements in a conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TIMMessage {

  private static final Random IDS = new Random();

  private final List<TIMElem> elements = new ArrayList<TIMElem>();
  private long timestamp = System.currentTimeMillis() / 1000L;
  private long uniqueId = IDS.nextLong();
  private boolean self = true;
  private TIMMessageStatus status = TIMMessageStatus.SendSucc;
  private TIMConversation conversation;

  public TIMMessage() {
  }

  /** A message as received or loaded. */
  TIMMessage(List<TIMElem> elements, long timestamp, long uniqueId, boolean self, TIMConversation conversation) {
    this.elements.addAll(elements);
    this.timestamp = timestamp;
    this.uniqueId = uniqueId;
    this.self = self;
    this.conversation = conversation;
  }

  /** Returns 0. */
  public int addElement(TIMElem elem) {
    // Any element is accepted here; the SDK itself can refuse some, such as a second file or voice
    // element, and then returns a non-zero code.
    elements.add(elem);
    return 0;
  }

  public int getElementCount() {
    return elements.size();
  }

  public TIMElem getElement(int index) {
    return elements.get(index);
  }

  /** Seconds since the epoch. */
  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long timestamp() {
    return timestamp;
  }

  public long getMsgUniqueId() {
    return uniqueId;
  }

  public boolean isSelf() {
    return self;
  }

  public TIMMessageStatus status() {
    return status;
  }

  public TIMConversation getConversation() {
    return conversation;
  }

  List<TIMElem> elements() {
    return elements;
  }

  void sending(TIMConversation conversation) {
    this.conversation = conversation;
    this.self = true;
    this.status = TIMMessageStatus.Sending;
  }

  void setStatus(TIMMessageStatus status) {
    this.status = status;
  }
}
