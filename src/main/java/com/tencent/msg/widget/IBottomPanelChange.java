/*
 * ChatBottomView reports face-panel and soft-keyboard visibility changes through this callback.
 */
package com.tencent.msg.widget;

public interface IBottomPanelChange {
  void onPanelStateChanged(boolean opened);
  void onKeyboardStateChanged(boolean opened, int offset);
}
