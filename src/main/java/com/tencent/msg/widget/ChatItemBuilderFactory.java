/*
 * Maps chat messages to list view types and hands out one lazily created, reused builder per type:
 * 0 for text and received-order messages, 1 for order messages, 2 for image messages.
 */
package com.tencent.msg.widget;

import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.data.ImageMessage;
import com.tencent.msg.data.OrderMessage;
import com.tencent.msg.data.ReceiveOrderMessage;
import com.tencent.msg.data.TextMessage;

public class ChatItemBuilderFactory {
  private TextItemBuilder textBuilder;
  private OrderItemBuilder orderBuilder;
  private ImageItemBuilder imageBuilder;

  public int getItemType(ChatMessage message) {
    int type = 0;
    // ReceiveOrderMessage is tested before the other classes, so it gets type 0 whatever else it
    // extends; unmatched classes also fall back to 0.
    if (message instanceof ReceiveOrderMessage) {
      type = 0;
    } else if (message instanceof TextMessage) {
      type = 0;
    } else if (message instanceof OrderMessage) {
      type = 1;
    } else if (message instanceof ImageMessage) {
      type = 2;
    }
    return type;
  }

  public BaseChatItemBuilder getBuilder(int type) {
    switch (type) {
      case 0:
        if (textBuilder == null) {
          textBuilder = new TextItemBuilder();
        }
        return textBuilder;
      case 1:
        if (orderBuilder == null) {
          orderBuilder = new OrderItemBuilder();
        }
        return orderBuilder;
      case 2:
        if (imageBuilder == null) {
          imageBuilder = new ImageItemBuilder();
        }
        return imageBuilder;
      // Any type other than 0, 1 or 2 yields null.
      default:
        return null;
    }
  }
}
