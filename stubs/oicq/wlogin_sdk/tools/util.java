// Stand-in for the wtlogin SDK's util: only shouldKick, which tells results after which the
// stored sign-in must be dropped (the server withdrew the tickets).
package oicq.wlogin_sdk.tools;

import com.tencent.wns.backend.QQServer;

public final class util {

  private util() {
  }

  public static boolean shouldKick(int ret) {
    return ret == QQServer.RET_TICKET_INVALID;
  }
}
