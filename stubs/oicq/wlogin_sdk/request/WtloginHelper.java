// Stand-in for the wtlogin SDK's WtloginHelper: QQ sign-in against the QQ server stand-in
// (com.tencent.wns.backend.QQServer), with the device's stored sign-ins (last account, tickets per
// account) kept in the app's shared preferences. Calls that go to the server answer through the
// listener on the main looper and return REQUEST_PENDING. Quick login asks the phone's QQ app
// with startActivityForResult (request code 1201); its answer comes to the activity's
// onActivityResult, from where onQuickLoginActivityResultData takes it on.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.wns.backend.QQServer;
import com.tencent.wns.backend.World;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginHelper {

  public static final int SIG_A2 = 64;
  public static final int SIG_ST = 128;
  public static final int SIG_SKEY = 4096;
  public static final int SIG_OPEN = 32768;

  /** Returned when the answer will come through the listener. */
  public static final int REQUEST_PENDING = -1001;
  /** Returned by quickLogin once the phone's QQ app was asked. */
  public static final int QUICK_LOGIN_ASKED = -2000;
  public static final int REQUEST_QUICK_LOGIN = 1201;
  private static final int NOT_FROM_QQ = -1;
  private static final String QQ_PACKAGE = "com.tencent.mobileqq";
  private static final String STORE = "wtlogin_standin";
  private static final String LAST_ACCOUNT = "last_account";

  public static class QuickLoginParam {
    public long appid;
    public int sigMap;
    public WUserSigInfo userSigInfo = new WUserSigInfo();
  }

  /** A password sign-in waiting for its picture code. */
  private static final class PendingPassword {
    final long appid;
    final long subAppid;
    final int sigMap;

    PendingPassword(long appid, long subAppid, int sigMap) {
      this.appid = appid;
      this.subAppid = subAppid;
      this.sigMap = sigMap;
    }
  }

  private final SharedPreferences store;
  private final Map<String, PendingPassword> pending = new HashMap<String, PendingPassword>();
  private WtloginListener listener = new WtloginListener();

  public WtloginHelper(Context context) {
    this.store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
  }

  public void SetListener(WtloginListener listener) {
    this.listener = listener;
  }

  // ---- stored sign-ins ----

  public WloginLastLoginInfo GetLastLoginInfo() {
    String account = store.getString(LAST_ACCOUNT, null);
    return account == null ? null : new WloginLastLoginInfo(account);
  }

  /** The stored ticket of the sig type, or null. */
  public Ticket GetLocalTicket(String userAccount, long appid, int sigType) {
    WUserSigInfo sigInfo = GetLocalSig(userAccount, appid);
    return sigInfo == null || sigInfo.sig(sigType) == null ? null : new Ticket(sigInfo.createTime);
  }

  /** The stored tickets of the account, or null. */
  public WUserSigInfo GetLocalSig(String userAccount, long appid) {
    if (userAccount == null || !store.contains(userAccount + ".a1")) {
      return null;
    }
    WUserSigInfo sigInfo = new WUserSigInfo();
    sigInfo.uin = userAccount;
    sigInfo.a1 = load(userAccount, "a1");
    sigInfo.a2 = load(userAccount, "a2");
    sigInfo.st = load(userAccount, "st");
    sigInfo.stKey = load(userAccount, "stkey");
    sigInfo.sKey = load(userAccount, "skey");
    sigInfo.openToken = load(userAccount, "open");
    sigInfo.openKey = load(userAccount, "openkey");
    sigInfo.createTime = store.getLong(userAccount + ".time", 0L);
    return sigInfo;
  }

  /** Forgets the account's stored sign-in. */
  public void ClearUserLoginData(String userAccount, long appid) {
    SharedPreferences.Editor editor = store.edit();
    for (String name : new String[] {"a1", "a2", "st", "stkey", "skey", "open", "openkey", "time"}) {
      editor.remove(userAccount + "." + name);
    }
    if (userAccount != null && userAccount.equals(store.getString(LAST_ACCOUNT, null))) {
      editor.remove(LAST_ACCOUNT);
    }
    editor.apply();
  }

  public static byte[] GetTicketSig(WUserSigInfo userSigInfo, int sigType) {
    return userSigInfo.sig(sigType);
  }

  public static byte[] GetTicketSigKey(WUserSigInfo userSigInfo, int sigType) {
    return userSigInfo.sigKey(sigType);
  }

  // ---- sign-in through the server ----

  /** Password sign-in; a picture code may be asked for (ret 2). */
  public int GetStWithPasswd(final String userAccount, final long appid, final long subAppid, final int sigMap,
      final String passwd, final WUserSigInfo userSigInfo) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        QQServer.Tickets[] out = new QQServer.Tickets[1];
        int ret = QQServer.get().signInWithPassword(userAccount, passwd, out);
        if (ret == QQServer.RET_NEED_PICTURE) {
          pending.put(userAccount, new PendingPassword(appid, subAppid, sigMap));
        }
        signedIn(out[0], userSigInfo);
        listener.OnGetStWithPasswd(userAccount, appid, sigMap, subAppid, passwd, userSigInfo, ret, message(ret));
      }
    });
    return REQUEST_PENDING;
  }

  /** The picture (PNG) whose code the waiting password sign-in needs, or null. */
  public byte[] GetPictureData(String userAccount) {
    return QQServer.get().picture(userAccount);
  }

  /** Sends the typed picture code; the result comes to OnGetStWithPasswd. */
  public int CheckPictureAndGetSt(final String userAccount, final byte[] userInput, final WUserSigInfo userSigInfo) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        QQServer.Tickets[] out = new QQServer.Tickets[1];
        int ret = QQServer.get().checkPicture(userAccount, new String(userInput, Charset.forName("UTF-8")), out);
        PendingPassword login = ret == QQServer.RET_NEED_PICTURE ? pending.get(userAccount) : pending.remove(userAccount);
        signedIn(out[0], userSigInfo);
        listener.OnGetStWithPasswd(userAccount, login != null ? login.appid : 0L, login != null ? login.sigMap : 0,
            login != null ? login.subAppid : 0L, "", userSigInfo, ret, message(ret));
      }
    });
    return REQUEST_PENDING;
  }

  /** Asks for a new picture; it comes to OnRefreshPictureData. */
  public int RefreshPictureData(final String userAccount, final WUserSigInfo userSigInfo) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        byte[] picture = QQServer.get().refreshPicture(userAccount);
        int ret = picture != null ? QQServer.RET_OK : QQServer.RET_NO_ACCOUNT;
        listener.OnRefreshPictureData(userAccount, userSigInfo, picture, ret, message(ret));
      }
    });
    return REQUEST_PENDING;
  }

  /** Renews the stored sign-in of the account with its A1, without the password. */
  public int GetStWithoutPasswd(final String userAccount, final long appid, final long dstAppid, final long subAppid,
      final int sigMap, final WUserSigInfo userSigInfo) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        WUserSigInfo local = GetLocalSig(userAccount, appid);
        QQServer.Tickets tickets = QQServer.get().signInWithA1(userAccount, local != null ? local.a1 : null);
        int ret = signedIn(tickets, userSigInfo);
        listener.OnGetStWithoutPasswd(userAccount, appid, dstAppid, sigMap, subAppid, userSigInfo, ret, message(ret));
      }
    });
    return REQUEST_PENDING;
  }

  /** The account and A1 in an intent from the phone's QQ app, or null when it holds none. */
  public WUserSigInfo ResolveQloginIntentReserved(Intent intent) {
    String uin = intent == null ? null : intent.getStringExtra(QQServer.EXTRA_UIN);
    byte[] a1 = intent == null ? null : intent.getByteArrayExtra(QQServer.EXTRA_A1);
    if (uin == null || a1 == null) {
      return null;
    }
    WUserSigInfo sigInfo = new WUserSigInfo();
    sigInfo.uin = uin;
    sigInfo.a1 = a1;
    return sigInfo;
  }

  /** Signs in with the A1 in the sig info (see ResolveQloginIntentReserved). */
  public int GetStWithPasswdReserved(final String userAccount, final long appid, final long subAppid,
      final int sigMap, final String passwd, final WUserSigInfo userSigInfo) {
    World.network().post(new Runnable() {
      @Override
      public void run() {
        int ret = signedIn(QQServer.get().signInWithA1(userAccount, userSigInfo.a1), userSigInfo);
        listener.OnGetStWithPasswd(userAccount, appid, sigMap, subAppid, passwd, userSigInfo, ret, message(ret));
      }
    });
    return REQUEST_PENDING;
  }

  /** Asks the phone's QQ app to sign the user in; QUICK_LOGIN_ASKED, or -1 without the app. */
  public int quickLogin(Activity activity, long appid, long subAppid, String sdkVersion, QuickLoginParam param) {
    Intent ask = new Intent(QQServer.ACTION_QUICK_LOGIN).setPackage(QQ_PACKAGE).putExtra("appid", appid);
    try {
      activity.startActivityForResult(ask, REQUEST_QUICK_LOGIN);
    } catch (ActivityNotFoundException e) {
      return NOT_FROM_QQ;
    }
    return QUICK_LOGIN_ASKED;
  }

  /**
   * Takes the phone's QQ app's answer on: signs in with the A1 it holds and reports to onQuickLogin.
   * Returns REQUEST_PENDING, or -1 when the data is not such an answer.
   */
  public int onQuickLoginActivityResultData(final QuickLoginParam param, Intent data) {
    final WUserSigInfo handed = ResolveQloginIntentReserved(data);
    if (handed == null) {
      return NOT_FROM_QQ;
    }
    World.network().post(new Runnable() {
      @Override
      public void run() {
        int ret = signedIn(QQServer.get().signInWithA1(handed.uin, handed.a1), param.userSigInfo);
        listener.onQuickLogin(handed.uin, param, ret, message(ret));
      }
    });
    return REQUEST_PENDING;
  }

  /** Stores the tickets as the last sign-in and copies them into the sig info; returns ret. */
  private int signedIn(QQServer.Tickets tickets, WUserSigInfo sigInfo) {
    if (tickets == null) {
      return QQServer.RET_TICKET_INVALID;
    }
    sigInfo.uin = tickets.uin;
    sigInfo.a1 = tickets.a1;
    sigInfo.a2 = tickets.a2;
    sigInfo.st = tickets.st;
    sigInfo.stKey = tickets.stKey;
    sigInfo.sKey = tickets.sKey;
    sigInfo.openToken = tickets.openToken;
    sigInfo.openKey = tickets.openKey;
    sigInfo.createTime = tickets.createTime;
    store.edit()
        .putString(LAST_ACCOUNT, tickets.uin)
        .putString(tickets.uin + ".a1", hex(tickets.a1))
        .putString(tickets.uin + ".a2", hex(tickets.a2))
        .putString(tickets.uin + ".st", hex(tickets.st))
        .putString(tickets.uin + ".stkey", hex(tickets.stKey))
        .putString(tickets.uin + ".skey", hex(tickets.sKey))
        .putString(tickets.uin + ".open", hex(tickets.openToken))
        .putString(tickets.uin + ".openkey", hex(tickets.openKey))
        .putLong(tickets.uin + ".time", tickets.createTime)
        .apply();
    return QQServer.RET_OK;
  }

  private byte[] load(String account, String name) {
    String hex = store.getString(account + "." + name, null);
    if (hex == null) {
      return null;
    }
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
    }
    return bytes;
  }

  private static String hex(byte[] bytes) {
    StringBuilder out = new StringBuilder();
    for (byte b : bytes) {
      out.append(String.format("%02x", b & 0xFF));
    }
    return out.toString();
  }

  private static ErrMsg message(int ret) {
    switch (ret) {
      case QQServer.RET_OK:
        return new ErrMsg("");
      case QQServer.RET_WRONG_PASSWORD:
        return new ErrMsg("帐号或密码错误");
      case QQServer.RET_NEED_PICTURE:
        return new ErrMsg("请输入验证码");
      case QQServer.RET_NO_ACCOUNT:
        return new ErrMsg("帐号不存在");
      default:
        return new ErrMsg("登录已失效，请重新登录");
    }
  }
}
