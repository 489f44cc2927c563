// Stand-in for the IM SDK's TIMUserStatusListener: the login ended from the server's side (called on the main thread).
package com.tencent;

public interface TIMUserStatusListener {
  /** Another device logged in with the same account. */
  void onForceOffline();

  void onUserSigExpired();
}
