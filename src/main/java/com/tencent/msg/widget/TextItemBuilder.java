/*
 * Renders text messages. The text layout is inflated once per holder and kept as textView, and
 * each bind renders the message's preview text through MsgCommonUtils.renderHummerMessage with a
 * 25 dp size argument.
 */
package com.tencent.msg.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.msg.R;
import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.utils.MsgCommonUtils;
import com.tencent.qt.framework.util.DeviceManager;

public class TextItemBuilder extends BaseChatItemBuilder {

  @Override
  public MsgViewHolder createViewHolder() {
    return new TextViewHolder();
  }

  @Override
  public View createContentView(MsgViewHolder holder) {
    TextViewHolder thisHolder = (TextViewHolder) holder;
    View view = thisHolder.contentView;
    ChatMessage msg = thisHolder.message;
    // A reused holder keeps its inflated view, so only the text is re-rendered.
    if (view == null) {
      TextView contentTextView =
          (TextView) LayoutInflater.from(context).inflate(R.layout.text_layout, null);
      view = contentTextView;
      thisHolder.textView = contentTextView;
    }
    MsgCommonUtils.renderHummerMessage(thisHolder.textView, msg.getPreviewText(),
        DeviceManager.dip2px(context, 25));
    return view;
  }

  class TextViewHolder extends MsgViewHolder {
    public TextView textView;
  }
}
