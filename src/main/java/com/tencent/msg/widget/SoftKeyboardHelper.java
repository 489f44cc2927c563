/*
 * Detects the soft keyboard from layout changes. On each global layout it measures the gap between
 * the root view's bottom and the screen bottom, and calls the listener only when that gap crosses
 * the keyboard_min_heights threshold.
 */
package com.tencent.msg.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.msg.R;
import com.tencent.now.app.AppRuntime;

/**
 * 键盘打开和关闭的回调类
 */
public class SoftKeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {
  private int lastHeight = 0;
  private View rootView;
  private int initialHeight = -1;
  private OnKeyboardToggledListener listener;

  public SoftKeyboardHelper(View rootView, OnKeyboardToggledListener listener) {
    this.rootView = rootView;
    this.listener = listener;
  }

  public interface OnKeyboardToggledListener {
    void onKeyboardToggled(boolean open, int offset);
  }

  @Override
  public void onGlobalLayout() {
    int[] position = new int[2];
    rootView.getLocationOnScreen(position);
    int screenHeight = DeviceManager.getScreenHeight(AppRuntime.getContext());
    // Example: on a 1920 px screen with the root at y=0 and 1920 high, the gap is 0. If the
    // keyboard shrinks the root to 1100, the gap is 820, which is above the threshold, so open is
    // reported with offset 820 - 0.
    int height = screenHeight - position[1] - rootView.getHeight();
    // offset是第一次布局和最后一次布局之间的差距,即键盘高度
    if (initialHeight == -1) {
      // The first measured gap becomes the baseline that later open offsets subtract.
      initialHeight = height;
    }
    int threshold = rootView.getResources().getDimensionPixelSize(R.dimen.keyboard_min_heights);
    boolean open = height > threshold;
    if (listener != null) {
      if (open && lastHeight <= threshold) {
        listener.onKeyboardToggled(true, height - initialHeight);
      } else if (!open && lastHeight > threshold){
        listener.onKeyboardToggled(false, 0);
      }
    }
    lastHeight = height;
  }
}
