// Stand-in for the WNS SDK's PushReceiver: the app's broadcast receiver for WNS pushes. The WNS
// client sends pushes as the broadcast ACTION_PREFIX + <package name>, carrying PushData; the
// app registers its subclass for that action and handles the pushes in a(PushData[]).
package com.tencent.wns.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

public abstract class PushReceiver extends BroadcastReceiver {

  public static final String ACTION_PREFIX = "wns.push.to.";

  @Override
  public void onReceive(Context context, Intent intent) {
    PushData[] pushes = PushData.a(intent);
    if (pushes != null) {
      a(pushes);
    }
  }

  /** The client the pushes belong to. */
  public abstract WnsClient a();

  /** Handles pushes; true when they were taken. */
  public abstract boolean a(PushData[] pushes);

  /** A push channel of the account started (true) or ended. */
  public abstract void a(String account, boolean onGoing);

  /** A plain notice for the account; true when it was shown. */
  public abstract boolean a(String account, String title, String content);
}
