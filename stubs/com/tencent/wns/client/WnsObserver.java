// Stand-in for the WNS SDK's WnsObserver: the events a WnsClient reports to the app, each on the
// main thread. The stand-in raises service connected, server state changes, login success, auth
// failure and the server's kickoff (login failed with 3020).
package com.tencent.wns.client;

import android.os.Message;

import java.util.Map;

public abstract class WnsObserver {

  /** The WNS login of uin succeeded. */
  public abstract void a(long uin, int reason);

  /** The server ended the WNS login of uin; 3020 means another device took it over. */
  public abstract void a(long uin, int errCode, String message);

  /** A heartbeat came back. */
  public abstract void a(int errCode, long seqNo);

  /** The online state changed. */
  public abstract void a();

  /** The service is about to end itself. */
  public abstract void a(int type);

  public abstract void onOtherEvent(Message msg);

  /** An internal error, e.g. 580 for a captive-portal network (message: the ssid). */
  public abstract void a(int errCode, String message);

  /** WNS turned down the ticket of this account. */
  public abstract void a(String nameAccount, int errCode);

  public abstract void a(Map<String, Map<String, Object>> loginLogInfo);

  /** The WNS service is up; time is when it connected. */
  public abstract void a(long time);

  /** This build may not use the service (e.g. 1915 for a closed beta); url tells where to go. */
  public abstract void a(int errCode, String message, String url);

  /** The connection to the WNS server moved between states (0 none, 1 connected). */
  public abstract void a(int oldState, int newState);
}
