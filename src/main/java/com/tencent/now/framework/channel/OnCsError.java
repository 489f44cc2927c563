/*
 * Receives a CsTask failure's code and message once no retries remain.
 */
package com.tencent.now.framework.channel;

public interface OnCsError {
  public void onError(int errorCode, String msg);
}
