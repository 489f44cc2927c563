/*
 * Runs a quick login through WtloginHelper that hands off to another activity, then relays the
 * outcome to the QQLogin component. onCreate starts quickLogin. A return of -2001 or -2000 leaves
 * the activity waiting for onActivityResult; any other return or an exception reports failure 1003
 * and finishes. onActivityResult accepts request codes 1201 and 1202 with RESULT_OK and feeds the
 * returned data to the helper. loginListener then receives the outcome, and each of its result
 * callbacks ends with onQQLoginFail or onQQloginOk on QQLogin, followed by finish().
 */
package com.tencent.component.account.impl.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.QQLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class QQLoginActivity extends Activity
{
  WtloginHelper loginHelper;
  final String tag = "qqloginactivity";
  /**
   * Set as the helper's listener only in onActivityResult. Both result callbacks report to QQLogin
   * and then finish the activity, while OnException only logs and leaves it open.
   */
  WtloginListener loginListener = new WtloginListener()
  {
    public void OnException(ErrMsg paramErrMsg, int paramInt, WUserSigInfo paramWUserSigInfo)
    {
      LogUtil.e("qqloginactivity", "onException");
    }

    public void OnGetStWithoutPasswd(String paramString, long paramLong1, long paramLong2, int paramInt1, long paramLong3, WUserSigInfo paramWUserSigInfo, int paramInt2, ErrMsg paramErrMsg)
    {
      // A non-zero result is a failure. The SDK's own code only goes to the log.
      if (paramInt2 != 0)
      {
        // When a kick is called for, stored login data is cleared as well; either way QQLogin hears
        // of the failure.
        if (true == util.shouldKick(paramInt2))
        {
          QQLoginActivity.this.loginHelper.ClearUserLoginData(paramString, AppConfig.getWtAppId());
          LogUtil.e("qqloginactivity", "without pswd, shoudld kick " + paramInt2);
        }
        LogUtil.e("qqloginactivity", "uin:" + paramString + " login failed, ret error code: " + paramInt2);
        // QQLogin receives the fixed code 2027 here, and notifyFail then adds sub code -1.
        AccountRuntime.getComponent(QQLogin.class).onQQLoginFail(2027, "网络异常");
      }
      else
      {
        // The two-argument onQQloginOk passes true, so LoginQualityMonitor commits time1.
        AccountRuntime.getComponent(QQLogin.class).onQQloginOk(paramWUserSigInfo, paramString);
      }
      QQLoginActivity.this.finish();
    }

    public void onQuickLogin(String paramString, WtloginHelper.QuickLoginParam paramQuickLoginParam, int paramInt, ErrMsg paramErrMsg)
    {
      Log.i("qqloginactivity", "quickLogin Result");
      if (paramInt != 0)
      {
        if (true == util.shouldKick(paramInt))
        {
          QQLoginActivity.this.loginHelper.ClearUserLoginData(paramString, AppConfig.getWtAppId());
          LogUtil.e("qqloginactivity", "quick login, shoudld kick " + paramInt);
        }
        LogUtil.e("qqloginactivity", "uin:" + paramString + " login failed, ret error code: " + paramInt);
        AccountRuntime.getComponent(QQLogin.class).onQQLoginFail(2027, "网络异常");
      }
      else
      {
        // The signatures come from the userSigInfo inside the QuickLoginParam that the helper
        // returns.
        AccountRuntime.getComponent(QQLogin.class).onQQloginOk(paramQuickLoginParam.userSigInfo, paramString);
      }
      QQLoginActivity.this.finish();
    }
  };

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.loginHelper = new WtloginHelper(getApplicationContext());
    LogUtil.e("lcs_qq_login", "QQLoginActivity oncreate");
    try
    {
      int i = this.loginHelper.quickLogin(this, AppConfig.getWtAppId(), 1L, "1", null);
      // For either of these two returns onCreate stops here and leaves the activity open, so the
      // result can arrive in onActivityResult.
      if ((-2001 == i) || (-2000 == i))
        return;
      LogUtil.e("qqloginactivity", "quickLogin failed ret:" + i);
    }
    catch (Exception localException)
    {
      // handled below as a login failure
    }
    // Reached for any other return code and for any exception from quickLogin.
    AccountRuntime.getComponent(QQLogin.class).onQQLoginFail(1003, "登录票据出错");
    finish();
  }

  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    LogUtil.i("qqloginactivity", "onActivityResult " + paramInt1 + ", " + paramInt2);
    // Resets the LoginQualityMonitor timer on every result, whatever the request code.
    AccountRuntime.getComponent(LoginQualityMonitor.class).resetTime();
    if ((paramInt1 == 1201) || (paramInt1 == 1202))
    {
      if (-1 == paramInt2)
      {
        // The listener is set before the data is handed over, so the helper's callbacks reach
        // loginListener.
        this.loginHelper.SetListener(this.loginListener);
        WtloginHelper.QuickLoginParam localQuickLoginParam = new WtloginHelper.QuickLoginParam();
        localQuickLoginParam.appid = AppConfig.getWtAppId();
        // Same sigMap value as QQLogin.getQuickLoginParam().
        localQuickLoginParam.sigMap = 1085664;
        int i = this.loginHelper.onQuickLoginActivityResultData(localQuickLoginParam, paramIntent);
        // Only -1001 is accepted. Any other value reports -20000 and finishes; with -1001 the
        // activity stays open until loginListener calls finish().
        if (-1001 != i)
        {
          Log.e(getPackageName(), "onQuickLoginActivityResultData failed " + i);
          finishWithError(-20000, "网络异常, -20000");
        }
        LogUtil.e("qqloginactivity", "on activity result ok");
      }
      else
      {
        // Any result code other than RESULT_OK (-1), such as a cancel, reports -20001.
        finishWithError(-20001, "取消登录");
      }
    }
    else
      finishWithError(-20002, "网络异常, -20002");
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  /**
   * QQLogin.onQQLoginFail passes the failure to LoginQualityMonitor and to the stored callback
   * with sub code -1, and the activity then closes.
   */
  void finishWithError(int paramInt, String paramString)
  {
    AccountRuntime.getComponent(QQLogin.class).onQQLoginFail(paramInt, paramString);
    finish();
  }
}
