// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its error code
// (0 done, -2 cancelled by the user, -4 refused by the user).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

  public static final int ERR_OK = 0;
  public static final int ERR_USER_CANCEL = -2;
  public static final int ERR_AUTH_DENIED = -4;

  public int errCode;
}
