/*
 * Logs in from signatures passed in an Intent's extras. It copies the QQ number and the A2, STKEY,
 * ST and SKEY arrays into coreInfo, together with the WTAPPID int, and sets login type 0, the same
 * type QQLogin sets. Failures go only to the given callback: -2/-3 for a null intent and -2/-5
 * when reading the extras throws.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

public class QzoneLogin extends PlatformLogin
  implements RuntimeComponent
{
  public void loginWithTicket(Object paramObject, OnPlatformLogin paramOnPlatformLogin)
  {
    Intent localIntent = (Intent)paramObject;
    if (localIntent == null)
    {
      paramOnPlatformLogin.onLoginFail(-2, -3, "no extra info");
      return;
    }
    try
    {
      Bundle localBundle = localIntent.getExtras();
      // getLong and getInt return 0 and getByteArray returns null for absent keys, so inside this
      // block only a missing bundle throws.
      this.coreInfo.originalQq = localBundle.getLong("QQ");
      this.coreInfo.a2 = localBundle.getByteArray("A2");
      this.coreInfo.stKey = localBundle.getByteArray("STKEY");
      this.coreInfo.st = localBundle.getByteArray("ST");
      this.coreInfo.skey = localBundle.getByteArray("SKEY");
      // extraBytes also takes the SKEY extra, just as QQLogin fills it from the same ticket as
      // skey.
      this.coreInfo.extraBytes = localBundle.getByteArray("SKEY");
      this.coreInfo.extraFlags = localBundle.getInt("WTAPPID");
      this.coreInfo.loginType = 0;
      paramOnPlatformLogin.onLoginSuccess();
      return;
    }
    catch (Exception localException)
    {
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
