/*
 * Feeds a ListView of chat messages. Each row is built by a builder that ChatItemBuilderFactory
 * picks for the message's type. Before building, the adapter decides whether the row shows a time
 * header by comparing its time with the previous message's. setMessages replaces the whole list
 * and refreshes the view.
 */
package com.tencent.msg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.widget.BaseChatItemBuilder;
import com.tencent.msg.widget.ChatItemBuilderFactory;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
  /**
   * The same list instance is handed to each builder through setMessages, so builders see the
   * messages around the row being built.
   */
  public List<ChatMessage> messages;
  private ChatItemBuilderFactory builderFactory;

  public ChatAdapter() {
    builderFactory = new ChatItemBuilderFactory();
    messages = new ArrayList<>();
  }

  @Override
  public int getCount() {
    return messages.size();
  }

  @Override
  public Object getItem(int position) {
    return messages.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    int msgType = builderFactory.getItemType(messages.get(position));
    BaseChatItemBuilder builder = builderFactory.getBuilder(msgType);

    // When the factory returns no builder, convertView is returned unchanged, and it may be null.
    if(builder != null) {
      builder.setMessages(messages);

      ChatMessage messageInfo = messages.get(position);
      // The first row always gets a header; the decision is stored in the message's pending field
      // for the builder to read.
      if(position == 0) {
        messageInfo.pending = shouldShowTimeHeader(messageInfo, null);
      } else {
        messageInfo.pending = shouldShowTimeHeader(messageInfo, messages.get(position - 1));
      }
      convertView = builder.getView(messageInfo, convertView, parent, position);
    }
    return convertView;

  }

  @Override
  public int getViewTypeCount() {
    // getItemViewType must stay within 0 to 2 for ListView recycling to work.
    return 3;
  }

  @Override
  public int getItemViewType(int position) {
    return builderFactory.getItemType(messages.get(position));
  }

  // a time header is shown when more than 900 seconds lie between two messages
  public boolean shouldShowTimeHeader(ChatMessage current, ChatMessage previous) {
    boolean shouldShow = true;
    if(previous != null) {
      // Example: times 1000 and 1901 differ by 901, so a header shows; 1000 and 1900 differ by
      // exactly 900, so none shows.
      shouldShow = (current.getTime() - previous.getTime() > 900L);
    }
    return shouldShow;
  }

  public void setMessages(List<ChatMessage> chatMessages) {
    messages.clear();
    // Null or empty input just leaves the list cleared.
    if(chatMessages != null && chatMessages.size() > 0) {
      messages.addAll(chatMessages);
    }
    notifyDataSetChanged();
  }

}
