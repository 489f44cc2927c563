/*
 * Hosts a chat screen. onCreate keeps the soft keyboard hidden, sets the layout and places a
 * ChatFragment built from the launching intent's extras, and onActivityResult hands every result
 * to that fragment. openServiceChatPage asks MsgManager for a service id and, in its callback,
 * starts this activity with that id as the "friend_id" extra.
 */
package com.tencent.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.msg.R;
import com.tencent.msg.data.MsgManager;
import com.tencent.msg.fragment.ChatFragment;
import com.tencent.now.app.AppRuntime;

public class ChatActivity extends FragmentActivity {
  public static final String TAG = "PMChatActivity";

  private ChatFragment chatFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    Bundle bundle = getIntent().getExtras();

    setContentView(R.layout.activity_private_message_chat);

    // The fragment is kept so onActivityResult can reach it; this runs after setContentView
    // because the replace targets R.id.chat_fragment inside that layout.
    chatFragment = showChatFragment(getSupportFragmentManager(), bundle);
  }

  /**
   * If setArguments or the commit throws, the stack trace is printed and the new fragment is still
   * returned, so chatFragment is set after onCreate even when the fragment may not be attached.
   */
  private ChatFragment showChatFragment(FragmentManager manager, Bundle bundle) {
    ChatFragment fragment = new ChatFragment();
    try {
      fragment.setArguments(bundle);
      FragmentTransaction ft = manager.beginTransaction();
      ft.replace(R.id.chat_fragment, fragment, "chat_fragment");
      ft.commitAllowingStateLoss();
    } catch(Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return fragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Relies on onCreate having assigned chatFragment before any result can arrive.
    chatFragment.handleActivityResult(requestCode, resultCode, data);
  }

  public static void openServiceChatPage(final Context context) {
    // A null context does nothing and no query is made.
    if(context != null) {
      AppRuntime.getComponent(MsgManager.class).queryServiceId(new MsgManager.QueryServiceIdCallback() {
        @Override
        public void onServiceId(long sid) {
          Intent intent = new Intent(context, ChatActivity.class);
          intent.putExtra("friend_id", sid);
          // NEW_TASK lets a context that is not an Activity start this screen; Android refuses
          // such a start without the flag.
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      });
    }
  }
}
