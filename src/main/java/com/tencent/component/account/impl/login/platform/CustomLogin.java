/*
 * Accepts a login whose credentials come in an Intent. The KEY byte extra, decoded as UTF-8,
 * becomes the access token; UID becomes the open id, defaulting to an empty string; the login type
 * is set to 4. Success or failure goes straight to the given callback, because this class stores
 * no callback of its own.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class CustomLogin extends PlatformLogin
  implements RuntimeComponent
{
  public void loginWithTicket(Object paramObject, OnPlatformLogin paramOnPlatformLogin)
  {
    Intent localIntent = (Intent)paramObject;
    if (localIntent == null)
    {
      // A null intent fails with -2 and sub code -3 before coreInfo is touched.
      paramOnPlatformLogin.onLoginFail(-2, -3, "no extra info");
      return;
    }
    try
    {
      Bundle localBundle = localIntent.getExtras();
      this.coreInfo.accessToken = new String(localBundle.getByteArray("KEY"), "UTF-8");
      this.coreInfo.openId = localBundle.getString("UID", "");
      this.coreInfo.loginType = 4;
      LogUtil.i("custom_login", "id %s", new Object[] { this.coreInfo.openId });
      paramOnPlatformLogin.onLoginSuccess();
      return;
    }
    catch (Exception localException)
    {
      // Missing extras or a missing KEY array throw inside the try and end here, reported as -2
      // with sub code -5.
      LogUtil.e("acclogin_log", localException.getMessage());
      paramOnPlatformLogin.onLoginFail(-2, -5, "票据解析失败");
    }
  }

  public void onCreate(Context paramContext)
  {
  }

  public void onDestroy()
  {
  }
}
