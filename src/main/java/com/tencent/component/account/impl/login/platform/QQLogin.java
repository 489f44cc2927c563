/*
 * Drives logins through WtloginHelper and turns the returned signatures into coreInfo. onCreate
 * must run first to create loginHelper and set context, and setCoreInfo must run before any login.
 * Each entry point calls beginLogin, which stores the callback and sets login type 0. The helper
 * then answers through loginListener, or through QQLoginActivity for loginQuick, and both paths
 * end in onQQloginOk or a failure report. A password result of 2 opens the picture-code step
 * through onNeedCode; QQCodeActivity then calls confirmCode or refreshCode, which reuse the uin
 * stored by that result.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.login.QQCodeActivity;
import com.tencent.component.account.impl.login.QQCodeListener;
import com.tencent.component.account.impl.login.QQLoginActivity;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.AppMisc;
import com.tencent.component.utils.HexUtils;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class QQLogin extends PlatformLogin
  implements RuntimeComponent
{
  /**
   * Static, so every instance overwrites the same value on construction; logout reads it.
   */
  static int appId;
  /**
   * Set by QQCodeActivity while the code screen is open and cleared by closeCodeScreen. While it
   * is null, onNeedCode opens a new screen instead.
   */
  QQCodeListener codeListener;
  WtloginHelper loginHelper;
  final String qqLoginTag = "lcs_qq_login";
  final int defaultSigMap = 1052864;
  /**
   * Shared by every request that answers through the helper's listener. beginLogin overwrites
   * callback, so answers go to whichever login began last.
   */
  WtloginListener loginListener = new WtloginListener()
  {
    public void OnException(ErrMsg paramErrMsg, int paramInt, WUserSigInfo paramWUserSigInfo)
    {
      LogUtil.e("lcs_qq_login", "onException");
      // Exceptions become failure 2027 with the SDK message, or "QQ Error" when ErrMsg is null.
      int i = 2027;
      String str = paramErrMsg != null ? paramErrMsg.getMessage() : "QQ Error";
      QQLogin.this.onQQLoginFail(i, str);
    }

    public void OnGetStWithPasswd(String paramString1, long paramLong1, int paramInt, long paramLong2, String paramString2, WUserSigInfo paramWUserSigInfo, int paramInt1, ErrMsg paramErrMsg)
    {
      LogUtil.i("lcs_qq_login", "we get st with pswd, return code " + paramInt1);
      QQLogin localQQLogin = QQLogin.this;
      // Stored so that confirmCode and refreshCode act on this same account.
      localQQLogin.uin = paramString1;
      // Result 2 keeps the code step going, and nothing reaches the callback yet.
      if (paramInt1 == 2)
      {
        localQQLogin.onNeedCode(paramString1, paramErrMsg.getMessage());
        return;
      }
      // Any other result ends the code step first, so the screen closes before the callback hears
      // the outcome.
      localQQLogin.closeCodeScreen(paramInt1, paramString1, paramErrMsg);
      if (paramInt1 == 0)
      {
        // false skips the time1 commit in LoginQualityMonitor.
        QQLogin.this.onQQloginOk(paramWUserSigInfo, paramString1, false);
        return;
      }
      // Result 1 reaches handleFail with false and every other failure with true. The callback
      // always gets 1013, with the raw result as sub code.
      boolean flag = paramInt1 != 1;
      localQQLogin.notifyFail(flag, 1013, paramInt1, paramErrMsg.toString());
    }

    public void OnGetStWithoutPasswd(String paramString, long paramLong1, long paramLong2, int paramInt1, long paramLong3, WUserSigInfo paramWUserSigInfo, int paramInt2, ErrMsg paramErrMsg)
    {
      if (paramInt2 != 0)
      {
        // A kick clears stored data and still reports failure 2027 to the callback.
        if (true == util.shouldKick(paramInt2))
        {
          QQLogin.this.loginHelper.ClearUserLoginData(paramString, AppConfig.getWtAppId());
          LogUtil.e("lcs_qq_login", "without pswd, shoudld kick " + paramInt2);
        }
        else
        {
          LogUtil.e("lcs_qq_login", "uin:" + paramString + " login failed 2, ret error code: " + paramInt2);
        }
        // This path calls the callback directly rather than notifyFail, so LoginQualityMonitor is
        // not told of the failure.
        if (QQLogin.this.callback != null)
          QQLogin.this.callback.onLoginFail(2027, paramInt2, "网络异常");
        return;
      }
      // false skips the time1 commit, so this path records no time.
      AccountRuntime.getComponent(QQLogin.class).onQQloginOk(paramWUserSigInfo, paramString, false);
    }

    public void onQuickLogin(String paramString, WtloginHelper.QuickLoginParam paramQuickLoginParam, int paramInt, ErrMsg paramErrMsg)
    {
      Log.i("lcs_qq_login", "quickLogin Result");
      if (paramInt != 0)
      {
        if (true == util.shouldKick(paramInt))
        {
          QQLogin.this.loginHelper.ClearUserLoginData(paramString, AppConfig.getWtAppId());
          LogUtil.e("lcs_qq_login", "quick login, shoudld kick " + paramInt);
        }
        else
        {
          LogUtil.e("lcs_qq_login", "uin:" + paramString + " login failed 1, ret error code: " + paramInt);
        }
        if (QQLogin.this.callback != null)
          QQLogin.this.callback.onLoginFail(2027, paramInt, "网络异常");
        return;
      }
      // true commits time1 in LoginQualityMonitor.
      AccountRuntime.getComponent(QQLogin.class).onQQloginOk(paramQuickLoginParam.userSigInfo, paramString, true);
    }

    public void OnRefreshPictureData(String paramString, WUserSigInfo paramWUserSigInfo, byte[] paramArrayOfByte, int paramInt, ErrMsg paramErrMsg)
    {
      // The refresh is dropped when no code screen is open or no picture came back. A picture that
      // fails to decode reaches the screen as null.
      if ((QQLogin.this.codeListener != null) && (paramArrayOfByte != null))
        QQLogin.this.codeListener.onImageRefresh(paramInt, paramErrMsg.getMessage(), BitmapFactory.decodeByteArray(paramArrayOfByte, 0, paramArrayOfByte.length));
    }
  };
  String uin;

  public QQLogin()
  {
    // Each construction reads the app id again into the static field.
    appId = AppConfig.getWtAppId();
  }

  public void confirmCode(byte[] paramArrayOfByte)
  {
    // Resets the quality timer, then submits the typed code for the stored uin with a fresh
    // WUserSigInfo.
    AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
    WUserSigInfo localWUserSigInfo = new WUserSigInfo();
    this.loginHelper.CheckPictureAndGetSt(this.uin, paramArrayOfByte, localWUserSigInfo);
  }

  void notifyFail(boolean paramBoolean, int paramInt1, int paramInt2, String paramString)
  {
    // Example: onQQLoginFail(1003, msg) becomes handleFail(false, 100000, 1003, -1), then
    // onLoginFail(1003, -1, msg) if a callback is stored.
    AccountRuntime.getComponent(LoginQualityMonitor.class).handleFail(paramBoolean, 100000, paramInt1, paramInt2);
    if (this.callback != null)
      this.callback.onLoginFail(paramInt1, paramInt2, paramString);
  }

  public void logout()
  {
    LogUtil.i("lcs_qq_login", "qq退出登录");
    // Clears the helper's stored data for the uin of the latest result, under the static appId.
    this.loginHelper.ClearUserLoginData(this.uin, appId);
  }

  public void onCreate(Context paramContext)
  {
    LogUtil.i("lcs_qq_login", "onCreate,context = " + paramContext);
    this.context = paramContext;
    // Every helper call in this class goes through this instance, so onCreate must come before any
    // login.
    this.loginHelper = new WtloginHelper(paramContext);
  }

  public void onDestroy()
  {
  }

  public void onQQLoginFail(int paramInt, String paramString)
  {
    // Sub code is always -1, and LoginQualityMonitor gets false.
    notifyFail(false, paramInt, -1, paramString);
  }

  public void onQQloginOk(WUserSigInfo paramWUserSigInfo, String paramString)
  {
    // This form commits time1. QQLoginActivity and loginAuto's local-signature path use it.
    onQQloginOk(paramWUserSigInfo, paramString, true);
  }

  public void onQQloginOk(WUserSigInfo paramWUserSigInfo, String paramString, boolean paramBoolean)
  {
    this.uin = paramString;
    // With null sig info, coreInfo keeps its earlier signatures, but success is still reported
    // below.
    if (paramWUserSigInfo != null)
    {
      if (paramBoolean)
        AccountRuntime.getComponent(LoginQualityMonitor.class).commitTime("time1");
      // Each field takes the signature or key stored under the given ticket tag; skey and
      // extraBytes both read tag 4096.
      this.coreInfo.a2 = WtloginHelper.GetTicketSig(paramWUserSigInfo, 64);
      this.coreInfo.st = WtloginHelper.GetTicketSig(paramWUserSigInfo, 128);
      this.coreInfo.skey = WtloginHelper.GetTicketSig(paramWUserSigInfo, 4096);
      this.coreInfo.extraBytes = WtloginHelper.GetTicketSig(paramWUserSigInfo, 4096);
      this.coreInfo.stKey = WtloginHelper.GetTicketSigKey(paramWUserSigInfo, 128);
      // openId and accessToken are the hex strings of the tag-32768 key and signature.
      this.coreInfo.openId = HexUtils.bytesToHex(WtloginHelper.GetTicketSigKey(paramWUserSigInfo, 32768));
      this.coreInfo.accessToken = HexUtils.bytesToHex(WtloginHelper.GetTicketSig(paramWUserSigInfo, 32768));
      // Long.valueOf throws NumberFormatException when the uin is not numeric.
      this.coreInfo.originalQq = Long.valueOf(paramString);
      LogUtil.d("lcs_qq_login", "qq login ok");
    }
    // Relies on beginLogin having stored a callback.
    this.callback.onLoginSuccess();
  }

  public void setCodeListener(QQCodeListener paramQQCodeListener)
  {
    this.codeListener = paramQQCodeListener;
  }

  public void refreshCode()
  {
    WUserSigInfo localWUserSigInfo = new WUserSigInfo();
    // Asks for a new picture for the uin stored by the last password result.
    this.loginHelper.RefreshPictureData(this.uin, localWUserSigInfo);
  }

  public void loginAuto(OnPlatformLogin paramOnPlatformLogin)
  {
    beginLogin(paramOnPlatformLogin);
    LogUtil.i("lcs_qq_login", "login auto begin...");
    WloginLastLoginInfo localWloginLastLoginInfo = this.loginHelper.GetLastLoginInfo();
    // No last account, or an empty one, fails with 1008 before any ticket is read.
    if ((localWloginLastLoginInfo == null) || (localWloginLastLoginInfo.mAccount.length() <= 0))
    {
      notifyFail(false, 1008, -1, "登录失败，请重新登录");
      return;
    }
    WtloginHelper.QuickLoginParam localQuickLoginParam = getQuickLoginParam();
    // The tag-64 local ticket picks the path. An expired ticket leads to fresh signatures fetched
    // without the password. Otherwise, including when no ticket is found, the stored local
    // signatures are used directly.
    Ticket localTicket = this.loginHelper.GetLocalTicket(localWloginLastLoginInfo.mAccount, AppConfig.getWtAppId(), 64);
    if ((localTicket != null) && (isTicketExpired(localTicket._create_time)))
    {
      LogUtil.i("lcs_qq_login", "ticket expired, get without pswd");
      // The listener is set first so that the helper's answer reaches loginListener.
      this.loginHelper.SetListener(this.loginListener);
      WtloginHelper localWtloginHelper = this.loginHelper;
      String str2 = localWloginLastLoginInfo.mAccount;
      localWtloginHelper.GetStWithoutPasswd(str2, AppConfig.getWtAppId(), AppConfig.getWtAppId(), 1L, localQuickLoginParam.sigMap, localQuickLoginParam.userSigInfo);
      return;
    }
    LogUtil.i("lcs_qq_login", "ticket ok, use last local");
    // Goes through the two-argument onQQloginOk, so time1 is committed.
    AccountRuntime.getComponent(QQLogin.class).onQQloginOk(this.loginHelper.GetLocalSig(localWloginLastLoginInfo.mAccount, AppConfig.getWtAppId()), localWloginLastLoginInfo.mAccount);
  }

  public void loginPswd(String paramString1, String paramString2, OnPlatformLogin paramOnPlatformLogin)
  {
    beginLogin(paramOnPlatformLogin);
    // getQuickLoginParam supplies the sigMap used for the request.
    WtloginHelper.QuickLoginParam localQuickLoginParam = getQuickLoginParam();
    this.loginHelper.SetListener(this.loginListener);
    // The result arrives through loginListener.OnGetStWithPasswd; ret 2 asks for a picture code.
    this.loginHelper.GetStWithPasswd(paramString1, AppConfig.getWtAppId(), 1L, localQuickLoginParam.sigMap, paramString2, localQuickLoginParam.userSigInfo);
  }

  /**
   * Shows the picture whose code the password login needs: on the open code screen, or on a new one.
   */
  void onNeedCode(String paramString1, String paramString2)
  {
    // The bytes are fetched once. An open screen gets them decoded; a new QQCodeActivity gets them
    // raw in the CODE extra.
    byte[] arrayOfByte = this.loginHelper.GetPictureData(paramString1);
    if (this.codeListener != null)
    {
      this.codeListener.onImageCheck(2, paramString1, paramString2, BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length));
      return;
    }
    Intent localIntent = new Intent(this.context, QQCodeActivity.class);
    // context comes from onCreate and need not be an Activity, and starting an activity from a
    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.putExtra("CODE", arrayOfByte);
    this.context.startActivity(localIntent);
  }

  /**
   * Ends the code step, if one is open, with the final result of the password login.
   */
  void closeCodeScreen(int paramInt, String paramString, ErrMsg paramErrMsg)
  {
    if (this.codeListener != null)
    {
      // Any status but 2 makes QQCodeActivity finish, so no bitmap is needed. Clearing the field
      // lets the next code request open a new screen.
      this.codeListener.onImageCheck(paramInt, paramString, paramErrMsg.getMessage(), null);
      this.codeListener = null;
    }
  }

  public void loginQuick(OnPlatformLogin paramOnPlatformLogin)
  {
    beginLogin(paramOnPlatformLogin);
    Intent localIntent = new Intent(this.context, QQLoginActivity.class);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The outcome comes back through QQLoginActivity, which calls onQQloginOk or onQQLoginFail on
    // the runtime's QQLogin.
    this.context.startActivity(localIntent);
  }

  public void loginWithTicket(Object paramObject, OnPlatformLogin paramOnPlatformLogin)
  {
    beginLogin(paramOnPlatformLogin);
    // This check comes after beginLogin, so the callback is already stored. Only the given
    // callback hears this failure; LoginQualityMonitor is not told.
    if (AppMisc.ShangFen.isShangFenApp())
    {
      paramOnPlatformLogin.onLoginFail(-1, -1, "login not supported");
      return;
    }
    LogUtil.i("lcs_qq_login", "qq login with ticket");
    WUserSigInfo localWUserSigInfo = this.loginHelper.ResolveQloginIntentReserved((Intent)paramObject);
    // A null result means the intent held no usable signatures, reported as -100 with sub code -2.
    if (localWUserSigInfo == null)
    {
      notifyFail(false, -100, -2, "无效的登录信息");
      return;
    }
    WtloginHelper.QuickLoginParam localQuickLoginParam = getQuickLoginParam();
    WtloginHelper localWtloginHelper = this.loginHelper;
    WtloginListener localWtloginListener = this.loginListener;
    localWtloginHelper.SetListener(localWtloginListener);
    // Sends an empty password along with the uin and signatures resolved from the intent.
    this.loginHelper.GetStWithPasswdReserved(localWUserSigInfo.uin, AppConfig.getWtAppId(), 1L, localQuickLoginParam.sigMap, "", localWUserSigInfo);
  }

  private void beginLogin(OnPlatformLogin paramOnPlatformLogin)
  {
    LogUtil.i("lcs_qq_login", "qq login begin...");
    this.callback = paramOnPlatformLogin;
    // Writes coreInfo, so setCoreInfo must have run first. All four login entry points pass
    // through here and set type 0.
    this.coreInfo.loginType = 0;
  }

  // Expired when older than one day, or when created after the current system time.
  private boolean isTicketExpired(long paramLong)
  {
    // Seconds, compared against the ticket's creation time. Example: a ticket created at 1000 is
    // expired at 87401, past 1000 + 86400, but not at 87400; at 500 it is expired because it would
    // have been created later than now.
    long l = System.currentTimeMillis() / 1000L;
    if (l > 86400L + paramLong)
      return true;
    if (l < paramLong)
    {
      Log.i("lcs_qq_login", "time for system may be  modified manually expireTime " + l + "|current " + l);
      return true;
    }
    return false;
  }

  public static WtloginHelper.QuickLoginParam getQuickLoginParam()
  {
    // A new param is built on each call. Every request in this class that takes a sigMap uses this
    // 1085664.
    WtloginHelper.QuickLoginParam localQuickLoginParam = new WtloginHelper.QuickLoginParam();
    localQuickLoginParam.appid = AppConfig.getWtAppId();
    localQuickLoginParam.sigMap = 1085664;
    return localQuickLoginParam;
  }
}
