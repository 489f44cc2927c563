/*
 * Queues BaseQueueDialogs and shows them one at a time on the UI thread, each two seconds after it
 * is scheduled. resumeQueue and onDialogClosed schedule the next show, pauseQueue blocks
 * scheduling and drops a pending show, and clearQueue drops queued dialogs and pending tasks. All
 * state is guarded by queueLock.
 */
package com.tencent.now.framework.popup;

import android.support.v4.app.FragmentManager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;

import java.util.LinkedList;

public class Popup implements ThreadCenter.HandlerKeyable, IPopup {

  private final Object queueLock = new Object();
  private LinkedList<BaseQueueDialog> dialogQueue = new LinkedList<>();
  private FragmentManager fragmentManager;
  /**
   * -1 initially, 1 after resume, 2 after pause; only 2 blocks showing, so a never-resumed queue
   * still shows dialogs.
   */
  private int state = -1;
  private boolean isDialogShowing = false;

  public Popup(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  @Override
  public void resumeQueue() {
    synchronized (queueLock) {
      state = 1;
      showNextDialog();
    }
  }

  @Override
  public void pauseQueue() {
    synchronized (queueLock) {
      state = 2;
      ThreadCenter.removeUITask(this, showNextRunnable);
    }
  }

  @Override
  public void clearQueue() {
    synchronized (queueLock) {
      ThreadCenter.clear(this);
      dialogQueue.clear();
    }
  }

  @Override
  public void onDialogClosed() {
    LogUtil.e("Popup-class", "into closeDialog");
    synchronized (queueLock) {
      isDialogShowing = false;
      showNextDialog();
    }
  }

  private void showNextDialog() {
    synchronized (queueLock) {
      LogUtil.e("Popup-class", "into showDialog, mState = " + state + ", mIsDialogShowing = " +
          isDialogShowing);
      // Removing before posting keeps at most one pending show, so two closes within two seconds
      // still show one dialog.
      if (state != 2 && !(isDialogShowing) && dialogQueue.size() >= 1) {
        ThreadCenter.removeUITask(this, showNextRunnable);
        ThreadCenter.postDelayedUITask(this, showNextRunnable, 2000L);
      }
    }
  }

  private Runnable showNextRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (queueLock) {
        if (dialogQueue.size() > 0) {
          BaseQueueDialog dialog = dialogQueue.pollFirst();
          // Marked showing before the show call, so no other show is scheduled until
          // onDialogClosed clears the flag.
          isDialogShowing = true;
          if (dialog != null) {
            LogUtil.e("Popup-class", "show dialog, " + dialog.getQueueName());
            dialog.show(fragmentManager, dialog.getQueueName());
          }
        }
      }
    }
  };
}
