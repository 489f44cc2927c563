// Stand-in for the WeChat SDK's WXAPIFactory and the API it makes. The WeChat app is played by
// com.tencent.wns.backend.WeChatServer: a sign-in request is answered (on the main looper) by
// starting the app's <package>.wxapi.WXEntryActivity, as WeChat does, with the answer in the
// intent; handleIntent there turns it back into a SendAuth.Resp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.wns.backend.WeChatServer;
import com.tencent.wns.backend.World;

public final class WXAPIFactory {

  private static final String TAG = "wxapi";
  private static final String EXTRA_COMMAND = "wxapi_command";
  private static final String EXTRA_ERR_CODE = "wxapi_errcode";
  private static final String EXTRA_CODE = "wxapi_auth_code";
  private static final String EXTRA_STATE = "wxapi_auth_state";
  private static final int COMMAND_SEND_AUTH = 1;
  private static final String ENTRY_ACTIVITY = ".wxapi.WXEntryActivity";

  private WXAPIFactory() {
  }

  /**
   * checkSignature is ignored; the real SDK uses it to decide whether to verify the WeChat app's
   * signature.
   */
  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new Api(context.getApplicationContext(), appId);
  }

  private static final class Api implements IWXAPI {
    private final Context context;
    private String appId;

    Api(Context context, String appId) {
      this.context = context;
      this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
      this.appId = appId;
      return true;
    }

    @Override
    public boolean isWXAppInstalled() {
      return WeChatServer.get().isInstalled();
    }

    @Override
    public boolean sendReq(BaseReq req) {
      // Only sign-in requests go through; the real SDK also sends shares and other requests, which
      // get false here.
      if (!isWXAppInstalled() || !(req instanceof SendAuth.Req)) {
        return false;
      }
      final SendAuth.Req auth = (SendAuth.Req) req;
      World.network().post(new Runnable() {
        @Override
        public void run() {
          String code = WeChatServer.get().authorize(appId);
          Intent answer = entryIntent();
          if (answer == null) {
            Log.w(TAG, "no " + ENTRY_ACTIVITY + " in " + context.getPackageName());
            return;
          }
          answer.putExtra(EXTRA_COMMAND, COMMAND_SEND_AUTH);
          // A refusal always comes as ERR_AUTH_DENIED; real WeChat can also answer
          // ERR_USER_CANCEL.
          answer.putExtra(EXTRA_ERR_CODE, code != null ? BaseResp.ERR_OK : BaseResp.ERR_AUTH_DENIED);
          answer.putExtra(EXTRA_CODE, code);
          answer.putExtra(EXTRA_STATE, auth.state);
          context.startActivity(answer);
        }
      });
      return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      // Only sign-in answers come back here, and never through onReq, unlike the real SDK.
      if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != COMMAND_SEND_AUTH) {
        return false;
      }
      SendAuth.Resp resp = new SendAuth.Resp();
      resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
      resp.code = intent.getStringExtra(EXTRA_CODE);
      resp.state = intent.getStringExtra(EXTRA_STATE);
      handler.onResp(resp);
      return true;
    }

    /** An intent for the app's WXEntryActivity, found among the activities of its manifest. */
    private Intent entryIntent() {
      try {
        ActivityInfo[] activities = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        if (activities != null) {
          for (ActivityInfo activity : activities) {
            if (activity.name.endsWith(ENTRY_ACTIVITY)) {
              return new Intent().setClassName(context.getPackageName(), activity.name)
                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        Log.w(TAG, e);
      }
      return null;
    }
  }
}
