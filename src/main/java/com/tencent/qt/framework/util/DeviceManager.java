package com.tencent.qt.framework.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class DeviceManager {

  /**
   * Rounds to the nearest pixel.
   */
  public static int dip2px(Context context, float dipValue) {
    return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
  }
}
