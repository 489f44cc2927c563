// Stand-in for the WNS SDK's RemoteCallback: the callbacks through which a WnsClient answers each
// kind of call. They run on the main thread.
package com.tencent.wns.ipc;

public abstract class RemoteCallback {

  public interface TransferCallback {
    void a(RemoteData.TransferArgs args, RemoteData.TransferResult result);
  }

  public interface LoginCallback {
    void a(RemoteData.LoginArgs args, RemoteData.LoginResult result);
  }

  public interface LogoutCallback {
    void a(RemoteData.LogoutArgs args, RemoteData.LogoutResult result);
  }

  public interface OAuthLocalCallback {
    void a(RemoteData.AuthArgs args, RemoteData.OAuthResult result);
  }
}
