package com.tencent.msg.data;

/**
 * A text message. Faces travel inside the text as "[:name:]" markers.
 */
public class TextMessage extends ChatMessage {
  private String text;

  public void setText(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }

  @Override
  public String getPreviewText() {
    return text;
  }
}
