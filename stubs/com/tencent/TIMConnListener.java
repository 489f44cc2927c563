// Stand-in for the IM SDK's TIMConnListener: the connection to the IM server (called on the main thread).
package com.tencent;

public interface TIMConnListener {
  void onConnected();

  void onDisconnected(int code, String desc);

  /** The network needs a sign-in page (e.g. a hotel Wi-Fi) before it lets traffic through. */
  void onWifiNeedAuth(String name);
}
