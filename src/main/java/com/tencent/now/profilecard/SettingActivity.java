/*
 * Hosts SettingFragment in the activity_setting layout. onCreate keeps the soft keyboard hidden,
 * sets the content view, and then replaces the setting_fragment container with a new
 * SettingFragment that gets the launching intent's extras as its arguments.
 */
package com.tencent.now.profilecard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SettingActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    Bundle argument = getIntent().getExtras();

    setContentView(R.layout.activity_setting);
    // Must come after setContentView, because the transaction targets a container from that
    // layout.
    showSettingFragment(getSupportFragmentManager(), argument);
  }

  /**
   * Arguments are null when the intent carries no extras. The commit allows state loss, and any
   * exception is printed rather than thrown, so the fragment is returned even if it was never
   * attached.
   */
  private SettingFragment showSettingFragment(FragmentManager fm, Bundle argument) {

    SettingFragment fragment = new SettingFragment();
    try {
      fragment.setArguments(argument);
      FragmentTransaction tran = fm.beginTransaction();
      tran.replace(R.id.setting_fragment, fragment);
      tran.commitAllowingStateLoss();
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return fragment;
  }
}
