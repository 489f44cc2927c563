package com.tencent.now.app.common.widget;

/**
 * An input a panel types into; deleteText removes the character before the cursor.
 */
public interface InputAction {
  void deleteText();
}
