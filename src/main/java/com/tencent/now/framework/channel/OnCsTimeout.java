package com.tencent.now.framework.channel;

public interface OnCsTimeout {
  /**
   * Called for biz code 1; AFChannel passes it on to its OnChannel.
   */
  public void onTimeout();
}
