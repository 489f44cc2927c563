/*
 * Deprecated record of one sent call, timed out by CsHelper after timeoutMillis.
 */
package com.tencent.now.framework.channel;

@Deprecated
class PendingCsCall {

  public int cmd;
  public int subCmd;
  public long sendTime = 0;
  public ICsTimeout timeoutCallback;
  public long timeoutMillis = 0;
  public short seqNo = 0;

}
