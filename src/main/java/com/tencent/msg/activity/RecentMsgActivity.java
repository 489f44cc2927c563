/*
 * Shows the recent-message list by placing a RecentMsgFragment, given an empty argument bundle,
 * into R.id.recent_fragment once the layout is set; the commit allows state loss and the returned
 * fragment is not kept.
 */
package com.tencent.msg.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tencent.msg.R;
import com.tencent.msg.fragment.RecentMsgFragment;

public class RecentMsgActivity extends FragmentActivity {

  @Override
  public void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);

    setContentView(R.layout.activity_private_message_recent);

    // Unlike ChatActivity, no intent extras are passed on to the fragment.
    Bundle bundle = new Bundle();
    showRecentFragment(getSupportFragmentManager(), bundle);
  }

  private RecentMsgFragment showRecentFragment(FragmentManager manager, Bundle bundle) {
    RecentMsgFragment fragment = new RecentMsgFragment();
    fragment.setArguments(bundle);

    FragmentTransaction ft = manager.beginTransaction();
    ft.replace(R.id.recent_fragment, fragment);
    ft.commitAllowingStateLoss();

    return fragment;
  }
}
