// Stand-in for the WeChat SDK's SendMessageToWX: only the answer type to a share.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

  private SendMessageToWX() {
  }

  public static class Resp extends BaseResp {
  }
}
