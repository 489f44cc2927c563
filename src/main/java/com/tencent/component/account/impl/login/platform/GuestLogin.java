/*
 * Logs in as a guest, using the device id from DeviceUtils as the open id and login type 2.
 * Nothing is read from the Intent, and success is reported right away.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;

import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.utils.DeviceUtils;

public class GuestLogin extends PlatformLogin
  implements RuntimeComponent
{
  public void loginWithTicket(Object paramObject, OnPlatformLogin paramOnPlatformLogin)
  {
    // The ticket is only checked for null. A non-null object that is not an Intent makes this cast
    // throw ClassCastException.
    if ((Intent)paramObject == null)
    {
      paramOnPlatformLogin.onLoginFail(-2, -3, "no extra info");
      return;
    }
    this.coreInfo.loginType = 2;
    this.coreInfo.openId = DeviceUtils.getDeviceId();
    // A guest has no platform token; the merged login sends it empty.
    this.coreInfo.accessToken = "";
    LogUtil.i("Guest_login", "loginType 2, id %s", new Object[] { this.coreInfo.openId });
    paramOnPlatformLogin.onLoginSuccess();
  }

  public void onCreate(Context paramContext)
  {
  }

  public void onDestroy()
  {
  }
}
