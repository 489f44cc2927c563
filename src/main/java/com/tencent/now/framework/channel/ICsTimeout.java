package com.tencent.now.framework.channel;

@Deprecated
public interface ICsTimeout {
  /**
   * Called by CsHelper when a pending call has waited longer than its timeoutMillis.
   */
  public void onTimeout();
}
