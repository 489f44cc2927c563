// Stand-in for the WNS SDK's RemoteData: what each WnsClient call carries to the WNS service and
// what comes back from it.
package com.tencent.wns.ipc;

public abstract class RemoteData {

  /** A request: the WNS command, its bytes, a timeout and the caller's own object. */
  public static class TransferArgs {
    private String command;
    private byte[] busiData;
    private int timeout;
    private Object extra;

    public void a(String command) {
      this.command = command;
    }

    public void a(byte[] busiData) {
      this.busiData = busiData;
    }

    /** Milliseconds WNS waits for the reply before it answers with a timeout. */
    public void a(int timeout) {
      this.timeout = timeout;
    }

    /** Any object of the caller's, handed back with the result. */
    public void a(Object extra) {
      this.extra = extra;
    }

    public Object a() {
      return extra;
    }

    public String getCommand() {
      return command;
    }

    public byte[] getBusiData() {
      return busiData;
    }

    public int getTimeout() {
      return timeout;
    }
  }

  /** A reply: the WNS code, then (when that is 0) the business code and the reply bytes. */
  public static class TransferResult {
    private final int wnsCode;
    private final int bizCode;
    private final byte[] busiData;

    public TransferResult(int wnsCode, int bizCode, byte[] busiData) {
      this.wnsCode = wnsCode;
      this.bizCode = bizCode;
      this.busiData = busiData;
    }

    public int c() {
      return wnsCode;
    }

    public int d() {
      return bizCode;
    }

    public byte[] f() {
      return busiData;
    }

    @Override
    public String toString() {
      return "TransferResult[wnsCode=" + wnsCode + ", bizCode=" + bizCode + "]";
    }
  }

  public static class AuthArgs {
    private final String account;
    private final int type;

    public AuthArgs(String account, int type) {
      this.account = account;
      this.type = type;
    }

    @Override
    public String toString() {
      return "AuthArgs[account=" + account + ", type=" + type + "]";
    }
  }

  public static class OAuthResult {
    private final int code;

    public OAuthResult(int code) {
      this.code = code;
    }

    /** 0 when WNS accepted the ticket. */
    public int c() {
      return code;
    }

    @Override
    public String toString() {
      return "OAuthResult[code=" + code + "]";
    }
  }

  public static class LoginArgs {
    private final String account;

    public LoginArgs(String account) {
      this.account = account;
    }

    @Override
    public String toString() {
      return "LoginArgs[account=" + account + "]";
    }
  }

  public static class LoginResult {
    private final int code;

    public LoginResult(int code) {
      this.code = code;
    }

    /** 0 when WNS logged the account in. */
    public int c() {
      return code;
    }

    @Override
    public String toString() {
      return "LoginResult[code=" + code + "]";
    }
  }

  public static class LogoutArgs {
    private final String account;

    public LogoutArgs(String account) {
      this.account = account;
    }

    @Override
    public String toString() {
      return "LogoutArgs[account=" + account + "]";
    }
  }

  public static class LogoutResult {
    private final int code;

    public LogoutResult(int code) {
      this.code = code;
    }

    @Override
    public String toString() {
      return "LogoutResult[code=" + code + "]";
    }
  }
}
