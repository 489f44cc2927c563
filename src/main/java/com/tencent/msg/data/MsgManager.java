package com.tencent.msg.data;

import android.content.Context;
import android.util.LongSparseArray;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.lcs.module.im.OnIMListener;
import com.tencent.msg.event.MessageReadEvent;
import com.tencent.msg.event.MsgNotificationEvent;
import com.tencent.msg.event.RecentMessageUpdateEvent;
import com.tencent.msg.event.SimpleUserInfoUpdateEvent;
import com.tencent.msg.event.TotalUnreadCountUpdateEvent;
import com.tencent.msg.logic.MessageTransferUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.im.IMLoginEvent;
import com.tencent.now.framework.im.IMManager;
import com.tencent.now.im.proxy.Conversation;
import com.tencent.now.im.proxy.IMImageElem;
import com.tencent.now.im.proxy.IMMessage;
import com.tencent.now.im.proxy.IMTextMsgElem;
import com.tencent.now.profilecard.data.Protocol;
import com.tencent.now.profilecard.data.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chat data of the current account on the plugin side: caches the peers' nicks and avatars and
 * each conversation's last message, sends messages through IMManager, and turns IM pushes into the
 * msg events the lists and badges listen to.
 */
public class MsgManager implements RuntimeComponent, OnIMListener.OnIMMessagePush {
  private static final String TAG = "MsgManager";

  public interface OnQueryUnReadByUid {
    void onUnreadCount(long count);
  }

  public interface QueryServiceIdCallback {
    void onServiceId(long sid);
  }

  /**
   * Messages oldest first; an empty list when the conversation has none or loading failed.
   */
  public interface OnLoadChatMessages {
    void onMessagesLoaded(List<ChatMessage> messages);
  }

  /**
   * Conversations, the one with the newest last message first.
   */
  public interface OnLoadRecentContents {
    void onContentsLoaded(List<RecentContent> contents);
  }

  public interface OnDeleteConversation {
    void onDeleted(long uid);
  }

  private final LongSparseArray<SimpleUserInfo> userInfos = new LongSparseArray<>();
  private final LongSparseArray<ChatMessage> lastMessages = new LongSparseArray<>();
  // uids whose nick or last message is being fetched, so a list scrolling over them asks once
  private final Set<Long> loadingUserInfos = new HashSet<>();
  private final Set<Long> loadingLastMessages = new HashSet<>();
  private Eventor eventor;

