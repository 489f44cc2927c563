/*
 * Receives the biz payload of a CsTask whose result code is zero.
 */
package com.tencent.now.framework.channel;

public interface OnCsRecv {
  public void onRecv(byte[] recvBuffer);
}
