// Part of the stand-in backend, not of any SDK: the business accounts. The merged login makes an
// account per (login type, platform account id) the first time, with a uid and a tinyid, and
// issues it fresh tickets (A2, st, stkey, as hex) on every sign-in; sign-out withdraws them.
package com.tencent.wns.backend;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Accounts {

  private static final long FIRST_UID = 10001L;
  private static final long TINY_ID_BASE = 1L << 40;

  private final Map<String, Account> byPlatformId = new HashMap<String, Account>();
  private final Map<Long, Account> byTinyId = new HashMap<Long, Account>();
  private final SecureRandom random = new SecureRandom();
  private long nextUid = FIRST_UID;

  public static final class Account {
    public final long uid;
    public final long tinyId;
    public final int loginType;
    public final String platformId;
    String a2;
    String st;
    String stKey;

    Account(long uid, long tinyId, int loginType, String platformId) {
      this.uid = uid;
      this.tinyId = tinyId;
      this.loginType = loginType;
      this.platformId = platformId;
    }

    @Override
    public String toString() {
      return "Account[uid=" + uid + ", tinyId=" + tinyId + ", type=" + loginType + ", id=" + platformId + "]";
    }
  }

  /** Signs the platform account in: its business account (made if new), with fresh tickets. */
  public synchronized Account signIn(int loginType, String platformId) {
    String key = loginType + ":" + platformId;
    Account account = byPlatformId.get(key);
    if (account == null) {
      long uid = nextUid++;
      account = new Account(uid, TINY_ID_BASE + uid, loginType, platformId);
      byPlatformId.put(key, account);
      byTinyId.put(account.tinyId, account);
    }
    account.a2 = hex(16);
    account.st = hex(16);
    account.stKey = hex(16);
    return account;
  }

  /** The account if it is signed in with this A2 (hex, either case), else null. */
  public synchronized Account check(long tinyId, String a2Hex) {
    Account account = byTinyId.get(tinyId);
    if (account == null || account.a2 == null || a2Hex == null || !account.a2.equalsIgnoreCase(a2Hex)) {
      return null;
    }
    return account;
  }

  public synchronized void signOut(long tinyId) {
    Account account = byTinyId.get(tinyId);
    if (account != null) {
      account.a2 = null;
      account.st = null;
      account.stKey = null;
    }
  }

  private String hex(int length) {
    byte[] bytes = new byte[length];
    random.nextBytes(bytes);
    StringBuilder out = new StringBuilder();
    for (byte b : bytes) {
      out.append(String.format("%02x", b & 0xFF));
    }
    return out.toString();
  }
}