  @Override
  public void onCreate(Context context) {
    AppRuntime.getRuntime(IMManager.class).addMessagePushListener(this);
    // The unread badge needs a query once the IM is logged in.
    eventor = new Eventor().addOnEvent(new OnEvent<IMLoginEvent>() {
      @Override
      public void onEvent(IMLoginEvent event) {
        if (event.succeeded) {
          queryTotalUnreadMsgCountAsync();
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    AppRuntime.getRuntime(IMManager.class).removeMessagePushListener(this);
    eventor.removeAll();
  }

  private IMManager im() {
    return AppRuntime.getRuntime(IMManager.class);
  }

  public SimpleUserInfo getSimpleUserInfoFromCache(long uid) {
    return userInfos.get(uid);
  }

  /**
   * Fetches the nick and avatar; the result arrives as SimpleUserInfoUpdateEvent.
   */
  public void getSimpleUserInfoAsync(final long uid) {
    if (!loadingUserInfos.add(uid)) {
      return;
    }
    Protocol.getSimpleUserInfo(uid, new Protocol.OnGetSimpleUserInfoCallback() {
      @Override
      public void onResult(boolean isSuc, UserInfo userInfo) {
        loadingUserInfos.remove(uid);
        if (!isSuc) {
          LogUtil.i(TAG, "getSimpleUserInfo failed, uid=" + uid);
          return;
        }
        SimpleUserInfo info = new SimpleUserInfo();
        info.uid = uid;
        info.nickName = userInfo.nick;
        info.avatarUrl = userInfo.logoUrl;
        userInfos.put(uid, info);
        EventCenter.post(new SimpleUserInfoUpdateEvent(info));
      }
    });
  }

  public ChatMessage getLastMessageFromCache(long uid) {
    return lastMessages.get(uid);
  }

  /**
   * Loads the conversation's newest message; it arrives as RecentMessageUpdateEvent.
   */
  public void getLastMessageAsync(final long uid) {
    if (!loadingLastMessages.add(uid)) {
      return;
    }
    loadChatMessages(uid, 1, new OnLoadChatMessages() {
      @Override
      public void onMessagesLoaded(List<ChatMessage> messages) {
        loadingLastMessages.remove(uid);
        if (!messages.isEmpty()) {
          EventCenter.post(new RecentMessageUpdateEvent(messages.get(messages.size() - 1)));
        }
      }
    });
  }

  /**
   * Loads the newest num messages of the conversation with uid and keeps the newest as its last
   * message.
   */
  public void loadChatMessages(final long uid, int num, final OnLoadChatMessages callback) {
    im().loadChatMessage(num, uid, new OnIMListener.OnLoadMessage() {
      @Override
      public void onMessagesLoaded(List<IMMessage> imMessages) {
        List<ChatMessage> messages = new ArrayList<>();
        if (imMessages != null) {
          // The IM hands them newest first.
          for (IMMessage imMessage : imMessages) {
            messages.add(0, MessageTransferUtil.toChatMessage(imMessage));
          }
        }
        if (!messages.isEmpty()) {
          lastMessages.put(uid, messages.get(messages.size() - 1));
        }
        callback.onMessagesLoaded(messages);
      }
    });
  }

  /**
   * Loads every conversation with its unread count and last message, and orders them by that
   * message's time.
   */
  public void loadRecentContents(final OnLoadRecentContents callback) {
    im().loadConversations(new OnIMListener.OnLoadConversations() {
      @Override
      public void onConversationsLoaded(List<Conversation> conversations) {
        final List<RecentContent> contents = new ArrayList<>();
        for (Conversation conversation : conversations) {
          RecentContent content = new RecentContent();
          content.peerUid = conversation.getFriendId();
          content.unreadCount = conversation.getUnreadCount();
          content.uidType = conversation.getUidType();
          contents.add(content);
        }
        if (contents.isEmpty()) {
          callback.onContentsLoaded(contents);
          return;
        }
        final int[] pending = {contents.size()};
        for (final RecentContent content : contents) {
          loadChatMessages(content.peerUid, 1, new OnLoadChatMessages() {
            @Override
            public void onMessagesLoaded(List<ChatMessage> messages) {
              if (!messages.isEmpty()) {
                content.lastTime = (int) messages.get(0).getTime();
              }
              if (--pending[0] == 0) {
                Collections.sort(contents, new Comparator<RecentContent>() {
                  @Override
                  public int compare(RecentContent a, RecentContent b) {
                    return b.lastTime - a.lastTime;
                  }
                });
                callback.onContentsLoaded(contents);
              }
            }
          });
        }
      }
    });
  }

  /**
   * Marks everything uid sent as read, then posts MessageReadEvent and the new unread counts.
   */
  public void setConversationRead(final long uid) {
    im().setConversationRead(new long[] {uid}, new OnIMListener.OnSetConversationRead() {
      @Override
      public void onSuccess() {
        EventCenter.post(new MessageReadEvent(uid));
        queryTotalUnreadMsgCountAsync();
      }
    });
  }

  /**
   * Deletes the conversation and its messages; the callback runs only when it was deleted.
   */
  public void deleteConversation(final long uid, final OnDeleteConversation callback) {
    im().deleteConversation(uid, new OnIMListener.OnDelConversation() {
      @Override
      public void onDeleted(long unreadCount) {
        lastMessages.remove(uid);
        callback.onDeleted(uid);
        if (unreadCount > 0) {
          queryTotalUnreadMsgCountAsync();
        }
      }

      @Override
      public void onFailed() {
        LogUtil.i(TAG, "deleteConversation failed, uid=" + uid);
      }
    });
  }

  public void queryUnreadMsgCountByUid(final long uid, final OnQueryUnReadByUid callback) {
    im().queryUnreadCount(new long[] {uid}, new OnIMListener.OnQueryUnreadCount() {
      @Override
      public void onResult(LongSparseArray<Long> counts) {
        Long count = counts.get(uid);
        callback.onUnreadCount(count == null ? 0 : count);
      }
    });
  }

  /**
   * Posts TotalUnreadCountUpdateEvent with the unread count of every conversation.
   */
  public void queryTotalUnreadMsgCountAsync() {
    im().queryUnreadCount(new OnIMListener.OnQueryUnreadCount() {
      @Override
      public void onResult(LongSparseArray<Long> counts) {
        long total = 0;
        for (int i = 0; i < counts.size(); i++) {
          total += counts.valueAt(i);
        }
        EventCenter.post(new TotalUnreadCountUpdateEvent(counts, total));
      }
    });
  }

  /**
   * The first customer-service account; nothing is called when there is none.
   */
  public void queryServiceId(final QueryServiceIdCallback callback) {
    im().queryServiceId(new OnIMListener.OnQueryServiceId() {
      @Override
      public void onResult(long[] serviceIds) {
        if (serviceIds != null && serviceIds.length > 0) {
          callback.onServiceId(serviceIds[0]);
        } else {
          LogUtil.i(TAG, "queryServiceId, no service id");
        }
      }
    });
  }

  /**
   * Sends a text or image message to uid, or sends a failed one again. Its status goes to 2
   * (sending) and then 0 or 1; each change is posted as RecentMessageUpdateEvent.
   */
  public void sendMessage(long uid, final ChatMessage message) {
    message.setUid(uid);
    message.setSelf(true);
    message.setSendStatus(2);
    lastMessages.put(uid, message);
    EventCenter.post(new RecentMessageUpdateEvent(message));

    IMMessage imMessage = new IMMessage();
    imMessage.setTimestamp(message.getTime());
    imMessage.setSelfSent(true);
    imMessage.setPeerUid(uid);
    if (message instanceof ImageMessage) {
      IMImageElem elem = new IMImageElem();
      elem.setPath(((ImageMessage) message).imageUrl);
      imMessage.addElement(elem);
    } else {
      IMTextMsgElem elem = new IMTextMsgElem();
      elem.setText(message.getPreviewText());
      imMessage.addElement(elem);
    }
    im().sendMessage(uid, imMessage, new OnIMListener.OnSendMessage() {
      @Override
      public void onSuccess() {
        message.setSendStatus(0);
        EventCenter.post(new RecentMessageUpdateEvent(message));
      }

      @Override
      public void onFailed(int code, String msg, long msgId) {
        LogUtil.i(TAG, "sendMessage failed, code=" + code + ", msg=" + msg);
        message.setSendStatus(1);
        EventCenter.post(new RecentMessageUpdateEvent(message));
      }
    });
  }

  /**
   * A chat message pushed from the IM: it becomes its conversation's last message, a notification
   * is asked for, and the unread counts are queried again.
   */
  @Override
  public void onMessage(IMMessage imMessage, int uidType) {
    ChatMessage message = MessageTransferUtil.toChatMessage(imMessage);
    long peer = imMessage.getPeerUid();
    lastMessages.put(peer, message);
    EventCenter.post(new RecentMessageUpdateEvent(message));
    if (!message.isSelf()) {
      SimpleUserInfo info = userInfos.get(peer);
      String name = info != null && info.nickName != null ? info.nickName : String.valueOf(peer);
      EventCenter.post(new MsgNotificationEvent(name, peer));
    }
    queryTotalUnreadMsgCountAsync();
  }
}
