/*
 * Runs the WeChat login flow: auto-login from stored tokens, quick login by sending an auth
 * request to the WeChat app, and exchanging an auth code or a saved refresh token with the server
 * over the CS channel. Each login entry point calls startLogin first, which sets the callback,
 * loggingIn and loginType that the later success and failure paths rely on. On a successful server
 * response, the open id, tokens and their timestamps are stored in StorageCenter under
 * "login.wx.*" keys, and logout clears them. Every failure goes through onLoginFailed, which
 * reports it, clears loggingIn and then notifies the callback.
 */
package com.tencent.component.account.impl.login.platform;

import android.content.Context;
import android.content.Intent;

import com.tencent.component.account.impl.LoginQualityMonitor;
import com.tencent.component.account.impl.channel.CsMgr;
import com.tencent.component.account.impl.channel.InnerChannelTask;
import com.tencent.component.account.impl.channel.OnCsError;
import com.tencent.component.account.impl.channel.OnCsRecv;
import com.tencent.component.account.impl.channel.OnCsTimeout;
import com.tencent.component.account.impl.core.AccountRuntime;
import com.tencent.component.account.impl.core.CoreInfo;
import com.tencent.component.account.impl.login.OnPlatformLogin;
import com.tencent.component.account.impl.protocol.PbUserInfo;
import com.tencent.component.account.impl.protocol.pbmsghead;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class WxLogin extends PlatformLogin implements RuntimeComponent
{
  // 27 days in milliseconds
  final long refreshTokenLifetime = 2332800000L;

  /**
   * Created in onCreate, so onCreate must run before loginQuick uses it.
   */
  IWXAPI wxApi;
  /**
   * Set true by startLogin and set false again on success or in onLoginFailed; isInLoginWx exposes
   * it.
   */
  boolean loggingIn = false;

  @Override
  public void setCoreInfo(CoreInfo paramCoreInfo)
  {
    this.coreInfo = paramCoreInfo;
  }

  @Override
  public void loginAuto(OnPlatformLogin paramOnPlatformLogin)
  {
    // Must come before the checks below, because their failure path calls onLoginFailed, which
    // uses the callback set here.
    startLogin(paramOnPlatformLogin);
    String str2 = StorageCenter.getString("login.wx.access.token", "");
    String str3 = StorageCenter.getString("login.wx.open.id", "");
    String str4 = StorageCenter.getString("login.wx.refresh.token", "");
    // Every one of the three values is needed; logout writes "" to each, so the next auto-login
    // after it fails here with 1010.
    if ((str2.equals("")) || (str3.equals("")) || (str4.equals("")))
    {
      onLoginFailed(false, 1010, -1, "无上次登录信息", 0);
      return;
    }
    if (isAccessTokenExpired())
    {
      LogUtil.info("lcs_wx_log", "token过期，需要刷新或者续期");
      // The outcome arrives later, through the server callbacks in requestToken or an immediate
      // failure in checkRefreshToken.
      checkRefreshToken(str4);
      return;
    }
    LogUtil.info("lcs_wx_log", "token还没过期，继续使用");
    // The cached token is still valid, so login succeeds with no server round trip.
    this.coreInfo.openId = str3;
    this.coreInfo.accessToken = str2;
    this.loggingIn = false;
    this.callback.onLoginSuccess();
  }

  @Override
  public void loginQuick(OnPlatformLogin paramOnPlatformLogin)
  {
    startLogin(paramOnPlatformLogin);
    if (!isWxAppInstalled())
    {
      onLoginFailed(false, 1005, -1, "请先安装微信", 0);
      return;
    }
    // No success callback fires here; login completes only when a code later reaches handleCode or
    // loginWithTicket.
    this.wxApi.registerApp(AppConfig.getWxAppId());
    SendAuth.Req localReq = new SendAuth.Req();
    localReq.scope = "snsapi_userinfo";
    localReq.state = "none";
    this.wxApi.sendReq(localReq);
  }

  private void startLogin(OnPlatformLogin paramOnPlatformLogin)
  {
    LogUtil.info("lcs_wx_log", "wx login begin...");
    this.loggingIn = true;
    this.coreInfo.loginType = 1;
    this.callback = paramOnPlatformLogin;
  }

  private boolean isWxAppInstalled()
  {
    return this.wxApi.isWXAppInstalled();
  }

  private boolean isAccessTokenExpired()
  {
    // Both stored values default to 0, so with no saved data the threshold is (0 - 300) * 1000 =
    // -300000 ms and any elapsed time counts as expired.
    long l1 = StorageCenter.getLong("login.wx.last.update.access.token", 0L);
    long l2 = System.currentTimeMillis();
    int i = StorageCenter.getInt("login.wx.access.token.expire", 0);
    LogUtil.info("lcs_wx_log", "last " + l1 + " now " + l2 + " expired " + i);
    // treat the token as expired 300 seconds early
    return l2 - l1 > (i - 300) * 1000;
  }

  private void checkRefreshToken(String paramString)
  {
    // If the timestamp was never stored, this is the time since the epoch, far past the limit, and
    // login fails with 1009.
    long l = System.currentTimeMillis() - StorageCenter.getLong("login.wx.last.refresh.token.update", 0L);
    // 27 * 86400000 ms = 2332800000 ms, the same value as refreshTokenLifetime.
    if (l >= 2332800000L)
    {
      LogUtil.info("lcs_wx_log", "token过期，请重新用微信授权登录");
      onLoginFailed(false, 1009, -1, "登录失败(1, -2)，请重新登录", 0);
      return;
    }
    LogUtil.info("lcs_wx_log", "refresh token还没过期");
    requestToken(true, null, paramString);
  }

  public void handleCode(String paramString)
  {
    // Timing restarts here and is committed as "time2" once the server accepts the code.
    AccountRuntime.getService(LoginQualityMonitor.class).resetTime();
    requestToken(false, paramString, null);
  }

  @Override
  public void loginWithTicket(Object paramObject, OnPlatformLogin paramOnPlatformLogin)
  {
    startLogin(paramOnPlatformLogin);
    // getStringExtra returns null when "WXCODE" is absent, and requestToken then handles that as a
    // cancel (1021).
    handleCode(((Intent)paramObject).getStringExtra("WXCODE"));
  }

  public void cancel()
  {
    onLoginFailed(false, 1021, -1, "已取消登录", 0);
  }

  private void requestToken(final boolean isRefresh, String authCode, String savedRefreshToken)
  {
    LogUtil.debug("lcs_wx_log", "request token, refresh? " + isRefresh);
    // A null code on the code path is handled as a user cancel, not as a server error.
    if ((!isRefresh) && (authCode == null))
    {
      cancel();
      return;
    }
    // Refresh requests get priority 2 and code requests get 1; the same 2/1 is passed as the
    // failure source, which becomes 200002 or 200001.
    int i = isRefresh ? 2 : 1;
    PbUserInfo.WeChatLoginReq localWeChatLoginReq = new PbUserInfo.WeChatLoginReq();
    pbmsghead.PbReqMsgHead localPbReqMsgHead = new pbmsghead.PbReqMsgHead();
    localPbReqMsgHead.uint32_platform_type.set(1);
    localPbReqMsgHead.uint32_version.set(1);
    localPbReqMsgHead.uint32_ext_mask.set(1);
    localPbReqMsgHead.device_id.set(DeviceUtils.getDeviceId());
    localWeChatLoginReq.head.set(localPbReqMsgHead);
    // Exactly one of refresh_token or code is set, depending on the mode.
    if (isRefresh)
    {
      localWeChatLoginReq.refresh_token.set(savedRefreshToken);
    }
    else
    {
      localWeChatLoginReq.code.set(authCode);
    }
    localWeChatLoginReq.wx_appid.set(AppConfig.getWxAppId());
    localWeChatLoginReq.appid.set(AppConfig.getAppId());
    LogUtil.info("lcs_wx_log", "begin request...");
    new InnerChannelTask().setBizType(30841).setPriority(i).setRecvCallback(new OnCsRecv()
    {
      @Override
      public void onRecv(byte[] paramAnonymousArrayOfByte)
      {
        PbUserInfo.WeChatLoginRsp localWeChatLoginRsp = new PbUserInfo.WeChatLoginRsp();
        try
        {
          localWeChatLoginRsp.mergeFrom(paramAnonymousArrayOfByte);
          int j = localWeChatLoginRsp.errcode.get();
          if (j == 0)
          {
            LogUtil.info("lcs_wx_log", "request token ok");
            WxLogin.this.coreInfo.openId = localWeChatLoginRsp.openid.get();
            WxLogin.this.coreInfo.accessToken = localWeChatLoginRsp.access_token.get();
            String str = StorageCenter.getString("login.wx.refresh.token", "");
            String refreshToken = localWeChatLoginRsp.refresh_token.get();
            // The refresh timestamp moves only when the server returns a different refresh token,
            // so checkRefreshToken's 27-day window counts from the last change.
            if (!str.equals(refreshToken)) {
              StorageCenter.putLong("login.wx.last.refresh.token.update", System.currentTimeMillis());
            }
            StorageCenter.putLong("login.wx.last.update.access.token", System.currentTimeMillis());
            StorageCenter.putInt("login.wx.access.token.expire",
                localWeChatLoginRsp.expires_in.has() ? localWeChatLoginRsp.expires_in.get() : 7200);
            StorageCenter.putString("login.wx.open.id", WxLogin.this.coreInfo.openId);
            StorageCenter.putString("login.wx.access.token", WxLogin.this.coreInfo.accessToken);
            StorageCenter.putString("login.wx.refresh.token", refreshToken);
            WxLogin.this.loggingIn = false;
            AccountRuntime.getService(LoginQualityMonitor.class).commitTime("time2");
            WxLogin.this.callback.onLoginSuccess();
            return;
          }
          LogUtil.info("lcs_wx_log", "request token fail, code " + j);
          // A non-zero server errcode is always reported, with the server code passed through.
          WxLogin.this.onLoginFailed(true, 1006, j, null, isRefresh ? 2 : 1);
        }
        catch (InvalidProtocolBufferMicroException paramAnonymousException)
        {
          LogUtil.e("lcs_wx_log", paramAnonymousException.getMessage());
          // A response that fails to parse is not reported, and -1 is used as the code.
          WxLogin.this.onLoginFailed(false, 1006, -1, paramAnonymousException.getMessage(), isRefresh ? 2 : 1);
        }
      }
    }).setErrorCallback(new OnCsError()
    {
      @Override
      public void onError(int code, String paramAnonymousString)
      {
        LogUtil.info("lcs_wx_log", "request token error, code " + code);
        WxLogin localWxLogin = WxLogin.this;
        // Whether the channel error is reported depends on what CsMgr decides for this code.
        boolean bool = CsMgr.isNetworkAvailable(code);
        localWxLogin.onLoginFailed(bool, 1006, code, paramAnonymousString, isRefresh ? 2 : 1);
      }
    }).setTimeoutCallback(new OnCsTimeout()
    {
      @Override
      public void onTimeout()
      {
        LogUtil.info("lcs_wx_log", "request token timeout");
        WxLogin localWxLogin = WxLogin.this;
        localWxLogin.onLoginFailed(false, 1007, -1, "超时", isRefresh ? 2 : 1);
      }
    }).send(localWeChatLoginReq);
  }

  @Override
  public void onCreate(Context paramContext)
  {
    this.context = paramContext;
    this.wxApi = WXAPIFactory.createWXAPI(paramContext, AppConfig.getWxAppId(), true);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void logout()
  {
    LogUtil.info("lcs_wx_log", "WX退出登录");
    // The timestamp and expiry are set to 0 and the strings to "", which makes the next loginAuto
    // fail its stored-data check; last.refresh.token.update is left unchanged.
    StorageCenter.putLong("login.wx.last.update.access.token", 0L);
    StorageCenter.putInt("login.wx.access.token.expire", 0);
    StorageCenter.putString("login.wx.open.id", "");
    StorageCenter.putString("login.wx.access.token", "");
    StorageCenter.putString("login.wx.refresh.token", "");
  }

  void onLoginFailed(boolean report, int type, int code, String msg, int source)
  {
    // Code 35 is never reported, whatever the caller passed.
    if (code == 35) {
      report = false;
    }
    // The source is offset by 200000; for example, a failed refresh passes 2 and gives 200002, and
    // local failures pass 0 and give 200000.
    AccountRuntime.getService(LoginQualityMonitor.class).handleFail(report, source + 200000, type, code);
    this.loggingIn = false;
    this.callback.onLoginFail(type, code, msg);
  }

  public boolean isInLoginWx()
  {
    return this.loggingIn;
  }
}
