// Stand-in for the WeChat SDK's IWXAPI: an app's line to the WeChat app on the phone.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
  boolean registerApp(String appId);

  /** Hands the request to WeChat; false when WeChat cannot take it. */
  boolean sendReq(BaseReq req);

  boolean isWXAppInstalled();

  /** Passes what WeChat sent in the intent to the handler; false when it holds nothing from WeChat. */
  boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
