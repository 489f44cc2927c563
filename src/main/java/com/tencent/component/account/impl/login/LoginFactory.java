/*
 * Maps an Account.LoginType to the PlatformLogin component that handles it. Each handler is
 * fetched from AccountRuntime by class, so the caller gets whatever instance the runtime holds for
 * that class.
 */
package com.tencent.component.account.impl.login;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.CustomLogin;
import com.tencent.component.account.impl.login.platform.GuestLogin;
import com.tencent.component.account.impl.login.platform.PlatformLogin;
import com.tencent.component.account.impl.login.platform.QQLogin;
import com.tencent.component.account.impl.login.platform.QzoneLogin;
import com.tencent.component.account.impl.login.platform.WxLogin;
import com.tencent.component.interfaces.account.Account;

public class LoginFactory
{
  public static PlatformLogin createLogin(Account.LoginType paramLoginType)
  {
    PlatformLogin localPlatformLogin = null;
    // Switching on an enum calls ordinal(), so a null paramLoginType throws NullPointerException
    // before any branch runs.
    switch (paramLoginType)
    {
    // Any type without a handler here returns null, so callers must check the result before use.
    default:
      return localPlatformLogin;
    case QQ:
      return AccountRuntime.getComponent(QQLogin.class);
    case WX:
      return AccountRuntime.getComponent(WxLogin.class);
    case QZone:
      return AccountRuntime.getComponent(QzoneLogin.class);
    case CUSTOM:
      return AccountRuntime.getComponent(CustomLogin.class);
    case GUEST:
      return AccountRuntime.getComponent(GuestLogin.class);
    }
  }
}
