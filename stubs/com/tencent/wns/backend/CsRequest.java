// Part of the stand-in backend, not of any SDK: one CS request as the backend sees it once the
// WNS forward head (wnshead.ForwardReq) is taken off: command, sub-command, the business bytes and
// who sent it.
package com.tencent.wns.backend;

public final class CsRequest {

  public final int cmd;
  public final int subCmd;
  public final byte[] body;
  /** The sender's tinyid and A2 (hex) from the forward head; 0 and "" before sign-in. */
  public final long tinyId;
  public final String a2;

  private final Accounts accounts;

  CsRequest(int cmd, int subCmd, byte[] body, long tinyId, String a2, Accounts accounts) {
    this.cmd = cmd;
    this.subCmd = subCmd;
    this.body = body;
    this.tinyId = tinyId;
    this.a2 = a2;
    this.accounts = accounts;
  }

  /** The signed-in account whose tinyid and A2 the request carries, or null. */
  public Accounts.Account account() {
    return accounts.check(tinyId, a2);
  }

  @Override
  public String toString() {
    return String.format("0x%x/0x%x from %d", cmd, subCmd, tinyId);
  }
}
