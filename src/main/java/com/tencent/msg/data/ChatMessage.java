package com.tencent.msg.data;

/**
 * One message of a one-to-one chat as the chat list and the recent list show it. uid is the peer
 * of the conversation, whichever side sent the message.
 */
public abstract class ChatMessage {
  /**
   * Set by ChatAdapter on every bind: whether this row shows a time header.
   */
  public boolean pending;

  private long uid;
  private long time;
  private long msgId;
  private boolean self;
  private int sendStatus;

  /**
   * Seconds since the epoch.
   */
  public long getTime() {
    return time;
  }

  public void setTime(long time) {
    this.time = time;
  }

  public long getUid() {
    return uid;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public long getPeerUid() {
    return uid;
  }

  public long getId() {
    return msgId;
  }

  public void setMsgId(long msgId) {
    this.msgId = msgId;
  }

  /**
   * Whether the current account sent this message.
   */
  public boolean isSelf() {
    return self;
  }

  public void setSelf(boolean self) {
    this.self = self;
  }

  /**
   * 0 sent, 1 failed, 2 sending.
   */
  public int getSendStatus() {
    return sendStatus;
  }

  public void setSendStatus(int sendStatus) {
    this.sendStatus = sendStatus;
  }

  /**
   * The one-line text of the message, as the recent list and the text bubble show it.
   */
  public abstract String getPreviewText();
}
