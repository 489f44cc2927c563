package com.tencent.msg.data;

/**
 * A message built from a custom IM element; customType is the "type" of its JSON.
 */
public abstract class CustomMessage extends ChatMessage {
  private int customType;

  public void setCustomType(int customType) {
    this.customType = customType;
  }

  public int getCustomType() {
    return customType;
  }
}
