/*
 * Controls a dialog queue: pause, resume, clear, and close notification.
 */
package com.tencent.now.framework.popup;

public interface IPopup {
  void resumeQueue();

  void pauseQueue();

  void clearQueue();

  void onDialogClosed();
}
