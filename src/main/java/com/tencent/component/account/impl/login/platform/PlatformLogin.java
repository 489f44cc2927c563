package com.tencent.component.account.impl.login.platform;

import android.content.Context;

import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.login.OnPlatformLogin;

/**
 * Base for platform logins, where every entry point is a no-op unless overridden. setCoreInfo must
 * run before a subclass writes coreInfo.
 */
public abstract class PlatformLogin
{
  OnPlatformLogin callback;
  Context context;
  CoreInfo coreInfo;
  final String tag = "acclogin_log";

  public void loginAuto(OnPlatformLogin paramOnPlatformLogin)
  {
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
