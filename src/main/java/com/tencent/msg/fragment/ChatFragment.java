package com.tencent.msg.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.msg.R;
import com.tencent.msg.adapter.ChatAdapter;
import com.tencent.msg.data.ChatMessage;
import com.tencent.msg.data.ImageMessage;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.data.SimpleUserInfo;
import com.tencent.msg.data.TextMessage;
import com.tencent.msg.event.RecentMessageUpdateEvent;
import com.tencent.msg.event.SimpleUserInfoUpdateEvent;
import com.tencent.msg.widget.ChatBottomView;
import com.tencent.msg.widget.ChatListView;
import com.tencent.msg.widget.IBottomPanelChange;
import com.tencent.now.app.AppRuntime;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The chat with one peer ("friend_id" argument, a long): its history, the input panel, and the
 * messages that arrive or change state while it is open.
 */
public class ChatFragment extends Fragment implements ChatBottomView.SendMessageCallBack, IBottomPanelChange {
  private static final String TAG = "ChatFragment";
  // ChatBottomView opens the picker with this request code
  private static final int REQUEST_SELECT_IMAGE = 10;
  private static final int HISTORY_COUNT = 50;

  private static final Random MSG_IDS = new Random();

  private long friendId;
  private TextView titleView;
  private ChatListView listView;
  private ChatBottomView bottomView;
  private ChatAdapter adapter;
  private Eventor eventor;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_private_message_chat, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    friendId = getArguments() == null ? 0 : getArguments().getLong("friend_id");

    titleView = (TextView) view.findViewById(R.id.chat_title);
    listView = (ChatListView) view.findViewById(R.id.chat_list);
    bottomView = (ChatBottomView) view.findViewById(R.id.chat_bottom_view);

    adapter = new ChatAdapter();
    listView.setAdapter(adapter);
    // A tap on the list closes the faces panel and the keyboard.
    listView.setOnClickListener(new ChatListView.OnClickListener() {
      @Override
      public void onItemClick(View v) {
        bottomView.closePanels();
      }
    });
    bottomView.initialize(getFragmentManager(), this, this, true);

    eventor = new Eventor().addOnEvent(new OnEvent<RecentMessageUpdateEvent>() {
      @Override
      public void onEvent(RecentMessageUpdateEvent event) {
        onMessageUpdate(event.message);
      }
    }).addOnEvent(new OnEvent<SimpleUserInfoUpdateEvent>() {
      @Override
      public void onEvent(SimpleUserInfoUpdateEvent event) {
        if (event.info.uid == friendId) {
          showTitle(event.info);
        }
        // the heads of the visible rows
        adapter.notifyDataSetChanged();
      }
    });

    MsgManager msgManager = AppRuntime.getRuntime(MsgManager.class);
    SimpleUserInfo info = msgManager.getSimpleUserInfoFromCache(friendId);
    if (info == null) {
      msgManager.getSimpleUserInfoAsync(friendId);
    } else {
      showTitle(info);
    }
    if (msgManager.getSimpleUserInfoFromCache(AppRuntime.getAccountInfo().getUid()) == null) {
      msgManager.getSimpleUserInfoAsync(AppRuntime.getAccountInfo().getUid());
    }

    msgManager.loadChatMessages(friendId, HISTORY_COUNT, new MsgManager.OnLoadChatMessages() {
      @Override
      public void onMessagesLoaded(List<ChatMessage> messages) {
        if (adapter == null) {
          return;
        }
        // Messages that arrived or were sent before the history stay after it, once.
        List<ChatMessage> all = new ArrayList<>(messages);
        for (ChatMessage m : adapter.messages) {
          boolean loaded = false;
          for (ChatMessage l : messages) {
            loaded |= l.getId() == m.getId();
          }
          if (!loaded) {
            all.add(m);
          }
        }
        adapter.setMessages(all);
        scrollToBottom();
      }
    });
    msgManager.setConversationRead(friendId);
  }

  @Override
  public void onDestroyView() {
    eventor.removeAll();
    bottomView.release();
    adapter = null;
    super.onDestroyView();
  }

  private void showTitle(SimpleUserInfo info) {
    titleView.setText(info.nickName == null ? String.valueOf(friendId) : info.nickName);
  }

  /**
   * A message of this conversation arrived, or one sent from here changed its send status.
   */
  private void onMessageUpdate(ChatMessage message) {
    if (adapter == null || message.getPeerUid() != friendId) {
      return;
    }
    if (adapter.messages.contains(message)) {
      adapter.notifyDataSetChanged();
      return;
    }
    adapter.messages.add(message);
    adapter.notifyDataSetChanged();
    scrollToBottom();
    if (!message.isSelf()) {
      AppRuntime.getRuntime(MsgManager.class).setConversationRead(friendId);
    }
  }

  private void scrollToBottom() {
    listView.setSelection(adapter.getCount() - 1);
  }

  @Override
  public void onSend(String text) {
    TextMessage message = new TextMessage();
    message.setText(text);
    send(message);
    bottomView.clearInput();
  }

  private void send(ChatMessage message) {
    message.setTime(System.currentTimeMillis() / 1000L);
    message.setMsgId(MSG_IDS.nextLong());
    // MsgManager posts the message as sending, which adds it to the list.
    AppRuntime.getRuntime(MsgManager.class).sendMessage(friendId, message);
  }

  /**
   * Pictures picked in the image picker are sent one image message each.
   */
  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_SELECT_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
      return;
    }
    List<Uri> uris = new ArrayList<>();
    ClipData clip = data.getClipData();
    if (clip != null) {
      for (int i = 0; i < clip.getItemCount(); i++) {
        uris.add(clip.getItemAt(i).getUri());
      }
    } else if (data.getData() != null) {
      uris.add(data.getData());
    }
    for (Uri uri : uris) {
      String path = toLocalPath(getActivity(), uri);
      if (path == null) {
        continue;
      }
      ImageMessage message = new ImageMessage();
      message.imageUrl = path;
      send(message);
    }
  }

  /**
   * The IM sends images from a file: a content uri is copied into the cache first.
   */
  private static String toLocalPath(Context context, Uri uri) {
    if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }
    File file = new File(context.getCacheDir(), "chat_image_" + System.currentTimeMillis() + "_" + MSG_IDS.nextInt(1000));
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      if (in == null) {
        return null;
      }
      FileUtils.copyInputStreamToFile(in, file);
      return file.getAbsolutePath();
    } catch (Exception e) {
      LogUtil.e(TAG, "cannot read picked image " + uri, e);
      return null;
    }
  }

  @Override
  public void onPanelStateChanged(boolean opened) {
    if (opened) {
      scrollToBottom();
    }
  }

  @Override
  public void onKeyboardStateChanged(boolean opened, int offset) {
    if (opened) {
      scrollToBottom();
    }
  }
}
