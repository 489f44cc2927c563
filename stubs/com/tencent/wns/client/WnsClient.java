// Stand-in for the WNS SDK's WnsClient: the app's end of the WNS channel. Calls reach the
// in-memory WNS server (com.tencent.wns.backend.WnsBackend) as messages on the main looper, and
// every answer and event comes back the same way on the main thread. The server address given
// is only noted: no socket is opened. Pushes the server sends for the logged-in account go to
// the app's running push services (AbstractPushService) and, as the broadcast
// "wns.push.to.<package>", to its push receivers (PushReceiver).
package com.tencent.wns.client;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.tencent.wns.backend.WnsBackend;
import com.tencent.wns.backend.World;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.AbstractPushService;
import com.tencent.wns.ipc.PushReceiver;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class WnsClient {

  /** WNS codes of the client itself (the app's CsUtil names them). */
  public static final int CONNECT_FAILED = 516;
  public static final int ASYNC_TIMEOUT = 528;

  private static final int STATE_NONE = 0;
  private static final int STATE_CONNECTED = 1;

  private final Client client;
  private final Handler network = World.network();
  private final List<WnsObserver> observers = new CopyOnWriteArrayList<WnsObserver>();
  private final Set<String> authorized = new HashSet<String>();
  private WnsServiceHost.OnServiceStartListener startListener;
  private volatile boolean started;
  private String loginAccount;
  private int serverState = STATE_NONE;

  public WnsClient(Client client) {
    this.client = client;
  }

  public void addObserver(WnsObserver observer) {
    observers.add(observer);
  }

  /** The server to use, or null to let WNS choose; noted only. */
  public void a(String serverAddress) {
    WnsClientLog.log("server " + (serverAddress == null ? "chosen by wns" : serverAddress));
  }

  public void a(WnsServiceHost.OnServiceStartListener listener) {
    this.startListener = listener;
  }

  /** Starts the WNS service; the listener and observers hear of it on the main thread. */
  public void a() {
    started = true;
    WnsClientLog.log("start " + client);
    network.post(new Runnable() {
      @Override
      public void run() {
        if (startListener != null) {
          startListener.a(WnsServiceHost.ServiceStartResult.Success);
        }
        for (WnsObserver observer : observers) {
          observer.a(System.currentTimeMillis());
        }
        setServerState(STATE_CONNECTED);
      }
    });
  }

  /** Stops the service: the login ends and transfers fail until the next start. */
  public void b(boolean stop) {
    started = false;
    WnsClientLog.log("stop");
    synchronized (this) {
      if (loginAccount != null) {
        WnsBackend.get().unbind(loginAccount, this);
        loginAccount = null;
      }
      authorized.clear();
    }
    network.post(new Runnable() {
      @Override
      public void run() {
        setServerState(STATE_NONE);
      }
    });
  }

  /** Tells WNS whether the app is in the background; noted only. */
  public void a(boolean background) {
    WnsClientLog.log("background " + background);
  }

  /** Logs out the account logged in now, if any. */
  public void a(boolean tellServer, RemoteCallback.LogoutCallback callback) {
    String account;
    synchronized (this) {
      account = loginAccount;
    }
    a(account, tellServer, callback);
  }

  /** Logs the account out of WNS; the result is always 0. */
  public void a(final String account, boolean tellServer, final RemoteCallback.LogoutCallback callback) {
    WnsClientLog.log("logout " + account);
    synchronized (this) {
      authorized.remove(account);
      if (account != null && account.equals(loginAccount)) {
        loginAccount = null;
        WnsBackend.get().unbind(account, this);
      }
    }
    network.post(new Runnable() {
      @Override
      public void run() {
        if (callback != null) {
          callback.a(new RemoteData.LogoutArgs(account), new RemoteData.LogoutResult(0));
        }
      }
    });
  }

  /** WNS auth of the account with its ticket (hex); 0 authorizes the account's WNS login. */
  public void a(final String account, final String ticketHex, final int type,
      final RemoteCallback.OAuthLocalCallback callback) {
    network.post(new Runnable() {
      @Override
      public void run() {
        int code = started ? WnsBackend.get().auth(account, ticketHex) : CONNECT_FAILED;
        WnsClientLog.log("auth " + account + " type " + type + ": " + code);
        if (code == 0) {
          synchronized (WnsClient.this) {
            authorized.add(account);
          }
        } else {
          for (WnsObserver observer : observers) {
            observer.a(account, code);
          }
        }
        callback.a(new RemoteData.AuthArgs(account, type), new RemoteData.OAuthResult(code));
      }
    });
  }

  /** WNS login of an account that passed auth on this client. */
  public void a(final String nameAccount, String uid, boolean anonymous, boolean pushEnabled, int pushFlag,
      final RemoteCallback.LoginCallback callback, int expired) {
    network.post(new Runnable() {
      @Override
      public void run() {
        int code;
        synchronized (WnsClient.this) {
          if (!started) {
            code = CONNECT_FAILED;
          } else if (!authorized.contains(nameAccount)) {
            code = WnsBackend.WNS_NO_TICKET;
          } else {
            code = 0;
            loginAccount = nameAccount;
          }
        }
        WnsClientLog.log("login " + nameAccount + ": " + code);
        if (code == 0) {
          WnsBackend.get().bind(nameAccount, WnsClient.this);
          for (WnsObserver observer : observers) {
            observer.a(uinOf(nameAccount), 0);
          }
        }
        if (callback != null) {
          callback.a(new RemoteData.LoginArgs(nameAccount), new RemoteData.LoginResult(code));
        }
      }
    });
  }

  /**
   * Sends the request to the server. The callback gets the server's answer, or WNS code 528 when
   * none came within the request's timeout; whichever is first, once.
   */
  public void a(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
    final AtomicBoolean done = new AtomicBoolean();
    final Runnable timeout = new Runnable() {
      @Override
      public void run() {
        if (done.compareAndSet(false, true)) {
          WnsClientLog.log("timeout " + args.getCommand());
          callback.a(args, new RemoteData.TransferResult(ASYNC_TIMEOUT, 0, null));
        }
      }
    };
    final WnsBackend.Sink sink = new WnsBackend.Sink() {
      @Override
      public void reply(final int wnsCode, final int bizCode, final byte[] bytes) {
        network.post(new Runnable() {
          @Override
          public void run() {
            if (done.compareAndSet(false, true)) {
              network.removeCallbacks(timeout);
              WnsClientLog.log("reply " + args.getCommand() + ": " + wnsCode + "/" + bizCode);
              callback.a(args, new RemoteData.TransferResult(wnsCode, bizCode, bytes));
            }
          }
        });
      }
    };
    network.post(new Runnable() {
      @Override
      public void run() {
        WnsClientLog.log("transfer " + args.getCommand());
        if (!started) {
          sink.reply(CONNECT_FAILED, 0, null);
        } else {
          WnsBackend.get().transfer(args.getCommand(), args.getBusiData(), sink);
        }
      }
    });
    if (args.getTimeout() > 0) {
      network.postDelayed(timeout, args.getTimeout());
    }
  }

  /** Uploads a log report (title, content) covering timeSpan ms before time. */
  public void a(long uin, String title, String content, long time, long timeSpan, String extra, Object callback) {
    WnsBackend.get().report(uin, title, content + " (" + timeSpan + " ms before " + time + ")");
  }

  /** Sends a one-line coloured log message to the server. */
  public void addColorMessage(long uin, String title, String content, long time, String extra, Object callback) {
    WnsBackend.get().report(uin, title, content);
  }

  // ---- the server's side ----

  /** A push from the server for the account logged in here. */
  public void deliver(byte[] pushBody) {
    final PushData[] pushes = {new PushData(System.currentTimeMillis(), pushBody)};
    network.post(new Runnable() {
      @Override
      public void run() {
        WnsClientLog.log("push " + pushes[0].d().length + " bytes");
        for (final AbstractPushService service : AbstractPushService.running()) {
          new Handler(service.b().getLooper()).post(new Runnable() {
            @Override
            public void run() {
              service.a(pushes);
            }
          });
        }
        Application app = World.app();
        Intent intent = new Intent(PushReceiver.ACTION_PREFIX + app.getPackageName());
        intent.putExtra(PushData.EXTRA_PUSHES, pushes);
        app.sendBroadcast(intent);
      }
    });
  }

  /** The server ended the WNS login of the account with this code (3020: taken over). */
  public void kicked(final String account, final int code, final String message) {
    synchronized (this) {
      if (account.equals(loginAccount)) {
        loginAccount = null;
      }
      authorized.remove(account);
    }
    network.post(new Runnable() {
      @Override
      public void run() {
        WnsClientLog.log("kicked " + account + ": " + code);
        for (WnsObserver observer : observers) {
          observer.a(uinOf(account), code, message);
        }
      }
    });
  }

  private void setServerState(int newState) {
    int oldState = serverState;
    serverState = newState;
    if (oldState != newState) {
      for (WnsObserver observer : observers) {
        observer.a(oldState, newState);
      }
    }
  }

  private static long uinOf(String account) {
    try {
      return Long.parseLong(account);
    } catch (NumberFormatException e) {
      return 0L;
    }
  }
}
