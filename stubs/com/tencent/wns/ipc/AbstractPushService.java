// Stand-in for the WNS SDK's AbstractPushService: the app's service for WNS pushes. While it runs
// (from onCreate to onDestroy) the WNS client hands it every push, on the looper of the thread it
// names in b().
package com.tencent.wns.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import com.tencent.wns.backend.World;
import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPushService extends Service {

  /** The push services running in this app. */
  private static final class Running {
    final List<AbstractPushService> services = new ArrayList<AbstractPushService>();
  }

  public static List<AbstractPushService> running() {
    Running running = World.get(Running.class);
    synchronized (running) {
      return new ArrayList<AbstractPushService>(running.services);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Running running = World.get(Running.class);
    synchronized (running) {
      running.services.add(this);
    }
  }

  @Override
  public void onDestroy() {
    Running running = World.get(Running.class);
    synchronized (running) {
      running.services.remove(this);
    }
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /** The client the pushes belong to. */
  public abstract WnsClient a();

  /** Handles pushes; true when they were taken. */
  public abstract boolean a(PushData[] pushes);

  /** A push channel of the account started (true) or ended. */
  public abstract void a(String account, boolean onGoing);

  /** A plain notice for the account; true when it was shown. */
  public abstract boolean a(String account, String title, String content);

  /** The thread whose looper pushes are handled on. */
  public abstract HandlerThread b();
}
