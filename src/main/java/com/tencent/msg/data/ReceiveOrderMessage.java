package com.tencent.msg.data;

/**
 * Custom type 1: someone took the order. Shown as a text bubble with its text.
 */
public class ReceiveOrderMessage extends CustomMessage {
  public String text;

  @Override
  public String getPreviewText() {
    return text;
  }
}
