package com.tencent.component.account.impl.login.platform;

import android.content.Context;

import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.login.OnPlatformLogin;

/**
 * Base for platform logins, where every entry point is a no-op unless overridden, but for loginAuto:
 * a platform with no auto login of its own fails it as no last login. setCoreInfo must run before a
 * subclass writes coreInfo.
 */
public abstract class PlatformLogin
{
  OnPlatformLogin callback;
  Context context;
  CoreInfo coreInfo;
  final String tag = "acclogin_log";

  public void loginAuto(OnPlatformLogin paramOnPlatformLogin)
  {
    paramOnPlatformLogin.onLoginFail(1015, 0, "Invalid Login");
  }

  public void loginPswd(String paramString1, String paramString2, OnPlatformLogin paramOnPlatformLogin)
  {
  }

  public void loginQuick(OnPlatformLogin paramOnPlatformLogin)
  {
  }

  public void loginWithTicket(Object paramObject, OnPlatformLogin paramOnPlatformLogin)
  {
  }

  public void logout()
  {
  }

  public void setCoreInfo(CoreInfo paramCoreInfo)
  {
    this.coreInfo = paramCoreInfo;
  }
}
