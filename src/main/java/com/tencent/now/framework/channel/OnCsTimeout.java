package com.tencent.now.framework.channel;

public interface OnCsTimeout {
  /**
   * Called for biz code 1; AFChannel's implementations do nothing.
   */
  public void onTimeout();
}
