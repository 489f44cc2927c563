package com.tencent.now.framework.channel.push;

public interface IPushRecv {
  /**
   * Receives one push of the command the receiver registered for.
   */
  public void onRecv(int cmd, byte[] data);
}
