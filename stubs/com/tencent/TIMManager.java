// Stand-in for the IM SDK's TIMManager: the IM client of this app, one per app run, talking to the
// in-memory IM server (com.tencent.wns.backend.ImServer). Login checks the user sig with the
// server and loads the user's conversations from the stored messages (unread: received and not
// read); new messages then arrive through the message listeners. Callbacks and listeners run on
// the main looper.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tencent.wns.backend.ImServer;
import com.tencent.wns.backend.World;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

  public static final int ERR_NOT_INITIALIZED = 6013;

  private static final String TAG = "timmanager";

  private final Handler network = World.network();
  private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
  private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<TIMMessageListener>();
  private TIMConnListener connectionListener;
  private TIMRefreshListener refreshListener;
  private TIMUserStatusListener userStatusListener;
  private boolean logPrint = true;
  private int mode;
  private volatile String identifier;
  private ImServer.Session session;

  private TIMManager() {
  }

  public static TIMManager getInstance() {
    return World.get(TIMManager.class);
  }

  public void setLogPrintEanble(boolean enabled) {
    logPrint = enabled;
  }

  public void setLogLevel(TIMLogLevel level) {
    log("log level " + level);
  }

  /** 0 for the live IM environment, 1 for the test one. */
  public void setEnv(int env) {
    // Only logs the value in this stub; the IM SDK picks the live or the test IM server from it.
    log("env " + env);
  }

  /**
   * The three disable calls have empty bodies here, while the IM SDK turns off its reporting with
   * them.
   */
  public void disableBeaconReport() {
  }

  public void disableCrashReport() {
  }

  public void disableAutoReport() {
  }

  public boolean init(Context context, int sdkAppId, String accountType) {
    mode = 1;
    log("init app " + sdkAppId + " account type " + accountType);
    return true;
  }

  /** 0 until init, 1 after. */
  public int getMode() {
    return mode;
  }

  public void setConnectionListener(TIMConnListener listener) {
    connectionListener = listener;
  }

  public void setRefreshListener(TIMRefreshListener listener) {
    refreshListener = listener;
  }

  public void setUserStatusListener(TIMUserStatusListener listener) {
    userStatusListener = listener;
  }

  public void addMessageListener(TIMMessageListener listener) {
    messageListeners.add(listener);
  }

  public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack callback) {
    network.post(new Runnable() {
      @Override
      public void run() {
        if (mode == 0) {
          callback.onError(ERR_NOT_INITIALIZED, "sdk not initialized");
          return;
        }
        final String name = user.getIdentifier();
        ImServer.Session newSession = new ImServer.Session() {
          @Override
          public void received(ImServer.Message message) {
            onReceived(this, message);
          }

          @Override
          public void forcedOffline() {
            onForcedOffline(this);
          }

          @Override
          public void sigExpired() {
            onSigExpired(this);
          }
        };
        if (!ImServer.get().login(name, userSig, newSession)) {
          callback.onError(ImServer.ERR_SIG_INVALID, "user sig invalid");
          return;
        }
        synchronized (TIMManager.this) {
          session = newSession;
          identifier = name;
          user.setTinyId(ImServer.get().tinyId(name));
          load(name);
        }
        log("login " + name);
        callback.onSuccess();
        if (connectionListener != null) {
          connectionListener.onConnected();
        }
        // Only onRefresh is called in this stub. onRefreshConversation is never called, although
        // the IM SDK also hands the changed conversations to the listener through it.
        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
      }
    });
  }

  public void logout(final TIMCallBack callback) {
    network.post(new Runnable() {
      @Override
      public void run() {
        synchronized (TIMManager.this) {
          if (identifier != null) {
            ImServer.get().logout(identifier, session);
          }
          identifier = null;
          session = null;
          conversations.clear();
        }
        log("logout");
        if (callback != null) {
          callback.onSuccess();
        }
      }
    });
  }

  /** The conversation with the peer, made empty if there is none yet. */
  public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
    String key = type + ":" + peer;
    TIMConversation conversation = conversations.get(key);
    if (conversation == null) {
      conversation = new TIMConversation(this, type, peer);
      conversations.put(key, conversation);
    }
    return conversation;
  }

  public synchronized long getConversationCount() {
    return conversations.size();
  }

  public synchronized TIMConversation getConversationByIndex(long index) {
    return new ArrayList<TIMConversation>(conversations.values()).get((int) index);
  }

  /** Drops the conversation from the list; false when there was none. */
  public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
    return conversations.remove(type + ":" + peer) != null;
  }

  /** Drops the conversation and its messages, also from the user's history on the server. */
  public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
    // The IM SDK removes only the local copy. This stub also deletes the messages from the user's
    // history on the server, so they do not come back at the next login.
    if (identifier != null) {
      ImServer.get().delete(identifier, peer);
    }
    return deleteConversation(type, peer);
  }

  /** The identifier of the logged-in user, or null. */
  public synchronized String getLoginUser() {
    return identifier;
  }

  /** Rebuilds the conversations from the user's stored messages. */
  private void load(String user) {
    conversations.clear();
    for (ImServer.Message stored : ImServer.get().history(user)) {
      boolean self = stored.from.equals(user);
      TIMConversation conversation = getConversation(TIMConversationType.C2C, self ? stored.to : stored.from);
      conversation.add(new TIMMessage(stored.elems, stored.time, stored.uniqueId, self, conversation));
      if (!self && !stored.isRead()) {
        conversation.addUnread();
      }
    }
  }

  private void onReceived(final ImServer.Session from, final ImServer.Message stored) {
    network.post(new Runnable() {
      @Override
      public void run() {
        TIMMessage message;
        synchronized (TIMManager.this) {
          if (session != from) {
            return;
          }
          TIMConversation conversation = getConversation(TIMConversationType.C2C, stored.from);
          message = new TIMMessage(stored.elems, stored.time, stored.uniqueId, false, conversation);
          conversation.add(message);
          conversation.addUnread();
        }
        List<TIMMessage> batch = Collections.singletonList(message);
        for (TIMMessageListener listener : messageListeners) {
          if (listener.onNewMessages(batch)) {
            break;
          }
        }
      }
    });
  }

  private void onForcedOffline(final ImServer.Session from) {
    network.post(new Runnable() {
      @Override
      public void run() {
        synchronized (TIMManager.this) {
          if (session != from) {
            return;
          }
          identifier = null;
          session = null;
        }
        if (userStatusListener != null) {
          userStatusListener.onForceOffline();
        }
      }
    });
  }

  private void onSigExpired(final ImServer.Session from) {
    network.post(new Runnable() {
      @Override
      public void run() {
        if (session == from && userStatusListener != null) {
          userStatusListener.onUserSigExpired();
        }
      }
    });
  }

  private void log(String line) {
    if (logPrint) {
      Log.d(TAG, line);
    }
  }
}
