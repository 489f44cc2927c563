package com.tencent.msg.data;

/**
 * An order card in the chat, shown without a head icon on the system message background.
 */
public class OrderMessage extends ChatMessage {

  @Override
  public String getPreviewText() {
    return "[订单]";
  }
}
