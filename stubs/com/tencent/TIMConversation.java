// Stand-in for the IM SDK's TIMConversation: the local copy of a one-to-one conversation of the
// logged-in user with a peer, with its messages and unread count.
package com.tencent;

import com.tencent.wns.backend.ImServer;
import com.tencent.wns.backend.World;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

  /** Error code for an image element whose file is missing. */
  public static final int ERR_NO_FILE = 6004;

  private final TIMManager manager;
  private final TIMConversationType type;
  private final String peer;
  private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
  private long unread;

  TIMConversation(TIMManager manager, TIMConversationType type, String peer) {
    this.manager = manager;
    this.type = type;
    this.peer = peer;
  }

  public TIMConversationType getType() {
    return type;
  }

  public String getPeer() {
    return peer;
  }

  public long getUnreadMessageNum() {
    return unread;
  }

  /** Marks everything the peer sent as read, here and on the server. */
  public void setReadMessage() {
    unread = 0;
    String user = manager.getLoginUser();
    if (user != null) {
      ImServer.get().markRead(user, peer);
    }
  }

  /** Up to count messages older than last (null: the newest), newest first. */
  public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callback) {
    final List<TIMMessage> out = new ArrayList<TIMMessage>();
    synchronized (messages) {
      int end = last == null ? messages.size() : messages.indexOf(last);
      for (int i = end - 1; i >= 0 && out.size() < count; i--) {
        out.add(messages.get(i));
      }
    }
    World.network().post(new Runnable() {
      @Override
      public void run() {
        callback.onSuccess(out);
      }
    });
  }

  /** Sends the message to the peer; images are stored first. */
  public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callback) {
    message.sending(this);
    add(message);
    World.network().post(new Runnable() {
      @Override
      public void run() {
        String user = manager.getLoginUser();
        int code = 0;
        String desc = "";
        if (user == null) {
          code = ImServer.ERR_NOT_LOGGED_IN;
          desc = "not logged in";
        } else if (!ImServer.get().isReachable()) {
          code = ImServer.ERR_UNREACHABLE;
          desc = "server unreachable";
        } else {
          for (TIMElem elem : message.elements()) {
            if (elem instanceof TIMImageElem && !((TIMImageElem) elem).upload()) {
              code = ERR_NO_FILE;
              desc = "no file " + ((TIMImageElem) elem).getPath();
            }
          }
        }
        if (code != 0) {
          message.setStatus(TIMMessageStatus.SendFail);
          callback.onError(code, desc);
          return;
        }
        ImServer.get().send(user, peer, message.elements(), message.timestamp(), message.getMsgUniqueId());
        message.setStatus(TIMMessageStatus.SendSucc);
        callback.onSuccess(message);
      }
    });
  }

  void add(TIMMessage message) {
    synchronized (messages) {
      messages.add(message);
    }
  }

  void addUnread() {
    unread++;
  }
}
