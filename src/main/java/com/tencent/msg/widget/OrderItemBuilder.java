/*
 * Renders order messages as a plain text bubble with no head icon. The text layout is inflated
 * once per holder, filled with the message's preview text on each bind and given the system-struct
 * background; taps do nothing.
 */
package com.tencent.msg.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.msg.R;

public class OrderItemBuilder extends BaseChatItemBuilder {
  @Override
  public MsgViewHolder createViewHolder() {
    return new OrderViewHolder();
  }

  @Override
  public boolean needHeadIcon() {
    return false;
  }

  @Override
  public View createContentView(MsgViewHolder msgHolder) {
    // Reused holders keep their inflated view, so only the text changes.
    if (msgHolder.contentView == null) {
      msgHolder.contentView = LayoutInflater.from(context).inflate(R.layout.text_layout, null);
    }
    ((TextView) msgHolder.contentView).setText(msgHolder.message.getPreviewText());
    return msgHolder.contentView;
  }

  @Override
  public void applyBubbleStyle(MsgViewHolder holder) {
    holder.contentView.setBackgroundResource(R.drawable.bg_system_struct_message);
  }

  @Override
  public void onContentClick(View view) {
  }

  class OrderViewHolder extends MsgViewHolder {
  }
}
