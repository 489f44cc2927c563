/*
 * Receives the results that the WX SDK sends back to the app and routes them into the login
 * component or a share broadcast. onCreate and onNewIntent hand the current intent to
 * IWXAPI.handleIntent with this activity as handler, which leads to onReq or onResp. onResp is the
 * path that finishes the activity; onReq only logs.
 */
package com.tencent.nowmaster.wxapi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.login.platform.WxLogin;
import com.tencent.component.core.log.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@TargetApi(3)
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
  private IWXAPI api;

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    LogUtil.d("lcs_wx", "on create");
    super.onCreate(paramBundle);
    this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
    try
    {
      this.api.handleIntent(getIntent(), this);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    // setIntent comes first so that getIntent below returns the new intent rather than the one
    // that created the activity.
    setIntent(paramIntent);
    try
    {
      if (this.api == null)
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
      this.api.handleIntent(getIntent(), this);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onReq(BaseReq paramBaseReq)
  {
    LogUtil.d("lcs_wx", "on req");
  }

  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    LogUtil.d("lcs_wx", "on resp");
    // A login response passes its auth code to WxLogin. A share response is broadcast on
    // wx_share_receiver with succeed set to false and the SDK error code, and it also cancels a
    // login in progress. Any other response cancels the login.
    if ((paramBaseResp instanceof SendAuth.Resp))
    {
      String code = ((SendAuth.Resp)paramBaseResp).code;
      getWxLogin().handleCode(code);
    }
    else if ((paramBaseResp instanceof SendMessageToWX.Resp))
    {
      Intent localIntent = new Intent("wx_share_receiver");
      localIntent.putExtra("succeed", false);
      localIntent.putExtra("errcode", paramBaseResp.errCode);
      sendBroadcast(localIntent);
      if (getWxLogin().isInLoginWx())
        getWxLogin().cancel();
    }
    else
    {
      getWxLogin().cancel();
    }
    finish();

  }

  /**
   * Throws a RuntimeException when AccountRuntime has no WxLogin component, so every onResp branch
   * needs that component registered.
   */
  private WxLogin getWxLogin()
  {
    WxLogin localWxLogin = AccountRuntime.getComponent(WxLogin.class);
    if (localWxLogin == null)
      throw new RuntimeException("Login object should not be null");
    return localWxLogin;
  }
}
