// Part of the stand-ins, not of any SDK: the QQ sign-in server behind the wtlogin SDK stand-in,
// and the phone's QQ app as far as sign-in goes. A QQ account signs in with its password (behind
// a picture code when setPictureCheck is on) or with an A1 ticket the phone's QQ app hands over;
// each sign-in issues fresh tickets. The business backend asks it whether an A2 is current.
package com.tencent.wns.backend;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class QQServer {

  /** Result codes of the sign-in calls, as the wtlogin SDK stand-in reports them. */
  public static final int RET_OK = 0;
  public static final int RET_WRONG_PASSWORD = 1;
  public static final int RET_NEED_PICTURE = 2;
  public static final int RET_NO_ACCOUNT = 3;
  /** The ticket was withdrawn: the stored sign-in must be dropped. */
  public static final int RET_TICKET_INVALID = 15;

  /** What the phone's QQ app hands back after the user confirms a sign-in. */
  public static final String ACTION_QUICK_LOGIN = "com.tencent.mobileqq.action.QUICK_LOGIN";
  public static final String EXTRA_UIN = "uin";
  public static final String EXTRA_A1 = "a1";

  /** The account built in, signed in on the phone's QQ app. */
  public static final String DEFAULT_UIN = "10001";
  public static final String DEFAULT_PASSWORD = "qq10001";

  /** The tickets of one sign-in; the sig types are those of the wtlogin SDK. */
  public static final class Tickets {
    public final String uin;
    public final byte[] a1;
    /** Sig type 64. */
    public final byte[] a2;
    /** Sig type 128 and its key. */
    public final byte[] st;
    public final byte[] stKey;
    /** Sig type 4096. */
    public final byte[] sKey;
    /** Sig type 32768 and its key (open token and open id). */
    public final byte[] openToken;
    public final byte[] openKey;
    /** Seconds since the epoch. */
    public final long createTime;

    Tickets(String uin, byte[] a1, byte[] a2, byte[] st, byte[] stKey, byte[] sKey, byte[] openToken,
        byte[] openKey, long createTime) {
      this.uin = uin;
      this.a1 = a1;
      this.a2 = a2;
      this.st = st;
      this.stKey = stKey;
      this.sKey = sKey;
      this.openToken = openToken;
      this.openKey = openKey;
      this.createTime = createTime;
    }
  }

  private final SecureRandom random = new SecureRandom();
  private final Map<String, String> passwords = new HashMap<String, String>();
  private final Map<String, Tickets> current = new HashMap<String, Tickets>();
  /** Accounts whose password was right and now wait for the picture code, with that code. */
  private final Map<String, String> pictureCodes = new HashMap<String, String>();
  private boolean pictureCheck;

  private QQServer() {
    addAccount(DEFAULT_UIN, DEFAULT_PASSWORD);
  }

  public static QQServer get() {
    return World.get(QQServer.class);
  }

  public synchronized void addAccount(String uin, String password) {
    passwords.put(uin, password);
  }

  /** With this on, a password sign-in also needs the code of a picture. */
  public synchronized void setPictureCheck(boolean on) {
    pictureCheck = on;
  }

  /** The code the current picture of this account shows, or null when none is asked for. */
  public synchronized String pictureCode(String uin) {
    return pictureCodes.get(uin);
  }

  /**
   * The result data the phone's QQ app returns once the user confirms signing in to the app as
   * this account (quick login), also the form a host passes a QQ sign-in on in.
   */
  public synchronized Intent phoneQQResult(String uin) {
    Tickets tickets = current.get(uin);
    if (tickets == null) {
      tickets = signIn(uin);
    }
    return new Intent(ACTION_QUICK_LOGIN).putExtra(EXTRA_UIN, uin).putExtra(EXTRA_A1, tickets.a1);
  }

  /** Withdraws the account's tickets, as after a password change; stored sign-ins stop working. */
  public synchronized void revoke(String uin) {
    current.remove(uin);
  }

  /** Whether the A2 (hex, either case) is the current one of the account. */
  public synchronized boolean checkA2(String uin, String a2Hex) {
    Tickets tickets = current.get(uin);
    return tickets != null && a2Hex != null && hex(tickets.a2).equalsIgnoreCase(a2Hex);
  }

  // ---- what the wtlogin SDK stand-in asks ----

  /** Password sign-in: RET_OK with tickets in out[0], or a RET_ code. */
  public synchronized int signInWithPassword(String uin, String password, Tickets[] out) {
    String known = passwords.get(uin);
    if (known == null) {
      return RET_NO_ACCOUNT;
    }
    if (!known.equals(password)) {
      return RET_WRONG_PASSWORD;
    }
    if (pictureCheck) {
      pictureCodes.put(uin, code());
      return RET_NEED_PICTURE;
    }
    out[0] = signIn(uin);
    return RET_OK;
  }

  /** The typed picture code: RET_OK with tickets in out[0], or RET_NEED_PICTURE with a new one. */
  public synchronized int checkPicture(String uin, String typed, Tickets[] out) {
    String code = pictureCodes.get(uin);
    if (code == null) {
      return RET_NO_ACCOUNT;
    }
    if (!code.equalsIgnoreCase(typed)) {
      pictureCodes.put(uin, code());
      return RET_NEED_PICTURE;
    }
    pictureCodes.remove(uin);
    out[0] = signIn(uin);
    return RET_OK;
  }

  /** A new picture code for the waiting account; its PNG, or null when none is waiting. */
  public synchronized byte[] refreshPicture(String uin) {
    if (!pictureCodes.containsKey(uin)) {
      return null;
    }
    pictureCodes.put(uin, code());
    return picture(uin);
  }

  /** The PNG of the account's current picture code, or null. */
  public synchronized byte[] picture(String uin) {
    String code = pictureCodes.get(uin);
    if (code == null) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(120, 48, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    Paint paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setTextSize(32);
    canvas.drawText(code, 12, 36, paint);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    return png.toByteArray();
  }

  /** Sign-in with an A1 ticket: fresh tickets, or null when the A1 is not the current one. */
  public synchronized Tickets signInWithA1(String uin, byte[] a1) {
    Tickets tickets = current.get(uin);
    if (tickets == null || a1 == null || !hex(tickets.a1).equals(hex(a1))) {
      return null;
    }
    Tickets fresh = issue(uin, tickets.a1);
    current.put(uin, fresh);
    return fresh;
  }

  private Tickets signIn(String uin) {
    Tickets tickets = issue(uin, bytes());
    current.put(uin, tickets);
    return tickets;
  }

  private Tickets issue(String uin, byte[] a1) {
    return new Tickets(uin, a1, bytes(), bytes(), bytes(), sKey(), bytes(), bytes(), System.currentTimeMillis() / 1000L);
  }

  /** The sKey is text: pages get it as their skey cookie. */
  private byte[] sKey() {
    StringBuilder sKey = new StringBuilder("@");
    for (int i = 0; i < 9; i++) {
      sKey.append((char) ('a' + random.nextInt(26)));
    }
    return sKey.toString().getBytes();
  }

  private byte[] bytes() {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    return bytes;
  }

  private String code() {
    StringBuilder code = new StringBuilder();
    for (int i = 0; i < 4; i++) {
      code.append((char) ('A' + random.nextInt(26)));
    }
    return code.toString();
  }

  private static String hex(byte[] bytes) {
    StringBuilder out = new StringBuilder();
    for (byte b : bytes) {
      out.append(String.format("%02x", b & 0xFF));
    }
    return out.toString();
  }
}
