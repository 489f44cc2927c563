package com.tencent.msg.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.msg.R;
import com.tencent.msg.activity.ChatActivity;
import com.tencent.msg.adapter.RecentMsgAdapter;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.data.RecentContent;
import com.tencent.msg.event.MessageReadEvent;
import com.tencent.msg.event.RecentMessageUpdateEvent;
import com.tencent.msg.event.TotalUnreadCountUpdateEvent;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the current account, newest first. A tap opens the chat, a long press
 * offers to delete the conversation.
 */
public class RecentMsgFragment extends Fragment {
  private RecentMsgAdapter adapter;
  private List<RecentContent> contents = new ArrayList<>();
  private View emptyView;
  private Eventor eventor;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_private_message_recent, container, false);
    ListView listView = (ListView) view.findViewById(R.id.recent_list);
    emptyView = view.findViewById(R.id.recent_empty);
    adapter = new RecentMsgAdapter(getActivity());
    adapter.registerEvents();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("friend_id", contents.get(position).peerUid);
        startActivity(intent);
      }
    });
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        confirmDelete(contents.get(position).peerUid);
        return true;
      }
    });

    eventor = new Eventor().addOnEvent(new OnEvent<MessageReadEvent>() {
      @Override
      public void onEvent(MessageReadEvent event) {
        for (RecentContent content : contents) {
          if (content.peerUid == event.uid) {
            content.unreadCount = 0;
          }
        }
        showContents();
      }
    }).addOnEvent(new OnEvent<TotalUnreadCountUpdateEvent>() {
      @Override
      public void onEvent(TotalUnreadCountUpdateEvent event) {
        for (RecentContent content : contents) {
          Long count = event.unreadCounts.get(content.peerUid);
          content.unreadCount = count == null ? 0 : count;
        }
        showContents();
      }
    }).addOnEvent(new OnEvent<RecentMessageUpdateEvent>() {
      @Override
      public void onEvent(RecentMessageUpdateEvent event) {
        // A conversation the list does not show yet, or one that is not on top any more.
        if (contents.isEmpty() || contents.get(0).peerUid != event.message.getPeerUid()) {
          loadContents();
        }
      }
    });
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    loadContents();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      loadContents();
    }
  }

  @Override
  public void onDestroyView() {
    eventor.removeAll();
    adapter.unregisterEvents();
    super.onDestroyView();
  }

  private void loadContents() {
    AppRuntime.getRuntime(MsgManager.class).loadRecentContents(new MsgManager.OnLoadRecentContents() {
      @Override
      public void onContentsLoaded(List<RecentContent> loaded) {
        if (getView() == null) {
          return;
        }
        contents = loaded;
        showContents();
      }
    });
  }

  private void showContents() {
    adapter.setContents(contents);
    emptyView.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
  }

  private void confirmDelete(final long uid) {
    new AlertDialog.Builder(getActivity())
        .setMessage(R.string.msg_delete_conversation)
        .setNegativeButton(R.string.msg_cancel, null)
        .setPositiveButton(R.string.msg_delete, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AppRuntime.getRuntime(MsgManager.class).deleteConversation(uid, new MsgManager.OnDeleteConversation() {
              @Override
              public void onDeleted(long deletedUid) {
                for (int i = contents.size() - 1; i >= 0; i--) {
                  if (contents.get(i).peerUid == deletedUid) {
                    contents.remove(i);
                  }
                }
                if (getView() != null) {
                  showContents();
                }
              }
            });
          }
        })
        .show();
  }
}
