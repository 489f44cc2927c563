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

  /**
   * The signed-in account, as account(); without one the backend answers the request "no ticket"
   * (WNS_NO_TICKET) and the handler goes no further.
   */
  public Accounts.Account signedIn() {
    Accounts.Account account = account();
    if (account == null) {
      throw new NoTicket();
    }
    return account;
  }

  /** Thrown by signedIn when the request carries no signed-in account. */
  static final class NoTicket extends RuntimeException {
  }

  @Override
  public String toString() {
    return String.format("0x%x/0x%x from %d", cmd, subCmd, tinyId);
  }
}
